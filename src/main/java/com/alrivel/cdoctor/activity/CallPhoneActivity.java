/*
 * Shows the contact page: a hotline number from the cached city data and three rows that act on
 * tap. Two rows put a fixed account id on the clipboard and, when WeChat is installed, show a
 * dialog that can open it; otherwise they show a "not installed" toast. The third row dials the
 * number held in its tag. onCreate must inflate the layout before init looks up the views, and
 * init must run before initListener, which attaches handlers to the fields init fills.
 */
package com.alrivel.cdoctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.models.CityDataModels;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.wxapi.WXShareUtils;

/**
 * 联系我们：微信公众号与电话
 * 
 *
 */
public class CallPhoneActivity extends BaseActionBarActivity {

	
	/**
	 * Copied to the clipboard and shown in the dialog text when the first WeChat row is tapped.
	 */
	private static final String CTY_WEIXIN = "demo_subscription";
	/**
	 * Used the same way as CTY_WEIXIN, but by the second WeChat row.
	 */
	private static final String CTY_WEIXIN_CODE = "demo_helper";
	
	private LinearLayout linearWeixinMian = null;
	
	private LinearLayout linearXiaoguiziMain = null;
	
	private LinearLayout linearCallNumber = null;
	
	private TextView txtTitleNumber = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		setActionbarTitle(R.string.callphone_we);
		isLeft(View.GONE);
		isImgBack(true);
		// The layout is set before init, because findViewById only finds views once the layout is
		// inflated.
		setContentView(R.layout.call_phone_page);
		// The WeChat helper is registered here, before any tap handler in initListener can ask
		// whether WeChat is installed or try to start it.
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
	
	
	
	@Override
	protected void init() {
		//注册App到微信中
		WXShareUtils.getInstance().initWeixinShare(this);
		linearWeixinMian = (LinearLayout)findViewById(R.id.linear_callphone_weixin_mian);
		linearXiaoguiziMain = (LinearLayout)findViewById(R.id.linear_xiaoguizi_mian);
		linearCallNumber = (LinearLayout)findViewById(R.id.linear_call_number);
		txtTitleNumber = (TextView)findViewById(R.id.txt_title_number);
		CityDataModels cityData = SharedprefsUtil.getInstance().getCityData();
		// The number is replaced only when city data is cached and its call_online text is
		// non-empty; otherwise the layout's own text stays.
		if(cityData != null && !TextUtils.isEmpty(cityData.getCall_online())){
			txtTitleNumber.setText(cityData.getCall_online());
		}
	}
	
	/**
	 * 显示打开微信的提示对话框
	 */
	private void showDialogExitLogin(String msg){
		// Both buttons dismiss the dialog: the positive one, labelled cancel, only closes it,
		// while the negative one first starts WeChat.
		new AlertDialog.Builder(CallPhoneActivity.this)
		.setTitle(getString(R.string.dialog_toast))
		.setMessage(msg)
		.setPositiveButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setNegativeButton(getString(R.string.open_weixin), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//打开微信去
				WXShareUtils.getInstance().startWeixin(CallPhoneActivity.this);
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("AppLog", "联系我们 -->返回键");
				CallPhoneActivity.this.finish();
			}
		});
		
		
		// The id is copied before the dialog appears, so it is already on the clipboard when the
		// user opens WeChat to paste it.
		linearWeixinMian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isWx = WXShareUtils.getInstance().isInstallWeiXin();
				if(isWx){
					//复制公众号到剪贴板
					ComUtils.clipboarText(CallPhoneActivity.this, CTY_WEIXIN);
					String msg = CallPhoneActivity.this.getString(R.string.weixin_public_code,CTY_WEIXIN);
					showDialogExitLogin(msg);
				}else{
					CallPhoneActivity.this.ToastShow(R.string.weixin_not_install);
				}
			}
		});
		
		// This handler matches the one above but uses CTY_WEIXIN_CODE and the weixin_code message.
		linearXiaoguiziMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isWx = WXShareUtils.getInstance().isInstallWeiXin();
				if(isWx){
					//复制微信号到剪贴板
					ComUtils.clipboarText(CallPhoneActivity.this, CTY_WEIXIN_CODE);
					String msg = CallPhoneActivity.this.getString(R.string.weixin_code,CTY_WEIXIN_CODE);
					showDialogExitLogin(msg);
				}else{
					CallPhoneActivity.this.ToastShow(R.string.weixin_not_install);
				}
			}
		});
		
		linearCallNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is taken from the row's tag, not from txtTitleNumber; String.valueOf
				// turns an unset tag into the text "null".
				String tel = String.valueOf(v.getTag());
				ComUtils.callLocalPhone(CallPhoneActivity.this,tel);
			}
		});
	}

}
