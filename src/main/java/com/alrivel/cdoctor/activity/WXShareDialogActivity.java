/*
 * Shows a full-width share sheet for a SharedModels passed in the intent under SHARE_KEY, with
 * WeChat chat, Moments, Weibo and SMS buttons. getIntents runs before init so the model's isMsg
 * and isFrend flags can hide the SMS and Moments buttons. Each button builds its payload from the
 * same model before closing the sheet. Back, the cancel button and any touch the views do not
 * consume close it without animation. Weibo results come back through onResponse, which also
 * checks ShareManager's stored context to log order shares.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.models.SharedModels;
import com.alrivel.cdoctor.models.WeiXinShareModels;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.weibo.WBShareActivity;
import com.alrivel.cdoctor.weibo.WeiboShareTools;
import com.alrivel.cdoctor.wxapi.ShareManager;
import com.alrivel.cdoctor.wxapi.WXShareUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享Dialog--在Activity中的写法.
 */
public class WXShareDialogActivity extends BaseActivity implements IWeiboHandler.Response{
	/**
	 * Intent extra key for the serializable SharedModels; without it, the only button that reacts
	 * is a WeChat button when WeChat is not installed.
	 */
	public static final String SHARE_KEY="share_key";
	private Button btnCancel=null;
	private RelativeLayout relatShareWechatMain=null;
	private RelativeLayout relatShareSina=null;
	private RelativeLayout relatSharePyqMain=null;
	private RelativeLayout relatShareMsgMain=null;
	private SharedModels sharedModels=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wxshare);
		
		getIntents();
		setWindowWidth();
		init();
		initListener();
		
		//微博启动初始化.
		WeiboShareTools.getInstance().setStateHandle(getIntent(), savedInstanceState, this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WeiboShareTools.getInstance().onNewIntent(intent, this);//微博接受的方法进行处理.
	}
	
	//初始化微博配置信息.
	private void initWeiBo(){
		WeiboShareTools.getInstance().initWeibo(this);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the sheet with no exit animation; the method returns true for every key, so
		// other keys are consumed here too.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(0,0);	
		}
		return true;
	}
	
	//Intents.
	private void getIntents(){
		Intent intent=getIntent();
		if(intent!=null){
			sharedModels=(SharedModels)intent.getSerializableExtra(SHARE_KEY);
		}
	}
	
	//设置宽度.
	private void setWindowWidth(){
		WindowManager windowManager=getWindowManager();
		Display display=windowManager.getDefaultDisplay();	
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		// Stretches the window to the display width; the height is left as the window already has
		// it.
		lp.width=display.getWidth();
		getWindow().setAttributes(lp);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches reach this method only when no child view handled them, such as taps outside the
		// buttons, and they close the sheet.
		finish();
		overridePendingTransition(0,0);	
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void init() {
		WXShareUtils.getInstance().initWeixinShare(this);//微信初始化配置.
		initWeiBo();
		btnCancel=(Button)findViewById(R.id.btn_dialog_cancel);
		relatShareWechatMain=(RelativeLayout)findViewById(R.id.relat_dialog_share_wechat_main);
		relatShareSina=(RelativeLayout)findViewById(R.id.relat_dialog_share_Sina);
		relatSharePyqMain=(RelativeLayout)findViewById(R.id.relat_dialog_share_pyq_main);
		relatShareMsgMain=(RelativeLayout)findViewById(R.id.relat_dialog_share_msg_main);
		//短信的是否分享.
		if(sharedModels!=null&&sharedModels.isMsg()){
			relatShareMsgMain.setVisibility(View.VISIBLE);
		}else if(sharedModels!=null&&!sharedModels.isMsg()){
			relatShareMsgMain.setVisibility(View.GONE);
		}
		//朋友圈是否显示.
		if(sharedModels!=null&&sharedModels.isFrend()){
			relatSharePyqMain.setVisibility(View.VISIBLE);
		}else if(sharedModels!=null&&!sharedModels.isFrend()){
			relatSharePyqMain.setVisibility(View.GONE);
		}
	}
	
	//传入微信分享的Model.
	private WeiXinShareModels getWeiXinShareData(String title,String content,int shareType){
		WeiXinShareModels wxModels=new WeiXinShareModels();
		wxModels.setTitle(title);
		wxModels.setContent(content);
		wxModels.setShareType(shareType);
		wxModels.setUrl(sharedModels.getShareUrl());
		Bitmap icon=BitmapFactory.decodeResource(getResources(), sharedModels.getResId());
		wxModels.setImgBitmap(icon);
		return wxModels;
	}
	
	@Override
	protected void initListener() {
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0,0);
			}
		});
		
		relatShareWechatMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.d("zyl", "微信分享");
				// If WeChat is installed but no model was passed, nothing happens and the sheet
				// stays open.
				boolean isInstall=WXShareUtils.getInstance().isInstallWeiXin();
				if(isInstall&&sharedModels!=null){//微信分享.
					// Share type 0 targets a WeChat chat; the Moments handler below passes
					// SHARE_TYPE_MOMENTS instead.
					WeiXinShareModels wxShareModels=getWeiXinShareData(sharedModels.getTitle(),sharedModels.getContent(), 0);
					WXShareUtils.getInstance().shareByWeixin(WXShareUtils.SHARE_WEBPAGE,wxShareModels);//微信.
					finish();
				}else if(!isInstall){//没有安装微信提示.
					ToastShow("抱歉, 您没有安装微信.");
					finish();
				}
			}
		});
		
		relatShareSina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sharedModels!=null){
					// The model is handed to WeiboShareTools before WBShareActivity starts, and
					// the sheet closes right after.
					WeiboShareTools.getInstance().sendWeiboMsg(sharedModels);
					startActivity(new Intent(WXShareDialogActivity.this,WBShareActivity.class));//调用微博分享客户端.
					finish();
				}
			}
		});
		
		relatSharePyqMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.d("zyl", "朋友圈分享");
				boolean isInstall=WXShareUtils.getInstance().isInstallWeiXin();
				if(isInstall&&sharedModels!=null){//微信分享朋友圈.
					WeiXinShareModels wxFrendsModels=getWeiXinShareData(sharedModels.getTitle(),sharedModels.getContent(), WXShareUtils.SHARE_TYPE_MOMENTS);
					WXShareUtils.getInstance().shareByWeixin(WXShareUtils.SHARE_WEBPAGE,wxFrendsModels);
					finish();
				}else if(!isInstall){//没有安装微信提示.
					ToastShow("抱歉, 您没有安装微信.");
					finish();
				}
			}
		});
		
		relatShareMsgMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.d("zyl", "短信分享");
				if(sharedModels!=null&&sharedModels.isMsg()){
					// SMS is logged to analytics at click time; Weibo is logged in onResponse, and
					// WeChat shares are not logged in this class.
					MobclickAgent.onEvent(WXShareDialogActivity.this,"rec_message");
					ComUtils.sendSMS(WXShareDialogActivity.this, sharedModels.getMsgContent());//短信.
					finish();
				}
			}
		});
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 mean success, cancel and failure; any other code shows no message.
        switch (baseResp.errCode) {
        case 0://成功
        	// ShareManager's context tells which screen started the share; an OrderDetailActivity
        	// adds an order_share event before the context is cleared.
        	if(ShareManager.getInstance().getmContext() instanceof OrderDetailActivity){
        		MobclickAgent.onEvent(this,"order_share");
        	}
        	ShareManager.getInstance().setmContext(null);
        	MobclickAgent.onEvent(this,"rec_weibo");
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
