/*
 * Drives payment for a booking as a chain of steps, each started from mHandler after the previous
 * one reports back. Every HTTP answer arrives on a pool thread in onHttpRecvOK. There it is told
 * apart by tag 116 (the order submission) or otherwise by currRequest, parsed into a field and
 * turned into a message code for mHandler. The fees loaded first fill the money fields, which
 * setCoupon may recompute; moneyRealpay then decides whether PayTask runs at all. failModels keeps
 * the last parsed answer, so a failure toast can show the server's message. Once orderId is set,
 * later steps reuse it instead of placing a new order.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.CashCouponChildModels;
import com.alrivel.cdoctor.models.CommonModels;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.models.GetOrderIdItemModels;
import com.alrivel.cdoctor.models.GetOrderIdModels;
import com.alrivel.cdoctor.models.GetOrderItemModels;
import com.alrivel.cdoctor.models.HistoryPatientChildModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.OrderDetailModels;
import com.alrivel.cdoctor.models.OrderListChildModels;
import com.alrivel.cdoctor.models.OrderPatientModels;
import com.alrivel.cdoctor.models.PreparePayItemModels;
import com.alrivel.cdoctor.models.PreparePayModels;
import com.alrivel.cdoctor.models.UpdateOrderModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

/**
 * 订单支付. Opened with "scheduleId", "date", "doctorId" and "isVip" to book a new consultation:
 * the fees come from /prepare_order, the user may pick a coupon and a patient, the order is
 * placed with /submit_order and then paid. Opened with "submitItemModels" (an order that already
 * exists) it loads that order's fees and only pays it. Payment goes through PayTask; after a paid
 * answer the order is updated on the server.
 */
