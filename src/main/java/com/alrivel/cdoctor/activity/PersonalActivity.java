/*
 * Shows the profile page for the user passed in through the intent: name, phone, savings, order
 * counts and a set of navigation rows. Every tappable view sends its clicks to one onClick, which
 * switches on the view id to open the matching screen, web page or share flow. Name edits come
 * back through onActivityResult under request code 400, and only the displayed name is updated.
 * Logging out clears the cached login and finishes with result 101.
 */
package com.alrivel.cdoctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.models.SharedModels;
import com.alrivel.cdoctor.models.UserInfoModels;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心
 */
public class PersonalActivity extends BaseActionBarActivity implements View.OnClickListener{

	private LinearLayout linearPersonBack = null;
	private TextView txtPersonName = null;
	private ImageView imgPencilEdit = null;
	private TextView txtPersonPhonecode = null;
	private Button btnGoldCard = null;
	/**
	 * Profile passed in the userInfo extra; it is forwarded to the edit and feedback screens. When
	 * it is null, the views keep their layout defaults.
	 */
	private UserInfoModels userInfo = null;
	private TextView txtYhMoney = null;
	private TextView txtOrderMoney = null;
	private TextView txtDoctorMoney = null;
	private RelativeLayout relatFeedbackMain = null;
	private RelativeLayout relatRecomMain = null;
	private RelativeLayout relatProtocolMain = null;
	private RelativeLayout relatAboutMain = null;
	private Button btnExitLogin = null;
	private RelativeLayout relatMyYhMain = null;
	private RelativeLayout relatMyOrderMain = null;
	private RelativeLayout relatMyDoctorMain = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarHide();
		setContentView(R.layout.personal_page);
		getIntents();
		init();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 获取上个界面传来的数据
	 */
	private void getIntents(){
		Intent intent = getIntent();
		if(intent != null){
			// When the extra is absent, getSerializableExtra returns null, so userInfo stays null.
			userInfo = (UserInfoModels) intent.getSerializableExtra("userInfo");
		}
	}

	@Override
	protected void init() {
		linearPersonBack = (LinearLayout)findViewById(R.id.linear_person_back);
		txtPersonName = (TextView)findViewById(R.id.txt_person_name);
		imgPencilEdit = (ImageView)findViewById(R.id.img_pencil_edit);
		txtPersonPhonecode = (TextView)findViewById(R.id.txt_person_phonecode);
		btnGoldCard = (Button)findViewById(R.id.btn_goldcard);
		txtYhMoney = (TextView)findViewById(R.id.txt_yh_money);
		txtOrderMoney = (TextView)findViewById(R.id.txt_order_money);
		txtDoctorMoney = (TextView)findViewById(R.id.txt_doctor_money);
		relatFeedbackMain = (RelativeLayout)findViewById(R.id.relat_feedback_main);
		relatRecomMain = (RelativeLayout)findViewById(R.id.relat_recom_main);
		relatProtocolMain = (RelativeLayout)findViewById(R.id.relat_protocol_main);
		relatAboutMain = (RelativeLayout)findViewById(R.id.relat_about_main);
		btnExitLogin = (Button)findViewById(R.id.btn_exit_login);
		relatMyYhMain = (RelativeLayout)findViewById(R.id.relat_my_yh_main);
		relatMyOrderMain = (RelativeLayout)findViewById(R.id.relat_my_order_main);
		relatMyDoctorMain = (RelativeLayout)findViewById(R.id.relat_my_doctor_main);
		// personal_page is shared with the personal tab, which shows none of these
		findViewById(R.id.linear_person_title).setVisibility(View.VISIBLE);
		btnGoldCard.setVisibility(View.VISIBLE);
		btnExitLogin.setVisibility(View.VISIBLE);
		relatMyYhMain.setVisibility(View.VISIBLE);
		relatMyOrderMain.setVisibility(View.VISIBLE);
		
		setViewValue();
	}
	
	/**
	 * The name is replaced only when it is non-empty. The savings amount is formatted through the
	 * rmb string resource, while the two counts are shown as returned.
	 */
	private void setViewValue(){
		if(userInfo != null){
			String name = userInfo.getName();
			if(!TextUtils.isEmpty(name)){
				txtPersonName.setText(name);
			}
			
			txtPersonPhonecode.setText(userInfo.getMobile());
			String yhMoney = getString(R.string.rmb, userInfo.getSavingcnt());
			txtYhMoney.setText(yhMoney);
			txtOrderMoney.setText(userInfo.getHistoryordercnt());
			txtDoctorMoney.setText(userInfo.getCollectordercnt());
		}
	}

