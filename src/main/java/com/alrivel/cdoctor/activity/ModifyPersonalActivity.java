/*
 * Shows the signed-in user's cached profile, lets them edit name and ID number, and either submits
 * the change or signs them out. onCreate reads the login cache into loginModels and userid first,
 * then init fills the views from that same cache, then initListener wires the buttons. Submitting
 * sends an update request on a pool thread with this activity as the listener. Both HTTP callbacks
 * only post message codes to mHandler, which dismisses the loading dialog, shows a toast and, on
 * success, sets the refresh flag and closes. Signing out clears the login cache and the push
 * alias, then returns result 101 with an exit extra.
 */
package com.alrivel.cdoctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.ModifyPersonalModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

import java.util.Set;

/**
 * 修改个人资料页面
 * 
 */
public class ModifyPersonalActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String>{
	
	/**
	 * Message codes posted by the HTTP callbacks to mHandler; each one selects one branch of
	 * handleMessage.
	 */
	private static final int MSG_MODIFY_SUS = 1001;
	
	private static final int MSG_MODIFY_FAIL = 1002;
	
	private static final int MSG_MODIFY_NOTNET = 1003;		// 无网络
	        			
	private EditText  editNameInput = null;

	private EditText  editIdcodeInput = null;
	
	private TextView txtBindPhone = null;
	
	private Button btnExitLogin = null;

	/**
	 * Login cache loaded by isLogin; setViewValue reads it, so it must be loaded before init runs.
	 */
	private LoginModels loginModels = null;
	private String userid = null;
	/**
	 * Bound phone number shown on screen; it cannot be edited here and is resent unchanged in
	 * every update request.
	 */
	private String moblie = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		this.setActionbarTitle(R.string.modify_personal);
		// Must run before init, because setViewValue reads loginModels, which isLogin loads here.
		getIntents();
		this.isRight(true);
		this.setRightText(R.string.modify_finish);
		this.isLeft(View.GONE);
		this.isImgBack(true);
		this.setContentView(R.layout.modify_personal_page);
		init();
		this.initListener();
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
	 * 获取已登录用户的Id
	 */
	private void getIntents(){
		if(isLogin()){
			userid = getLoginUserid();
		}
	}
	
	/**
	 * 检测是否登录成功
	 * @return
	 */
	private boolean isLogin(){
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		// Logged in means a cache entry exists and its code is "0"; a missing cache gives false.
		return loginModels!=null? loginModels.getCode().equals("0"):false;
	}
	
	/**
	 * 获取已登录用户的Id
	 * @return
	 */
	private String getLoginUserid(){
		LoginItemModels loginItem = loginModels.getData();
		// Converts the numeric id to text, so id 42 becomes "42"; returns null when the cache has
		// no data block.
		return (loginItem!=null? String.valueOf(loginItem.getId()):null);
	}
	
	/**
	 * 初始化页面
	 */
	@Override
	protected void init() {
		editNameInput = (EditText) findViewById(R.id.edit_name_input);
		editIdcodeInput = (EditText) findViewById(R.id.edit_idcode_input);
		txtBindPhone = (TextView) findViewById(R.id.txt_bind_phone);
		btnExitLogin = (Button) findViewById(R.id.btn_exit_login);
		setViewValue();
	}
	
	/**
	 * 设置显示个人资料
	 */
	private void setViewValue() {
		// Without cached data the fields keep whatever the layout defines.
		if ((loginModels != null) && (loginModels.getData() != null)) {
			LoginItemModels loginItem = loginModels.getData();
			// A null or empty mobile becomes "", so neither the formatted phone_bind text nor the
			// later request carries null.
			moblie = TextUtils.isEmpty(loginItem.getMobile()) ? "" : loginItem.getMobile();
			String phone = getString(R.string.phone_bind, moblie); 
			txtBindPhone.setText(phone);
			String name = TextUtils.isEmpty(loginItem.getName()) ? "" : loginItem.getName();
			editNameInput.setText(name);
			String identity = TextUtils.isEmpty(loginItem.getIdentity()) ? "" : loginItem.getIdentity();
			editIdcodeInput.setText(identity);
		}
	}
	
