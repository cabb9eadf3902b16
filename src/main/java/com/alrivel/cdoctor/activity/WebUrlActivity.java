/*
 * Shows a web page inside the activity. The page URL and a flag for a phone-call bar arrive as
 * intent extras, init sets up the WebView and starts loading, and initListener wires the back
 * button, in-view link handling, and the progress and title callbacks. Page progress is turned
 * into show and dismiss messages posted to mHandler, which opens and closes the inherited
 * loadingDialog while the page loads. onCreate must read the extras before init, because init
 * relies on ishow and webUrl.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.models.CityDataModels;
import com.alrivel.cdoctor.selfview.LoadingDialog;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;

public class WebUrlActivity extends BaseActionBarActivity implements
		LoadingDialog.DismissDialogListener {

	/**
	 * Message codes that onProgressChanged posts to mHandler; the two values only need to differ
	 * from each other.
	 */
	private static final int MSG_WEB_FINISH = 1001;

	private static final int MSG_WEB_START = 1002;

	/**
	 * getIntents reads the page URL from the WEB_URL extra and the call-bar flag from WEB_ISHOW,
	 * which defaults to false when absent.
	 */
	public static final String WEB_URL = "web_URL";

	public static final String WEB_ISHOW = "ishow";

	private WebView webviewUrl = null;

	private String webUrl = null;

	private LinearLayout linearWebCallphoneMain = null;

	private TextView txtCallphoneTime = null;

	/**
	 * Set when a show message has been posted and cleared once progress passes 70, so updates at
	 * or below 70 post MSG_WEB_START at most once per loading phase.
	 */
	public boolean isLoading = false;

	public boolean ishow = false;

	/**
	 * Bound to the looper of the thread that constructs the activity, so dialog show and dismiss
	 * run from its queue while the progress callback only posts a code.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {

			case MSG_WEB_FINISH:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				break;

			case MSG_WEB_START:
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		// Extras are read before init, which decides the call bar's visibility from ishow and
		// loads webUrl.
		getIntents();
		isLeft(View.GONE);
		isImgBack(true);
		setLoadingState(false);
		setContentView(R.layout.web_page);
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

	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			webUrl = intent.getStringExtra(WEB_URL);
			ishow = intent.getBooleanExtra(WEB_ISHOW, false);
			LogCom.i("zyl", "ishow--->" + ishow);
		}
	}

	@Override
	protected void init() {
		txtCallphoneTime = (TextView) findViewById(R.id.txt_callphone_time);
		CityDataModels cityData = SharedprefsUtil.getInstance().getCityData();
		if (cityData != null && !TextUtils.isEmpty(cityData.getCall_online())) {
			txtCallphoneTime.setText(getString(R.string.service_times,
					cityData.getCall_online()));
		}

		webviewUrl = (WebView) findViewById(R.id.webview_url);
		linearWebCallphoneMain = (LinearLayout) findViewById(R.id.linear_call_number_web);
		// The bar is only ever made visible here; with ishow false it keeps the visibility the
		// layout gives it.
		if (ishow) {
			linearWebCallphoneMain.setVisibility(View.VISIBLE);
		}
		WebSettings settings = webviewUrl.getSettings();
		// JavaScript is enabled, and wide viewport with overview mode makes the page start zoomed
		// out to the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// A missing or empty URL leaves the WebView blank, with no message shown.
		if (!TextUtils.isEmpty(webUrl)) {
			webviewUrl.loadUrl(webUrl);
		}
	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "加载网页 -->返回键");
				finish();
			}
		});
		webviewUrl.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}
		});
		webviewUrl.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, and the dialog is dismissed once it passes 70,
				// before the page fully finishes. For example, updates of 10, 40 and 80 post one
				// START at 10 and FINISH at 80; each later update above 70 posts FINISH again.
				if (newProgress > 70) {
					isLoading = false;
					mHandler.sendEmptyMessage(MSG_WEB_FINISH);
				} else {
					if (!isLoading && !loadingDialog.isShowing()) {
						mHandler.sendEmptyMessage(MSG_WEB_START);
						isLoading = true;
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Pages without a title fall back to the app name.
				if (!TextUtils.isEmpty(title)) {
					setActionbarTitle(title);
				} else {
					setActionbarTitle(getString(R.string.app_name));
				}
			}
		});
		linearWebCallphoneMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number to dial comes from the bar's tag; String.valueOf turns a null tag
				// into the text "null".
				String tel = String.valueOf(v.getTag());
				ComUtils.callLocalPhone(WebUrlActivity.this, tel);
			}
		});
		// Passes this activity as the LoadingDialog.DismissDialogListener, so dismissing the
		// dialog reaches callDismiss.
		setLoadingListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed so it is not left attached to the destroyed
		// activity's window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void callDismiss() {
		LogCom.i("zyl", "关闭");
		finish();
	}
}