	@Override
	protected void initListener() {
		// Every clickable view uses this activity as its listener, so onClick must have a case for
		// each of these ids.
		linearPersonBack.setOnClickListener(this);
		imgPencilEdit.setOnClickListener(this);
		txtPersonName.setOnClickListener(this);
		btnGoldCard.setOnClickListener(this);
		relatFeedbackMain.setOnClickListener(this);
		relatRecomMain.setOnClickListener(this);
		relatProtocolMain.setOnClickListener(this);
		relatAboutMain.setOnClickListener(this);
		btnExitLogin.setOnClickListener(this);
		relatMyYhMain.setOnClickListener(this);
		relatMyOrderMain.setOnClickListener(this);
		relatMyDoctorMain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The name text and the pencil icon fall through to the same edit case.
		int vid = v.getId();
		switch(vid){
		case R.id.relat_my_yh_main://我的优惠
			LogCom.i("devlog", "个人中心-->我的优惠");
			startActivity(new Intent(PersonalActivity.this, FavourableActivity.class));
			break;
		case R.id.relat_my_order_main://我的订单
			LogCom.i("devlog", "个人中心-->我的订单");
			startActivity(new Intent(PersonalActivity.this, HistoryOrderActivity.class));
			break;
		case R.id.relat_my_doctor_main://我的收藏医生
			LogCom.i("devlog", "个人中心-->我的收藏医生");
			startActivity(new Intent(PersonalActivity.this, CollectDoctorActivity.class));
			break;
		case R.id.linear_person_back://返回键
			LogCom.i("devlog", "个人中心-->返回键");
			finish();
			break;
		case R.id.txt_person_name://姓名
		case R.id.img_pencil_edit://铅笔键
			LogCom.i("devlog", "个人中心-->编辑键");
			Intent modifyIt = new Intent(PersonalActivity.this, ModifyPersonalActivity.class);
			modifyIt.putExtra("userInfo", userInfo);
			// Request code 400 links the edit screen's reply to the matching case in
			// onActivityResult.
			startActivityForResult(modifyIt, 400);
			break;
		case R.id.btn_goldcard://金卡会员
			LogCom.i("devlog", "个人中心-->金卡会员键");
			// Web pages are opened with a fixed address and a fixed title.
			String gurl = "http://portal.example/mobile/vip";
			ComUtils.startWebActivity(PersonalActivity.this, "金卡会员介绍", gurl);
			break;
		case R.id.relat_feedback_main://意见反馈
			LogCom.i("devlog", "个人中心-->意见反馈");
			MobclickAgent.onEvent(PersonalActivity.this, "user-feed");
			Intent feedbackIt = new Intent(PersonalActivity.this, FeedBackActivity.class);
			feedbackIt.putExtra("userInfo", userInfo);
			startActivity(feedbackIt);
			break;
		case R.id.relat_recom_main://朋友推荐
			LogCom.i("devlog", "个人中心-->朋友推荐");
			MobclickAgent.onEvent(PersonalActivity.this, "user-rec");
			SharedModels sharedModels = getSharedModels();
			ComUtils.startForSharedActivity(PersonalActivity.this, sharedModels);
			break;
		case R.id.relat_protocol_main://服务协议
			LogCom.i("devlog", "个人中心-->服务协议");
			MobclickAgent.onEvent(PersonalActivity.this, "user-term");
			String proUrl = "http://portal.example/mobile/tos";
			ComUtils.startWebActivity(PersonalActivity.this, "应用服务协议", proUrl);
			break;
		case R.id.relat_about_main://关于我们
			LogCom.i("devlog", "个人中心-->关于我们");
			MobclickAgent.onEvent(PersonalActivity.this, "user-about");
			String aboutUrl = "http://portal.example/mobile/about";
			ComUtils.startWebActivity(PersonalActivity.this, "关于我们", aboutUrl);
			break;
		case R.id.btn_exit_login://退出登录
			LogCom.i("devlog", "个人中心-->退出登录");
			showDialogExitLogin();
			break;
		}
	}
	
	/**
	 * Builds the recommend-a-friend share payload from string resources, the share logo and a
	 * fixed download address.
	 */
	private SharedModels getSharedModels(){
		
		String shareString = getString(R.string.alrivel_so_easy);
		String content = getString(R.string.alrivel_info);
		
		SharedModels sharedModels = new SharedModels();
		sharedModels.setMsg(true);
		sharedModels.setResId(R.drawable.share_logo);
		sharedModels.setTitle(shareString);
		sharedModels.setContent(content);
		sharedModels.setShareUrl("http://portal.example/mobile/appdownload");
		sharedModels.setMsgContent(getString(R.string.recom_txt_msg));
		
		return sharedModels;
	}
	
	/**
	 * 弹出退出登录
	 */
	private void showDialogExitLogin(){
		// Choosing No has a null listener, so it only dismisses the dialog and the user stays
		// logged in.
		new AlertDialog.Builder(PersonalActivity.this).setTitle("提示").setMessage("是否退出登录?").setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//退出登录，清空保存的数据
				SharedprefsUtil.getInstance().setLoginCache(null);
				// Result 101 with the exit extra set to true tells the starting activity that the
				// user logged out.
				Intent it = new Intent();
				it.putExtra("exit", true);
				PersonalActivity.this.setResult(101, it);
				finish();
			}
		}).setNegativeButton("否", null).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only code 400 is handled. The shown name changes whenever the reply carries a non-empty
		// username, whatever the result code, and null data leaves the name as it was.
		switch (requestCode) {
		case 400:
			if(data != null){
				String userName = data.getStringExtra("username");
				if(!TextUtils.isEmpty(userName) && txtPersonName != null){
					txtPersonName.setText(userName);
				}
			}
			break;
		}
	}
}
