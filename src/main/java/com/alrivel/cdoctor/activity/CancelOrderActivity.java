/*
 * Screen where a logged-in user cancels an order by giving a reason and, unless the order is
 * unpaid, choosing where the refund goes. Setup reads the pay status and order id from the intent,
 * and the user id from the cached login. The submit button follows a confirmation checkbox and
 * sends the cancel request through a thread pool. The HTTP callbacks only post message codes to
 * mHandler, which dismisses the loading dialog and then shows a toast, or sets the refresh flag
 * and finishes. The refund field is shared by setStatusValue, the radio listeners and the request.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.OrderCancelModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.selfview.LoadingDialog;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

public class CancelOrderActivity extends BaseActionBarActivity implements
		IHttpDataListener<Integer, Integer, String> {

	/**
	 * Refund codes sent with the cancel request; the current choice is kept in refund and follows
	 * whichever radio button is checked.
	 */
	private static final String REFUND_BALANCE = "1";
	private static final String REFUND_PATH = "2";
	
	public static final String STATUS_PAY = "pay_status";
	/**
	 * Sent instead of a refund target when the order is still unpaid (see setStatusValue).
	 */
	public static final String REFUND_DEF = "-1";

	/**
	 * Message codes posted from the HTTP callbacks to mHandler.
	 */
	private static final int MSG_CANCEL_SUS = 1001;
	private static final int MSG_CANCEL_FAIL = 1002;
	private static final int MSG_CANCEL_NOTNET = 1003;

	/**
	 * Pay-status value meaning the order is unpaid, so no refund choice applies.
	 */
	private static final int WAITING_PAY = 10;// 待支付
	protected LoadingDialog loadingDialog = null;
	// main
	private Button btnCancelSubmit = null;
	private TextView txtContent = null;
	private EditText etCancelReason = null;

	private CheckBox checkboxSubmit = null;
	
	private LinearLayout lyoutPrompt, linearReturnBalanceMain, linearReturnInhereMain;
	private TextView tvPrompt;
	private RadioButton radioReturnBalance, radioReturnInhere;
	private LinearLayout linearRefundMain = null;

	private LoginModels loginModels = null;
	
	/**
	 * Starts as REFUND_BALANCE; setStatusValue or the radio listeners overwrite it, and it is
	 * passed unchanged to cancelOrderRequest.
	 */
	private String refund = REFUND_BALANCE;// 默认退到余额
	private String userId, orderId;
	/**
	 * Stays -1 when the intent has no STATUS_PAY extra; that differs from WAITING_PAY, so the
	 * refund section is shown.
	 */
	private int currStatus = -1;// 支付状态

	private OrderCancelModels orderCancelModels;

	/**
	 * A no-argument Handler is bound to the looper of the thread that creates the activity, so
	 * dialog, toast and finish run there. On failure, a toast appears only if the last parse
	 * produced a model.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_CANCEL_SUS:
				loadingDialog.dismiss();
				isFreshenPages();
				finish();
				break;
			case MSG_CANCEL_FAIL:
				loadingDialog.dismiss();
				if (orderCancelModels != null) {
					ToastShow(orderCancelModels.getMessage());
				}
				break;
			case MSG_CANCEL_NOTNET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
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
		setContentView(R.layout.activity_cancel_order);
		getIntents();
		setActionbarTitle(R.string.cancel_order);
		isLeft(View.VISIBLE);
		setLeftText(R.string.cancel);
		isImgBack(false);
		initView();
		initData();
	}

	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			currStatus = intent.getIntExtra(STATUS_PAY, -1);
			orderId = intent.getStringExtra("orderId");
		}
		// With no cached login, or a login whose code is not "0", userId stays null and the
		// request is still built with it.
		if (isLogin()) {
			userId = getLoginUserid();
		}
	}

	private void initView() {
		loadingDialog = new LoadingDialog(this);
		etCancelReason = (EditText) findViewById(R.id.ev_cancel_reason);
		
		lyoutPrompt = (LinearLayout) findViewById(R.id.lyout_prompt);
		tvPrompt = (TextView) findViewById(R.id.tv_prompt);
		
		linearRefundMain = (LinearLayout) findViewById(R.id.linear_refund_main);
		btnCancelSubmit = (Button) findViewById(R.id.btn_cancel_submit);
		txtContent = (TextView) findViewById(R.id.txt_cancel_content_two);
		checkboxSubmit = (CheckBox) findViewById(R.id.checkbox_submit);
		linearReturnBalanceMain = (LinearLayout) findViewById(R.id.linear_return_balance_main);
		linearReturnInhereMain = (LinearLayout) findViewById(R.id.linear_return_inhere_main);
		radioReturnBalance = (RadioButton) findViewById(R.id.radio_return_balance);
		radioReturnInhere = (RadioButton) findViewById(R.id.radio_return_inhere);

		setStatusValue();
	}

	/**
	 * For an unpaid order, refund becomes REFUND_DEF and the refund section keeps its layout
	 * visibility. Otherwise the section is made visible and the balance default stands.
	 */
	private void setStatusValue() {// 判断要显示的内容
		if (currStatus == WAITING_PAY) {
			refund = REFUND_DEF;
		} else {
			linearRefundMain.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clearing both radios first lets setBalance and setInhere leave exactly one checked. The
	 * checked-change listeners then update refund.
	 */
	private void resetFalse() {
		if (radioReturnBalance != null) {
			radioReturnBalance.setChecked(false);
		}
		if (radioReturnInhere != null) {
			radioReturnInhere.setChecked(false);
		}
	}

	private void setBalance() {
		resetFalse();
		if (radioReturnBalance != null) {
			radioReturnBalance.setChecked(true);
		}
	}

	private void setInhere() {
		resetFalse();
		if (radioReturnInhere != null) {
			radioReturnInhere.setChecked(true);
		}
	}

	/**
	 * Null guard in case the button was not found in the layout.
	 */
	private void setBtnEnabled(boolean enabled) {
		if (btnCancelSubmit != null) {
			btnCancelSubmit.setEnabled(enabled);
		}
	}

	private void initData() {
		tvPrompt.setText(R.string.cancel_order_prompt);
	}

	@Override
	protected void initListener() {
		// txtBack comes from the base class; it closes the screen without sending anything.
		txtBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The prompt row and txtContent both open the same refund rule page.
		lyoutPrompt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ComUtils.startWebActivity(CancelOrderActivity.this, "http://clinic.example/mobile/refund_rule", false);
			}
		});
		
		btnCancelSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitCancelInfo();
			}
		});

		txtContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ComUtils.startWebActivity(CancelOrderActivity.this,
						"http://clinic.example/mobile/refund_rule", false);
			}
		});

		// The row and the radio itself both go through setBalance. Only a change to checked writes
		// refund, so unchecking leaves the previous value.
		linearReturnBalanceMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setBalance();
			}
		});

		radioReturnBalance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setBalance();
			}
		});

		radioReturnBalance
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							refund = REFUND_BALANCE;
						}
					}
				});

		linearReturnInhereMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setInhere();
			}
		});

		radioReturnInhere.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setInhere();
			}
		});

		radioReturnInhere
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							refund = REFUND_PATH;
						}
					}
				});

		// The submit button's enabled state mirrors the checkbox; until the first toggle it keeps
		// whatever the layout sets.
		checkboxSubmit.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					setBtnEnabled(true);
				} else {
					setBtnEnabled(false);
				}
			}
		});
	}

	private void submitCancelInfo() {
		// TextUtils.isEmpty checks only the length, so a whitespace-only reason counts as given.
		// An empty reason shows a toast and sends no request.
		if (TextUtils.isEmpty(etCancelReason.getText().toString())) {
			ToastShow(R.string.cancel_reason);
		} else {
			loadingDialog.show();
			HttpParameter params = HttpApiTool.cancelOrderRequest(userId,
					orderId, etCancelReason.getText().toString(), refund);
			// The runnable reports back to this activity through onHttpRecvOK or onHttpRecvError.
			ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
			ThreadPoolManager.getInstance().execute(mObtainRunnable);
		}
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// Counts as success only when parsing returns a model whose code is "0"; anything else,
		// including a null parse, goes down the failure path.
		orderCancelModels = GsonParse.getOrderCancelModels(result);
		if (orderCancelModels != null
				&& orderCancelModels.getCode().equals("0")) {
			mHandler.sendEmptyMessage(MSG_CANCEL_SUS);
		} else {
			mHandler.sendEmptyMessage(MSG_CANCEL_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// Separates the two failures: with no network the toast is not_net, otherwise it is the
		// generic failure path.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_CANCEL_NOTNET);
		} else {
			mHandler.sendEmptyMessage(MSG_CANCEL_FAIL);
		}
	}

	/**
	 * Stores loginModels as a side effect; getLoginUserid depends on it, so it must only be called
	 * after this returns true.
	 */
	private boolean isLogin() {
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		return (loginModels != null ? loginModels.getCode().equals(
				"0") : false);
	}

	/**
	 * Returns the id as a string, or null when the login has no data item.
	 */
	private String getLoginUserid() {
		LoginItemModels loginItem = loginModels.getData();
		return (loginItem != null ? String.valueOf(loginItem.getId()) : null);
	}

	/**
	 * Sets the shared refresh flag to true if it is not already set.
	 */
	private void isFreshenPages() {
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
		if (!isFreshen) {
			SharedprefsUtil.getInstance().setFreshenPage(true);
		}
	}
}
