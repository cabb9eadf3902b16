/*
 * Sends user feedback made of a free-text message and an email address. The right-hand action bar
 * text works as the submit button: it checks both fields and then starts the request on a thread
 * pool. The HTTP callbacks store the parsed reply in fbModels and post a message code to mHandler.
 * On the main thread, mHandler closes the loading dialog, shows a toast and, on success, closes
 * the screen.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.FeedBackModels;
import com.alrivel.cdoctor.models.UserInfoModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

public class FeedBackActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String> {
	private EditText editFeedback = null;
	private EditText editFeedbackTelCode = null;
	private UserInfoModels userInfo = null;
	private FeedBackModels fbModels = null;
	/**
	 * Codes that the HTTP callbacks post to mHandler: success, failure and no network.
	 */
	private final static int MSG_FB_SUS = 1001;
	private final static int MSG_FB_FAIL = 1002;
	private final static int MSG_FB_NOTNET = 1003;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		setActionbarTitle(R.string.feedback_title);
		getIntents();
		isLeft(View.GONE);
		isImgBack(true);
		isRight(true);
		// The right text becomes the submit control. Its click listener is set in initListener.
		setRightText(R.string.feedback_post);
		setContentView(R.layout.feedback_page);
		init();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}
	
	private void getIntents(){
		Intent intent = getIntent();
		if(intent!=null){
			userInfo = (UserInfoModels) intent.getSerializableExtra("userInfo");
		}
	}

	@Override
	protected void init() {
		editFeedback = (EditText) findViewById(R.id.edit_feedback);
		editFeedbackTelCode = (EditText) findViewById(R.id.edit_feedback_telcode);
	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "意见反馈-->返回键");
				finish();
			}
		});
		
		// Checks run in order: empty message, empty email, then email format. The first one that
		// fails shows its toast and stops. For example, message "hi" with email "" shows
		// email_empty.
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "意见反馈-->提交按钮");
				String info = getTxtString(editFeedback);
				String email = getTxtString(editFeedbackTelCode);
				if (TextUtils.isEmpty(info)) {
					ToastShow(R.string.feedback_empty);
					return;
				}
				if (TextUtils.isEmpty(email)) {
					ToastShow(R.string.email_empty);
					return;
				}
				// The contact field's value is checked as an email and then passed as the
				// request's second argument.
				if (ComUtils.emailFormats(email)) {
					//提交数据
					getFeedBackData(info, email);
				} else {
					ToastShow(R.string.email_format_error);
					return;
				}
			}
		});
		
	}
	
	private void getFeedBackData(String msg,String mobile){
		// Shown before the request starts and dismissed in every handler branch.
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getFeedBackRequest(msg,mobile);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(FeedBackActivity.this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// Stored before the message is posted, because the failure branch reads fbModels to choose
		// its text.
		fbModels = GsonParse.getFeedBackDate(result);
		// Only code "0" counts as success. A reply that could not be parsed, or any other code,
		// goes to MSG_FB_FAIL.
		if(fbModels!=null && fbModels.getCode().equals("0")){
			mHandler.sendEmptyMessage(MSG_FB_SUS);
		}else{
			mHandler.sendEmptyMessage(MSG_FB_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// fbModels is not changed here, so the failure branch shows the generic text only when no
		// reply has been parsed before.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if(!isNet){
			mHandler.sendEmptyMessage(MSG_FB_NOTNET);
		}else{
			mHandler.sendEmptyMessage(MSG_FB_FAIL);
		}

	}

	 @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_FB_SUS:
				loadingDialog.dismiss();
				ToastShow(R.string.feedback_sus);
				// Closes the screen only after the success toast has been queued.
				finish();
				break;
			case MSG_FB_FAIL:
				loadingDialog.dismiss();
				// When no reply could be parsed, the generic failure text is shown. Otherwise the
				// server's own message is shown.
				if(fbModels==null){
					ToastShow(R.string.feedback_fail);
				}else{
					String error = fbModels.getMessage();
					ToastShow(error);
				}
				break;
			case MSG_FB_NOTNET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
			default:
				break;
			}
		}
	};

}