	/**
	 * 提交修改的个人资料
	 */
	private void getModifyData(String name, String idCode){
		// Without a user id nothing happens: no dialog, no request and no message.
		if(!TextUtils.isEmpty(userid)){
			loadingDialog.show();
			HttpParameter params = HttpApiTool.getUpdateUserRequest(userid, name, idCode, moblie);
			// This activity is passed as the listener, so onHttpRecvOK or onHttpRecvError receives
			// the outcome.
			ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
			ThreadPoolManager.getInstance().execute(mObtainRunnable);
		}
	}
	
	/**
	 * 初始化控件事件
	 */
	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "个人信息页-->返回键");
				finish();
			}
		});
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "个人信息页-->完成键");
				String name = getTxtString(editNameInput);
				String idCode = getTxtString(editIdcodeInput);
				if (TextUtils.isEmpty(name)) {
					ToastShow("姓名不能为空~!");
				} else if (TextUtils.isEmpty(idCode)) {
					ToastShow("身份证号码不能为空~!");
				} else if (idCode.length() < 18) {
					ToastShow("身份证号码错误~!");
				} else { 
					getModifyData(name,idCode);
				}
			}
		});
		btnExitLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogExitLogin();
			}
		});
	}

	private void showDialogExitLogin() {
		new AlertDialog.Builder(this).setTitle(R.string.dialog_toast)
		.setMessage(R.string.is_login)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing the cache signs the user out, and isLogin returns false afterwards.
				SharedprefsUtil.getInstance().setLoginCache(null);
				setJPushNull();
				Intent it = new Intent();
				it.putExtra("exit", true);
				// Result code 101 with exit=true lets the caller tell a sign-out apart from a
				// plain back press.
				setResult(101, it);
				finish();
			}
		}).setNegativeButton(R.string.no, null).show();
	}
	
	// 清空推送别名
	public void setJPushNull() {
		// The callback only logs the response code and alias, and the activity finishes without
		// waiting for it.
		JPushInterface.setAlias(ModifyPersonalActivity.this, "", new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				LogCom.d("zyl", "PushApplication +++  arg0 = " + responseCode + ", arg1 = " + alias);
			}
		});
	}
	
	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// Success needs a parsed model whose code is "0"; an unparsable body counts as a failure.
		ModifyPersonalModels modifyModels = GsonParse.getModifData(result); 
		if ((modifyModels != null) && modifyModels.getCode().equals("0")) {
			mHandler.sendEmptyMessage(MSG_MODIFY_SUS); 
		} else { 
			mHandler.sendEmptyMessage(MSG_MODIFY_FAIL); 
		}
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there; the callbacks post codes instead of touching views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_MODIFY_SUS:
				loadingDialog.dismiss();
				ToastShow(R.string.modify_sus);
				// The flag is stored through SharedprefsUtil, so it is still set after this
				// activity finishes.
				SharedprefsUtil.getInstance().setFreshenPage(true); // 刷新个人信息
				finish();
				break;
			case MSG_MODIFY_FAIL:
				loadingDialog.dismiss();
				ToastShow(R.string.modify_fail);
				break;
			case MSG_MODIFY_NOTNET:
				loadingDialog.dismiss();
        		ToastShow(R.string.not_net);
				break;
			}
		}
	};

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// A failed request is sorted by current connectivity: with no network the user sees
		// not_net, otherwise the generic failure toast.
		boolean isNet = NetWorkUtil.isNetworkAvailable(); 
    	if (!isNet) { 
    		mHandler.sendEmptyMessage(MSG_MODIFY_NOTNET);
    	} else {
    		mHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
    	}
	}
}