public class OrderPayActivity extends BaseActionBarActivity implements
		IHttpDataListener<Integer, Integer, String> {

	/**
	 * Message codes posted to mHandler, from the HTTP callbacks and from the pay runnable.
	 */
	private static final int MSG_PREPARE_SUS = 1001;
	private static final int MSG_ORDER_INFO_SUS = 1002;
	private static final int MSG_ORDERID_SUS = 1003;
	private static final int MSG_PAY_RESULT = 1004;
	private static final int MSG_FINISHED_SUS = 1005;
	private static final int MSG_PAY_FAIL = 1006;
	private static final int MSG_PAY_NOTNET = 1007;

	/**
	 * Request codes for the coupon and patient pickers. A coupon result is accepted only with
	 * result code 301, a patient only with RESULT_OK.
	 */
	private static final int REQUEST_COUPON = 301;
	private static final int REQUEST_PATIENT = 302;

	/**
	 * Tag 117 answers three requests; this tells which one was sent.
	 */
	private static final int REQUEST_PREPARE = 1;
	/**
	 * Values of currRequest for the loaded order's fees and for the payment-finished update.
	 */
	private static final int REQUEST_ORDER_INFO = 2;
	private static final int REQUEST_FINISHED = 3;

	/**
	 * Sent as the vip sign in both the prepare and the submit request, chosen by the "isVip"
	 * extra.
	 */
	private static final String VIP_SIGN = "1";
	private static final String NORMAL_SIGN = "0";
	/**
	 * Order type: "1" the patient is known, "2" the patient's data is completed after ordering.
	 */
	private static final String TYPE_PATIENT_KNOWN = "1";
	private static final String TYPE_PATIENT_LATER = "2";
	/**
	 * Sent with every order submission.
	 */
	private static final String PAID_TYPE_ALIPAY = "1";
	/**
	 * Compared with the status read by getResultStatus. Any other status, null included, counts as
	 * unfinished.
	 */
	private static final String PAY_STATUS_SUS = "9000";
	/**
	 * Coupon types of 2 and above are free consultations, type 1 takes its par value off.
	 */
	private static final int COUPON_TYPE_FREE = 2;

	private TextView txtDoctorName = null;
	private TextView txtDoctorLevel = null;
	private TextView txtHospital = null;
	private TextView txtDepart = null;
	private TextView txtGoDate = null;
	private LinearLayout linearPatient = null;
	private TextView txtPatient = null;
	private TextView txtTotalFee = null;
	private TextView txtActivity = null;
	private LinearLayout linearCoupon = null;
	private TextView txtCoupon = null;
	private TextView txtBalance = null;
	private TextView txtRealpay = null;
	private Button btnPay = null;

	private LoginModels loginModels = null;
	private String userId = null;

	private String scheduleId = null;
	private String date = null;
	private String doctorId = null;
	private boolean isVip = false;
	private GetOrderItemModels submitItemModels = null;

	/**
	 * Set before the prepare, order-info and finished requests. getOrderIdData leaves it alone,
	 * because its answer is recognized by tag 116.
	 */
	private int currRequest = REQUEST_PREPARE;

	private PreparePayModels prepareModels = null;
	private OrderDetailModels orderDetailModels = null;
	private GetOrderIdModels orderIdModels = null;
	private UpdateOrderModels updateOrderModels = null;
	private CommonModels failModels = null;

	private HistoryPatientChildModels patientModels = null;

	/**
	 * Integer amounts shown on the screen. The server fills them in setPrepareValue or
	 * setOrderValue, and setCoupon recalculates them. moneyRealpay and moneyUsed are also sent
	 * back when the order is submitted.
	 */
	private int totalFee = 0;
	private int activityMoney = 0;
	private int totalBalance = 0;
	private int moneyCoupon = 0;
	private int moneyUsed = 0;
	private int moneyRealpay = 0;
	/**
	 * An empty string means no coupon. setMoneyValue relies on that to show the "unused" text.
	 */
	private String couponId = "";

	/**
	 * Set once the order exists; from then on the pay button only pays it again.
	 */
	private String orderId = null;
	/**
	 * Comes from the submit answer or from the loaded order. It goes into the PayTask order
	 * string.
	 */
	private String outTradeNo = null;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PREPARE_SUS:
				loadingDialog.dismiss();
				setPrepareValue(prepareModels.getData());
				break;
			case MSG_ORDER_INFO_SUS:
				loadingDialog.dismiss();
				setOrderValue(orderDetailModels.getData());
				break;
			case MSG_ORDERID_SUS:
				loadingDialog.dismiss();
				// A new order exists now, so the refresh flag in the shared preferences is set.
				isFreshenPages();
				GetOrderIdItemModels item = orderIdModels.getData();
				orderId = String.valueOf(item.getOrderId());
				outTradeNo = item.getOutTradeNo();
				LogCom.i("zyl", "订单支付-->下单 " + orderId);
				// Example: a fee of 100 with a free-consultation coupon leaves moneyRealpay at 0.
				// The order is then already complete, and PayTask is never started.
				if (moneyRealpay > 0) {
					startPay();
				} else {
					// Coupon and balance cover the fee, so nothing is left to pay.
					ToastShow(R.string.order_sus);
					finish();
				}
				break;
			case MSG_PAY_RESULT:
				// msg.obj is the raw PayTask answer. getResultStatus returns null when the answer
				// cannot be read, which leads to the else branch.
				String status = getResultStatus((String) msg.obj);
				LogCom.i("zyl", "订单支付-->支付结果 " + status);
				if (PAY_STATUS_SUS.equals(status)) {
					// The loading dialog shown by startPay stays open through the update request,
					// until MSG_FINISHED_SUS or MSG_PAY_FAIL closes it.
					postPayFinished();
				} else {
					// orderId is already set, so pressing pay again calls startPay for the same
					// order rather than placing a new one.
					loadingDialog.dismiss();
					ToastShow(R.string.pay_unfinished);
				}
				break;
			case MSG_FINISHED_SUS:
				loadingDialog.dismiss();
				isFreshenPages();
				ToastShow(R.string.order_sus);
				finish();
				break;
			case MSG_PAY_FAIL:
				loadingDialog.dismiss();
				// failModels is null after a network error, which is why the generic error text is
				// shown then.
				if (failModels != null && !TextUtils.isEmpty(failModels.getMessage())) {
					ToastShow(failModels.getMessage());
				} else {
					ToastShow(R.string.net_error);
				}
				break;
			case MSG_PAY_NOTNET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		// initData reads the extras, so getIntents must run first.
		getIntents();
		setActionbarTitle(R.string.go_pay);
		isLeft(View.GONE);
		isImgBack(true);
		setContentView(R.layout.order_pay_page);
		init();
		initListener();
		initData();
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
			scheduleId = intent.getStringExtra("scheduleId");
			date = intent.getStringExtra("date");
			doctorId = intent.getStringExtra("doctorId");
			isVip = intent.getBooleanExtra("isVip", false);
			submitItemModels = (GetOrderItemModels) intent
					.getSerializableExtra("submitItemModels");
		}
		if (isLogin()) {
			userId = getLoginUserid();
		}
	}

	@Override
	protected void init() {
		txtDoctorName = (TextView) findViewById(R.id.txt_pay_doctor_name);
		txtDoctorLevel = (TextView) findViewById(R.id.txt_pay_doctor_level);
		txtHospital = (TextView) findViewById(R.id.txt_pay_hospital);
		txtDepart = (TextView) findViewById(R.id.txt_pay_depart);
		txtGoDate = (TextView) findViewById(R.id.txt_pay_go_date);
		linearPatient = (LinearLayout) findViewById(R.id.linear_pay_patient);
		txtPatient = (TextView) findViewById(R.id.txt_pay_patient);
		txtTotalFee = (TextView) findViewById(R.id.txt_pay_total_fee);
		txtActivity = (TextView) findViewById(R.id.txt_pay_activity);
		linearCoupon = (LinearLayout) findViewById(R.id.linear_pay_coupon);
		txtCoupon = (TextView) findViewById(R.id.txt_pay_coupon);
		txtBalance = (TextView) findViewById(R.id.txt_pay_balance);
		txtRealpay = (TextView) findViewById(R.id.txt_pay_realpay);
		btnPay = (Button) findViewById(R.id.btn_pay_submit);
		// Pay stays disabled until setPrepareValue or setOrderValue has filled in the amounts.
		btnPay.setEnabled(false);
	}

	private void initData() {
		if (submitItemModels != null) {
			// With orderId set this early, the coupon and patient rows ignore clicks, and the pay
			// button goes straight to startPay.
			orderId = submitItemModels.getId();
			getOrderInfoData();
		} else {
			// For a new booking the go date comes from the extra. For an existing order,
			// setOrderValue fills it instead.
			txtGoDate.setText(TextUtils.isEmpty(date) ? "" : date);
			getPrepareData();
		}
	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		linearCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Coupon and patient belong to the order once it is placed.
				if (TextUtils.isEmpty(orderId) && prepareModels != null) {
					LogCom.i("zyl", "订单支付-->选择优惠券");
					Intent intent = new Intent(OrderPayActivity.this, CashCouponActivity.class);
					intent.putExtra("openKeys", "pay_activity");
					intent.putExtra("doctorId", doctorId);
					intent.putExtra("totalFee", totalFee);
					startActivityForResult(intent, REQUEST_COUPON);
				}
			}
		});

		linearPatient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(orderId)) {
					LogCom.i("zyl", "订单支付-->选择就诊人");
					Intent intent = new Intent(OrderPayActivity.this, HistoryPatientActivity.class);
					intent.putExtra("pay_activity", true);
					startActivityForResult(intent, REQUEST_PATIENT);
				}
			}
		});

		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "订单支付-->支付");
				// The first press submits the order, and MSG_ORDERID_SUS then starts payment.
				// Later presses only pay.
				if (TextUtils.isEmpty(orderId)) {
					getOrderIdData();
				} else {
					startPay();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COUPON && resultCode == 301) {
			// A 301 without "couponchild" means no coupon is used.
			CashCouponChildModels coupon = data != null ? (CashCouponChildModels) data
					.getSerializableExtra("couponchild") : null;
			setCoupon(coupon);
		} else if (requestCode == REQUEST_PATIENT && resultCode == Activity.RESULT_OK
				&& data != null) {
			// If no patient is ever picked, getOrderIdData submits type "2" with empty name,
			// mobile and identity.
			patientModels = (HistoryPatientChildModels) data.getSerializableExtra("patientInfo");
			txtPatient.setText(patientModels != null ? patientModels.getName() : "");
		}
	}

	private void setDoctorValue(DoctorListItemDocModels doctor) {
		if (doctor != null) {
			txtDoctorName.setText(doctor.getName());
			txtDoctorLevel.setText(doctor.getLevel_text());
			txtHospital.setText(doctor.getHospital());
			txtDepart.setText(doctor.getDept_label());
		}
	}

	/**
	 * Takes the server's amounts exactly as they come. They are not recomputed unless a coupon is
	 * picked.
	 */
	private void setPrepareValue(PreparePayItemModels item) {
		setDoctorValue(item.getDoctor());
		totalFee = item.getTotalFee();
		activityMoney = item.getActivityMoney();
		totalBalance = item.getTotalBalance();
		moneyCoupon = item.getMoneyCoupon();
		moneyUsed = item.getMoneyUsed();
		moneyRealpay = item.getMoneyRealpay();
		// The server picks the best coupon, if any, to begin with.
		couponId = item.getMaxCouponId() > 0 ? String.valueOf(item.getMaxCouponId()) : "";
		String activityDesc = item.getActivityDesc();
		txtActivity.setText(getString(R.string.discount_info,
				TextUtils.isEmpty(activityDesc) ? getString(R.string.rmb,
						String.valueOf(activityMoney)) : activityDesc));
		setMoneyValue();
		btnPay.setEnabled(true);
	}

	/**
	 * Unlike setPrepareValue, this does not set totalBalance or couponId. The coupon row is
	 * unavailable anyway, because orderId is already set.
	 */
	private void setOrderValue(OrderListChildModels order) {
		setDoctorValue(order.getDoctor());
		txtGoDate.setText(TextUtils.isEmpty(order.getGoDate()) ? "" : order.getGoDate());
		OrderPatientModels patient = order.getPatient();
		txtPatient.setText(patient != null && !TextUtils.isEmpty(patient.getName()) ? patient
				.getName() : "");
		totalFee = order.getTotalFee();
		activityMoney = order.getActivityMoney();
		moneyCoupon = order.getMoneyCoupon();
		moneyUsed = order.getMoneyUsed();
		moneyRealpay = order.getMoneyRealpay();
		outTradeNo = order.getOutTradeNo();
		String activityDesc = order.getActivityDesc();
		txtActivity.setText(getString(R.string.discount_info,
				TextUtils.isEmpty(activityDesc) ? getString(R.string.rmb,
						String.valueOf(activityMoney)) : activityDesc));
		setMoneyValue();
		btnPay.setEnabled(true);
	}

	/**
	 * A new coupon changes what is left for the balance and for payment: the coupon comes off the
	 * fee after the activity discount, the balance covers what it can of the rest.
	 */
	private void setCoupon(CashCouponChildModels coupon) {
		// Example: totalFee 100 and activityMoney 20 give payable 80. A type 1 coupon with par
		// value 30 gives moneyCoupon 30 and rest 50. With totalBalance 40, moneyUsed is 40 and
		// moneyRealpay is 10. A type 2 coupon gives moneyCoupon 80 and moneyRealpay 0. Math.max
		// keeps payable at 0 when the discount exceeds the fee.
		int payable = Math.max(totalFee - activityMoney, 0);
		if (coupon != null) {
			couponId = String.valueOf(coupon.getId());
			int couponValue = coupon.getType() >= COUPON_TYPE_FREE ? payable : coupon
					.getPar_value();
			// The cap at payable keeps rest from going below zero, however large the par value.
			moneyCoupon = Math.min(couponValue, payable);
		} else {
			couponId = "";
			moneyCoupon = 0;
		}
		int rest = payable - moneyCoupon;
		moneyUsed = Math.min(totalBalance, rest);
		moneyRealpay = rest - moneyUsed;
		setMoneyValue();
	}

	private void setMoneyValue() {
		txtTotalFee.setText(getString(R.string.rmb, String.valueOf(totalFee)));
		// A chosen coupon shows its amount even when that amount is 0. Only an empty couponId
		// together with a zero amount shows the "unused" text.
		if (TextUtils.isEmpty(couponId) && moneyCoupon == 0) {
			txtCoupon.setText(R.string.unuse_coupon);
		} else {
			txtCoupon.setText(getString(R.string.rmb, String.valueOf(moneyCoupon)));
		}
		txtBalance.setText(getString(R.string.rmb, String.valueOf(moneyUsed)));
		txtRealpay.setText(getString(R.string.rmb, String.valueOf(moneyRealpay)));
		// The pay button shows the amount still to pay.
		btnPay.setText(getString(R.string.pay_money, String.valueOf(moneyRealpay)));
	}

	private void getPrepareData() {
		loadingDialog.show();
		// currRequest is set before the request is queued, so onHttpRecvOK already sees the right
		// value when the answer arrives.
		currRequest = REQUEST_PREPARE;
		HttpParameter params = HttpApiTool.getPayInfoRequest(scheduleId, userId,
				isVip ? VIP_SIGN : NORMAL_SIGN, doctorId, date);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	private void getOrderInfoData() {
		loadingDialog.show();
		currRequest = REQUEST_ORDER_INFO;
		HttpParameter params = HttpApiTool.getUpdateOrderRequest(userId, orderId);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	private void getOrderIdData() {
		loadingDialog.show();
		// Type "1" is used only when a patient was picked in HistoryPatientActivity.
		String type = patientModels != null ? TYPE_PATIENT_KNOWN : TYPE_PATIENT_LATER;
		String name = patientModels != null ? patientModels.getName() : "";
		String mobile = patientModels != null ? patientModels.getMobile() : "";
		String identity = patientModels != null ? patientModels.getIdentity() : "";
		// The amounts sent are those worked out on this screen, as left by setPrepareValue or
		// setCoupon.
		HttpParameter params = HttpApiTool.getOrderIdRequest(userId, type,
				String.valueOf(moneyRealpay), String.valueOf(moneyUsed), scheduleId, date,
				couponId, name, mobile, identity, PAID_TYPE_ALIPAY,
				isVip ? VIP_SIGN : NORMAL_SIGN, doctorId);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	private void postPayFinished() {
		// No loadingDialog.show here, because the dialog opened by startPay is still showing.
		currRequest = REQUEST_FINISHED;
		HttpParameter params = HttpApiTool.postAlipayFinishedRequest(userId, orderId,
				String.valueOf(moneyRealpay));
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	/**
	 * PayTask blocks until it answers, so it runs on the pool and its answer comes back as
	 * MSG_PAY_RESULT.
	 */
	private void startPay() {
		loadingDialog.show();
		// Example: an outTradeNo of abc and a moneyRealpay of 10 give
		// out_trade_no="abc"&total_fee="10".
		final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&total_fee=\""
				+ moneyRealpay + "\"";
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(OrderPayActivity.this);
				String result = payTask.pay(orderInfo, true);
				// The answer is carried as msg.obj, so mHandler can read it on the main thread.
				Message msg = mHandler.obtainMessage(MSG_PAY_RESULT, result);
				mHandler.sendMessage(msg);
			}
		};
		ThreadPoolManager.getInstance().execute(payRunnable);
	}

	/**
	 * Reads the status out of "resultStatus={9000};memo={...};result={...}".
	 */
	private String getResultStatus(String result) {
		// Example: for "resultStatus={9000};memo={}" the key is found at 0, and end is the first
		// "}" after it, so "9000" is returned. Without the key, start and end are both -1 and null
		// is returned. Empty braces give an empty string.
		String key = "resultStatus={";
		if (!TextUtils.isEmpty(result)) {
			int start = result.indexOf(key);
			int end = start >= 0 ? result.indexOf("}", start) : -1;
			if (end > start) {
				return result.substring(start + key.length(), end);
			}
		}
		return null;
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// Tag 116 marks the order-submission answer whatever currRequest holds; every other answer
		// is sorted by currRequest.
		if (tag == 116) {
			orderIdModels = GsonParse.getOrderIdModelsData(result);
			failModels = orderIdModels;
			if (orderIdModels != null && "0".equals(orderIdModels.getCode())
					&& orderIdModels.getData() != null) {
				mHandler.sendEmptyMessage(MSG_ORDERID_SUS);
			} else {
				mHandler.sendEmptyMessage(MSG_PAY_FAIL);
			}
		} else if (currRequest == REQUEST_PREPARE) {
			prepareModels = GsonParse.getPreparePayData(result);
			failModels = prepareModels;
			if (prepareModels != null && "0".equals(prepareModels.getCode())
					&& prepareModels.getData() != null) {
				mHandler.sendEmptyMessage(MSG_PREPARE_SUS);
			} else {
				mHandler.sendEmptyMessage(MSG_PAY_FAIL);
			}
		} else if (currRequest == REQUEST_ORDER_INFO) {
			orderDetailModels = GsonParse.getOrderDetailData(result);
			failModels = orderDetailModels;
			if (orderDetailModels != null && "0".equals(orderDetailModels.getCode())
					&& orderDetailModels.getData() != null) {
				mHandler.sendEmptyMessage(MSG_ORDER_INFO_SUS);
			} else {
				mHandler.sendEmptyMessage(MSG_PAY_FAIL);
			}
		} else {
			updateOrderModels = GsonParse.getUpdateOrderData(result);
			failModels = updateOrderModels;
			if (updateOrderModels != null && "0".equals(updateOrderModels.getCode())) {
				mHandler.sendEmptyMessage(MSG_FINISHED_SUS);
			} else {
				mHandler.sendEmptyMessage(MSG_PAY_FAIL);
			}
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// failModels is cleared so that MSG_PAY_FAIL falls back to the generic error text and
		// never shows a stale server message.
		failModels = null;
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_PAY_NOTNET);
		} else {
			mHandler.sendEmptyMessage(MSG_PAY_FAIL);
		}
	}

	private void isFreshenPages() {
		// The flag is written only when it is not already set.
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
		if (!isFreshen) {
			SharedprefsUtil.getInstance().setFreshenPage(true);
		}
	}

	/**
	 * A cached login counts only when its code is "0". The cached model is kept for
	 * getLoginUserid.
	 */
	private boolean isLogin() {
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		return loginModels != null ? "0".equals(loginModels.getCode()) : false;
	}

	private String getLoginUserid() {
		// Needs loginModels set by isLogin. Returns null when the login has no data.
		LoginItemModels loginItem = loginModels.getData();
		return loginItem != null ? String.valueOf(loginItem.getId()) : null;
	}
}
