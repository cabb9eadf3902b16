/*
 * Shows the invite-a-friend screen: it reads the signed-in user's invite code from the cached
 * login and an optional PromotionModels from the launching intent. It fills the code and up to
 * four text rows, then builds one SharedModels that every share button uses. onCreate must run
 * getIntents before init, because init reads proCode and promotion, and init must set the code
 * text before initData builds the model from it. Clicks on the WeChat, Moments, Weibo and SMS rows
 * send that model through WXShareUtils, WeiboShareTools or ComUtils, and Weibo results come back
 * through onResponse.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.PromotionModels;
import com.alrivel.cdoctor.models.SharedModels;
import com.alrivel.cdoctor.models.WeiXinShareModels;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.weibo.WBShareActivity;
import com.alrivel.cdoctor.weibo.WeiboShareTools;
import com.alrivel.cdoctor.wxapi.ShareManager;
import com.alrivel.cdoctor.wxapi.WXShareUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享给朋友界面.
 */
public class ShareInfoActivity extends BaseActionBarActivity implements View.OnClickListener,IWeiboHandler.Response{
	public static final String SHARE_KEY="share_info";
	/**
	 * Intent extra key under which the caller passes a serializable PromotionModels; when it is
	 * absent, the built-in strings are used instead.
	 */
	public static final String SHARE_PROMOTION="promotion";
	private LinearLayout linearWeixinLeft=null;
	private LinearLayout linearWeixinRight=null;
	private LinearLayout linearWeiboLeft=null;
	private LinearLayout linearMsgRight=null;
	
	private TextView txtMyCode=null;
	private TextView txtFrends=null;
	private TextView txtFree=null;
	private TextView txtUsed=null;
	private TextView txtGetMoney=null;
	private SharedModels sharedModels=null;
	/**
	 * Holds the four description rows in screen order; setContentValue writes promotion lines into
	 * them by index, so the add order in init decides which line goes to which row.
	 */
	private List<TextView> txtList=new ArrayList<TextView>();
	private PromotionModels promotion=null;
	private LoginModels loginModels=null;
	/**
	 * Invite code from the login cache; stays null when the user is not logged in, and then the
	 * placeholder text is shown in its place.
	 */
	private String proCode=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		
		// Must run before init, which reads proCode and promotion to fill the screen and build the
		// share model.
		getIntents();
		setActionbarTitle(R.string.recom_friend);
		isRight(true);
		setRightText(R.string.common_problem);
		isLeft(View.GONE);
		isImgBack(true);
		setContentView(R.layout.share_info_activity);
		
		init();
		initListener();
		
		//微博启动初始化.
		WeiboShareTools.getInstance().setStateHandle(getIntent(), savedInstanceState, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hands the new intent to WeiboShareTools with this activity as the response handler, so
		// Weibo results reach onResponse.
		WeiboShareTools.getInstance().onNewIntent(intent, this);
	}
	
	private SharedModels getSharedModels(){
		// Reads the code back from the text view, so it is the trimmed proCode or the placeholder
		// shown when no code exists; it is only used in the default strings below.
		String code=getMyCode();
		String title=null;
		String weiboMsg=null;
		String content=null;
		// A promotion replaces all three texts: its title serves as both the share title and the
		// Weibo/SMS message, and its body as the content; without one, the code is formatted into
		// the built-in title and message strings.
		if(promotion!=null){
			title=promotion.getTitle();
			weiboMsg=promotion.getTitle();
			content=promotion.getBody();
			LogCom.i("zyl", "分享网络文字.");
		}else{
			content=getString(R.string.alrivel_so_easy);
			title=getString(R.string.share_wx_code,code);
			weiboMsg=getString(R.string.share_msg_code,code);
		}
		SharedModels sharedModels=new SharedModels();
		// SMS sharing is always switched on for this screen, so shareMsg in practice only needs
		// sharedModels to be non-null.
		sharedModels.setMsg(true);
		sharedModels.setResId(R.drawable.share_logo);
		sharedModels.setWeiboLogo(R.drawable.weibo_share_logo);
		sharedModels.setTitle(title);
		sharedModels.setShareUrl("http://app.example/mobile/app_download");
		sharedModels.setContent(content);
		sharedModels.setMsgContent(weiboMsg);
		return sharedModels;
	}
	
