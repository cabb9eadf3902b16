/*
 * Shows a withdrawal request form in a window 90% of the screen wide, and sends a name, a payment
 * account and an amount to the server. onCreate reads the logged-in user id from the login cache
 * before it sets up views and listeners. The apply button checks that all three fields have text,
 * shows the loading dialog and runs the request on a thread pool. The HTTP callbacks only post a
 * message code to mHandler, which dismisses the dialog on the UI thread, shows a toast and closes
 * the window only on success.
 */
package com.alrivel.cdoctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.ApplyMoneyModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

/** 
 * 申请提现
 */
public class ApplyMoneyDialogActivity extends BaseActivity implements
		IHttpDataListener<Integer, Integer, String> {

	private ImageView imgApplyClose = null;
	private EditText editApplyName = null;
	private EditText editApplyAlipay = null;
	private EditText editApplyMoney = null;
	private Button btnApply = null;

	/**
	 * Stays null when no valid login is cached, and the request is then built with a null id.
	 */
	private String userId = null;
	private LoginModels loginModels = null;
	private static final int MSG_APPLY_SUS = 1001;
	private static final int MSG_APPLY_FAIL = 1002;
	private static final int MSG_APPLY_NOTNET = 1003;
	/**
	 * Created on the main thread, so results from the worker thread are handled here, and every
	 * branch dismisses the loading dialog that getApplyMoneyData showed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_APPLY_SUS:
				loadingDialog.dismiss();
				ToastShow("提交成功~!");
				finish();
				break;
			case MSG_APPLY_FAIL:
				loadingDialog.dismiss();
				ToastShow("提交信息失败,请重试~!");
				break;
			case MSG_APPLY_NOTNET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_apply_money);
		// Must run before any request can be sent, since getApplyMoneyData uses the userId it
		// sets.
		getIntents();
		init();
		initListener();
		setDialogAttributes();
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
		imgApplyClose = (ImageView) findViewById(R.id.img_apply_close);
		editApplyName = (EditText) findViewById(R.id.edit_apply_name);
		editApplyAlipay = (EditText) findViewById(R.id.edit_apply_alipay);
		editApplyMoney = (EditText) findViewById(R.id.edit_apply_money);
		btnApply = (Button) findViewById(R.id.btn_apply);
	}

	@Override
	protected void initListener() {
		// 关闭按钮
		imgApplyClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 申请按钮
		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "申请提现-->申请键");
				String name = getTxtString(editApplyName);
				String alipay = getTxtString(editApplyAlipay);
				String money = getTxtString(editApplyMoney);

				// Checks run in order, so only the first empty field is reported, and the request
				// is sent only when all three have text.
				if (TextUtils.isEmpty(name)) {
					ToastShow("姓名不能为空~!");
				} else if (TextUtils.isEmpty(alipay)) {
					ToastShow("支付宝账号不能为空~!");
				} else if (TextUtils.isEmpty(money)) {
					ToastShow("提现金额不能为空~!");
				} else {
					getApplyMoneyData(name, alipay, money);
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getIntents() {
		// 判断登录机读取数据
		if (isLogin()) {
			userId = getLoginUserid();
		}
	}

	/**
	 * 是否登录
	 * 
	 * @return true登录 false未登录
	 */
	private boolean isLogin() {
		// Also stores the cache in loginModels, which getLoginUserid reads, so isLogin has to be
		// called first.
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		// A login counts only when a cache exists and its code is the string "0".
		return loginModels != null ? loginModels.getCode().equals("0") : false;
	}

	/**
	 * 获取登录ID
	 */
	private String getLoginUserid() {
		LoginItemModels loginItem = loginModels.getData();
		return loginItem != null ? loginItem.getId() : null;
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity instead of a child view closes the window.
		finish();
		return super.onTouchEvent(event);
	}

	/**
	 * 设置dialog属性
	 */
	private void setDialogAttributes() {
		int[] windowSize = ComUtils.getWindowSize(ApplyMoneyDialogActivity.this);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Taking index 0 as the width, a 1080-pixel-wide screen gives 972, and the cast drops any
		// fraction.
		lp.width = (int) (windowSize[0] * 0.9);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 申请提现接口
	 */
	private void getApplyMoneyData(String realname, String payaccount,
			String money) {
		// Shown before the request is queued, and only the handler dismisses it.
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getCurrMoney(userId, realname,
				payaccount, money);
		// The activity itself is the listener, so the thread pool reports back through
		// onHttpRecvOK or onHttpRecvError.
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// A null parse result or any code other than "0" is treated as a failure.
		ApplyMoneyModels applyMoneyModels = GsonParse.getApplyMoneyData(result);
		if (applyMoneyModels != null
				&& applyMoneyModels.getCode().equals("0")) {// 请求成功
			mHandler.sendEmptyMessage(MSG_APPLY_SUS);
		} else {// 请求失败
			mHandler.sendEmptyMessage(MSG_APPLY_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode,
			String errorInfo) {
		// 先判断是否有网络
		boolean isNet = NetWorkUtil.isNetworkAvailable(this);
		if (!isNet) {// 提示没有网络
			mHandler.sendEmptyMessage(MSG_APPLY_NOTNET);
		} else {// 提示网络出错
			mHandler.sendEmptyMessage(MSG_APPLY_FAIL);
		}
	}

}