	@Override
	protected void init() {
		linearWeixinLeft=(LinearLayout)findViewById(R.id.linear_weixin_left);
		linearWeixinRight=(LinearLayout)findViewById(R.id.linear_weixin_right);
		linearWeiboLeft=(LinearLayout)findViewById(R.id.linear_weibo_left);
		linearMsgRight=(LinearLayout)findViewById(R.id.linear_msg_right);
		
		txtMyCode=(TextView)findViewById(R.id.txt_my_code);
		txtFrends=(TextView)findViewById(R.id.txt_alrivel_two);
		txtList.add(txtFrends);
		txtFree=(TextView)findViewById(R.id.txt_alrivel_three);
		txtList.add(txtFree);
		txtUsed=(TextView)findViewById(R.id.txt_alrivel_four);
		txtList.add(txtUsed);
		txtGetMoney=(TextView)findViewById(R.id.txt_alrivel_five);
		txtList.add(txtGetMoney);
		
		setContentValue();
		if(TextUtils.isEmpty(proCode)){
			txtMyCode.setText("未知");
		}else{
			txtMyCode.setText(proCode.trim());
		}
		initData();
	}
	
	//设置文案.
	private void setContentValue(){
		// Only replaces the row text when the promotion has a non-empty description list;
		// otherwise the rows keep the text the layout gave them.
		if(promotion!=null&&!ListUtils.isEmpty(promotion.getDescToString())){
			LogCom.i("zyl", "使用网络文字.");
			List<String>proList=promotion.getDescToString();
			int size=proList.size();
			int txtSize=txtList.size();
			// At most as many lines as there are rows are written: 6 lines and 4 rows write rows 0
			// to 3, while 2 lines fill only rows 0 and 1.
			int realSize=getRealSize(size,txtSize);
			for(int i=0;i<realSize;i++){
				String txt=proList.get(i);
				txtList.get(i).setText(txt);
			}
		}
	}
	
	/**
	 * Returns the smaller of the two counts: 5 and 4 give 4, 3 and 4 give 3, and equal counts give
	 * that count.
	 */
	private int getRealSize(int size,int txtSize){
		int realSize=0;
		if(size>txtSize){
			realSize=txtSize;
		}else if(size<txtSize){
			realSize=size;
		}else if(size==txtSize){
			realSize=size;
		}
		return realSize;
	}
	
	//Intents.
	private void getIntents(){
		// isLogin also stores the cached login in loginModels, which getLoginProCode then reads,
		// so the check must come first.
		if(isLogin()){
			proCode=getLoginProCode();
		}
		Intent shareIntent=getIntent();
		if(shareIntent!=null){
			promotion=(PromotionModels)shareIntent.getSerializableExtra(SHARE_PROMOTION);
		}
	}
	
	//判断是否登陆过.
	private boolean isLogin(){
		boolean isLogin=false;
		loginModels=SharedprefsUtil.getInstance().getLoginCache();
		if(loginModels!=null){
			// The login counts only when its code field is the string "0".
			isLogin=loginModels.getCode().equals("0");
		}
		return isLogin;
	}
	
	//获取用户登陆的邀请码.
	private String getLoginProCode(){
		// Returns null when the login has no data item, which leaves proCode null.
		LoginItemModels loginItem=loginModels.getData();
		if(loginItem!=null){
			return loginItem.getProCode();
		}
		return null;
	}
	
	private String getMyCode(){
		if(txtMyCode!=null){
			return txtMyCode.getText().toString().trim();
		}
		return null;
	}
	
	//初始化数据.
	private void initData(){
		// Built after init has set the code text, since getSharedModels reads the code from
		// txtMyCode.
		sharedModels=getSharedModels();
		WXShareUtils.getInstance().initWeixinShare(this);//微信SDK初始化.
		WeiboShareTools.getInstance().initWeibo(this);
	}
	
	//传入微信分享的Model.
	private WeiXinShareModels getWeiXinShareData(String title,String content,int shareType){
		WeiXinShareModels wxModels=new WeiXinShareModels();
		wxModels.setTitle(title);
		wxModels.setContent(content);
		wxModels.setShareType(shareType);
		wxModels.setUrl(sharedModels.getShareUrl());
		// The logo is decoded from the model's resource id on every call, so each share gets a
		// newly decoded thumbnail bitmap.
		Bitmap icon=BitmapFactory.decodeResource(getResources(), sharedModels.getResId());
		wxModels.setImgBitmap(icon);
		return wxModels;
	}
	
	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogCom.i("zyl", "分享给朋友-->返回键");
				finish();
			}
		});
		
		txtRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogCom.i("zyl", "分享给朋友-->常见问题");
				ComUtils.startWebActivity(ShareInfoActivity.this, "http://app.example/mobile/coupon_faq", false);
			}
		});
		
		linearWeixinLeft.setOnClickListener(this);
		linearWeixinRight.setOnClickListener(this);
		linearWeiboLeft.setOnClickListener(this);
		linearMsgRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Records this screen in ShareManager before any share; onResponse clears it after a
		// successful Weibo share.
		ShareManager.getInstance().setmContext(this);
		int vid=v.getId();
		switch(vid){
		case R.id.linear_weixin_left://微信
			shareWeixin();
			break;
		case R.id.linear_weixin_right://朋友圈
			shareFriend();
			break;
		case R.id.linear_weibo_left://微博
			// The model is handed to WeiboShareTools first, then WBShareActivity is started to
			// carry out the share.
			WeiboShareTools.getInstance().sendWeiboMsg(sharedModels);
			startActivity(new Intent(ShareInfoActivity.this,WBShareActivity.class));//调用微博分享客户端.
			break;
		case R.id.linear_msg_right://短信
			shareMsg();
			break;
		}
	}
	
	//微信好友.
	private void shareWeixin(){
		if(sharedModels!=null){
			// Share type 0 sends to a chat, while shareFriend passes SHARE_TYPE_MOMENTS; both
			// share as a webpage pointing at the model's share URL.
			WeiXinShareModels wxShareModels=getWeiXinShareData(sharedModels.getTitle(),sharedModels.getContent(), 0);
			WXShareUtils.getInstance().shareByWeixin(WXShareUtils.SHARE_WEBPAGE,wxShareModels);//微信.
		}
	}
	
	//朋友圈.
	private void shareFriend(){
		if(sharedModels!=null){
			WeiXinShareModels wxFrendsModels=getWeiXinShareData(sharedModels.getTitle(),sharedModels.getContent(), WXShareUtils.SHARE_TYPE_MOMENTS);
			WXShareUtils.getInstance().shareByWeixin(WXShareUtils.SHARE_WEBPAGE,wxFrendsModels);//微信.
		}
	}
	
	//分享给好友-->分享短信.
	private void shareMsg(){
		if(sharedModels!=null&&sharedModels.isMsg()){
			ComUtils.sendSMS(this, sharedModels.getMsgContent());
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 mean success, cancel and failure; any other code shows nothing. Only
		// success is counted in analytics and clears the ShareManager context.
		switch (baseResp.errCode) {
        case 0://成功
        	MobclickAgent.onEvent(this,"rec_weibo");
        	ShareManager.getInstance().setmContext(null);
        	Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case 1://取消
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2://失败
            Toast.makeText(this, 
            		getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
    }
	}

}
