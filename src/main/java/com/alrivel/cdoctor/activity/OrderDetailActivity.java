/*
 * Loads one order and shows it, then lets the user share its health card or go on to cancel it.
 * getOrderDetailData hands the request to the shared thread pool, and the answer comes back on a
 * pool thread through onHttpRecvOK or onHttpRecvError. Those callbacks only parse the answer into
 * detailModels and post a message code. mHandler then does all view work on the main thread.
 * orderModels stays null until the first successful answer, and both the share and cancel buttons
 * do nothing while it is null. Returning from CancelOrderActivity starts the same load again.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.TimeLinesAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.OrderDetailModels;
import com.alrivel.cdoctor.models.OrderListChildModels;
import com.alrivel.cdoctor.models.OrderListCurrentState;
import com.alrivel.cdoctor.models.OrderPatientModels;
import com.alrivel.cdoctor.models.SharedModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.alrivel.cdoctor.wxapi.ShareManager;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

import java.util.ArrayList;

/**
 * 订单详情. Opened from the order list with the "orderId" extra. It loads the order with
 * getUpdateOrderRequest, shows it with its progress, shares its health card and, while the order
 * is cancelable, opens CancelOrderActivity.
 */
public class OrderDetailActivity extends BaseActionBarActivity implements
		IHttpDataListener<Integer, Integer, String> {

	/**
	 * Message codes that the HTTP callbacks post to mHandler. Only their difference from each
	 * other matters.
	 */
	private static final int MSG_DETAIL_SUS = 1001;
	private static final int MSG_DETAIL_FAIL = 1002;
	private static final int MSG_DETAIL_NOTNET = 1003;

	/**
	 * Request code for CancelOrderActivity. onActivityResult checks only this code and ignores the
	 * result code.
	 */
	private static final int REQUEST_CANCEL = 400;

	private TextView txtState = null;
	private TextView txtCode = null;
	private TextView txtCtime = null;
	private TextView txtDoctorName = null;
	private TextView txtDoctorLevel = null;
	private TextView txtHospital = null;
	private TextView txtDepart = null;
	private TextView txtGoDate = null;
	private TextView txtPatient = null;
	private TextView txtTotalFee = null;
	private TextView txtActivity = null;
	private TextView txtCoupon = null;
	private TextView txtBalance = null;
	private TextView txtRealpay = null;
	private ListView listTimeLines = null;
	private Button btnCancel = null;

	private TimeLinesAdapter timeLinesAdapter = null;

	private LoginModels loginModels = null;
	private String userId = null;
	private String orderId = null;

	/**
	 * Last parsed answer. It is written on a pool thread in onHttpRecvOK and read on the main
	 * thread by mHandler. It is null if parsing returned nothing.
	 */
	private OrderDetailModels detailModels = null;
	/**
	 * Set only on MSG_DETAIL_SUS. Share, cancel and setOrderViewValue all test it for null first.
	 */
	private OrderListChildModels orderModels = null;

	/**
	 * HTTP results come back on a pool thread and are handled here on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DETAIL_SUS:
				loadingDialog.dismiss();
				// onHttpRecvOK posts this code only after checking for code "0" and a non-null
				// data, so orderModels is never null here.
				orderModels = detailModels.getData();
				setOrderViewValue();
				break;
			case MSG_DETAIL_FAIL:
				loadingDialog.dismiss();
				// If the answer was parsed and carries a message, that message is shown; otherwise
				// the generic failure text is shown.
				if (detailModels != null && !TextUtils.isEmpty(detailModels.getMessage())) {
					ToastShow(detailModels.getMessage());
				} else {
					ToastShow(R.string.get_order_fail);
				}
				break;
			case MSG_DETAIL_NOTNET:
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
		// Must run before init and getOrderDetailData, because the request is built from orderId
		// and userId.
		getIntents();
		setActionbarTitle(R.string.my_order);
		isLeft(View.GONE);
		isImgBack(true);
		isShowShareCollect(true);
		setContentView(R.layout.order_detail_page);
		init();
		initListener();
		getOrderDetailData();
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
			orderId = intent.getStringExtra("orderId");
		}
		// isLogin also stores loginModels, which getLoginUserid reads, so the two calls must stay
		// in this order. When not logged in, userId stays null and the request is still sent with
		// it.
		if (isLogin()) {
			userId = getLoginUserid();
		}
	}

	@Override
	protected void init() {
		// Only the share button of the title bar is used here.
		if (imgCollect != null) {
			imgCollect.setVisibility(View.GONE);
		}
		txtState = (TextView) findViewById(R.id.txt_order_detail_state);
		txtCode = (TextView) findViewById(R.id.txt_order_detail_code);
		txtCtime = (TextView) findViewById(R.id.txt_order_detail_ctime);
		txtDoctorName = (TextView) findViewById(R.id.txt_order_detail_doctor_name);
		txtDoctorLevel = (TextView) findViewById(R.id.txt_order_detail_doctor_level);
		txtHospital = (TextView) findViewById(R.id.txt_order_detail_hospital);
		txtDepart = (TextView) findViewById(R.id.txt_order_detail_depart);
		txtGoDate = (TextView) findViewById(R.id.txt_order_detail_go_date);
		txtPatient = (TextView) findViewById(R.id.txt_order_detail_patient);
		txtTotalFee = (TextView) findViewById(R.id.txt_order_detail_total_fee);
		txtActivity = (TextView) findViewById(R.id.txt_order_detail_activity);
		txtCoupon = (TextView) findViewById(R.id.txt_order_detail_coupon);
		txtBalance = (TextView) findViewById(R.id.txt_order_detail_balance);
		txtRealpay = (TextView) findViewById(R.id.txt_order_detail_realpay);
		listTimeLines = (ListView) findViewById(R.id.list_order_detail_timelines);
		btnCancel = (Button) findViewById(R.id.btn_order_detail_cancel);

		// The adapter starts empty and is filled by updateTimeLine once an order arrives.
		timeLinesAdapter = new TimeLinesAdapter(this, new ArrayList<OrderListCurrentState>());
		listTimeLines.setAdapter(timeLinesAdapter);
	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "订单详情-->分享键");
				// getSharedModels reads orderModels without a null check, so sharing waits for a
				// loaded order.
				if (orderModels != null) {
					// WXShareDialogActivity reads this context to tell an order share apart.
					ShareManager.getInstance().setmContext(OrderDetailActivity.this);
					ComUtils.startForSharedActivity(OrderDetailActivity.this, getSharedModels());
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "订单详情-->取消订单");
				if (orderModels != null) {
					Intent intent = new Intent(OrderDetailActivity.this, CancelOrderActivity.class);
					// Status and id come from the loaded order, not from the "orderId" extra.
					intent.putExtra(CancelOrderActivity.STATUS_PAY, orderModels.getStatus());
					intent.putExtra("orderId", String.valueOf(orderModels.getOrderId()));
					startActivityForResult(intent, REQUEST_CANCEL);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CancelOrderActivity sets no result, so the order is loaded again to show its new state.
		if (requestCode == REQUEST_CANCEL) {
			getOrderDetailData();
		}
	}

	/**
	 * Fills every view from orderModels. When the doctor is null, the four doctor views keep their
	 * old text. An empty go date also leaves its view as it was.
	 */
	private void setOrderViewValue() {
		if (orderModels == null) {
			return;
		}
		txtState.setText(orderModels.getStatusDesc());
		txtCode.setText(getString(R.string.order_list_number,
				String.valueOf(orderModels.getOrderId())));
		txtCtime.setText(orderModels.getCtime());

		DoctorListItemDocModels doctor = orderModels.getDoctor();
		if (doctor != null) {
			txtDoctorName.setText(doctor.getName());
			txtDoctorLevel.setText(doctor.getLevel_text());
			txtHospital.setText(doctor.getHospital());
			txtDepart.setText(doctor.getDept_label());
		}

		String goDate = orderModels.getGoDate();
		if (!TextUtils.isEmpty(goDate)) {
			// The raw go date is reformatted with the pattern given here through
			// ComUtils.getDateFormat.
			txtGoDate.setText(ComUtils.getDateFormat("yyyy年MM月dd日 HH:mm", goDate));
		}

		OrderPatientModels patient = orderModels.getPatient();
		txtPatient.setText(patient != null && !TextUtils.isEmpty(patient.getName()) ? patient
				.getName() : "");

		// Each amount is an integer from the model, turned into text and placed into the
		// R.string.rmb format.
		txtTotalFee.setText(getString(R.string.rmb, String.valueOf(orderModels.getTotalFee())));
		String activityDesc = orderModels.getActivityDesc();
		// The discount line shows the activity description if it has one; otherwise it shows the
		// activity amount in the rmb format.
		txtActivity.setText(getString(R.string.discount_info,
				TextUtils.isEmpty(activityDesc) ? getString(R.string.rmb,
						String.valueOf(orderModels.getActivityMoney())) : activityDesc));
		txtCoupon.setText(getString(R.string.rmb, String.valueOf(orderModels.getMoneyCoupon())));
		txtBalance.setText(getString(R.string.rmb, String.valueOf(orderModels.getMoneyUsed())));
		txtRealpay.setText(getString(R.string.rmb, String.valueOf(orderModels.getMoneyRealpay())));

		timeLinesAdapter.updateTimeLine(orderModels.getProgress_content());

		// The button shows only while the server marks the order cancelable. After a reload that
		// follows a cancel, the same line hides it again.
		btnCancel.setVisibility(orderModels.getCancelable() ? View.VISIBLE : View.GONE);
	}

	/**
	 * The order's health card, shared the way MyOrderActivity shares it.
	 */
	private SharedModels getSharedModels() {
		DoctorListItemDocModels doctor = orderModels.getDoctor();
		// Hospital, department, name and level are joined with no separators. With no doctor the
		// text is empty.
		String doctorInfo = doctor != null ? doctor.getHospital() + doctor.getDept_label()
				+ doctor.getName() + doctor.getLevel_text() : "";
		String content = getString(R.string.doctor_detail_share, doctorInfo);
		// The health card address is built from the order id. It is used both as the share URL and
		// inside the message text.
		String preUrl = getString(R.string.health_card_url,
				String.valueOf(orderModels.getOrderId()));

		SharedModels sharedModels = new SharedModels();
		sharedModels.setMsg(true);
		sharedModels.setResId(R.drawable.wx_share_doctor_head);
		sharedModels.setWeiboLogo(R.drawable.weibo_share_logo);
		sharedModels.setFrend(false);
		sharedModels.setTitle(getString(R.string.health_card_title));
		sharedModels.setContent(content);
		sharedModels.setShareUrl(preUrl);
		sharedModels.setMsgContent(getString(R.string.health_card_msg, orderModels.getGoDate(),
				doctorInfo, preUrl));
		return sharedModels;
	}

	/**
	 * Each call shows the loading dialog and queues a new request. The answer's tag is not
	 * checked, so any answer is treated as the order detail.
	 */
	private void getOrderDetailData() {
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getUpdateOrderRequest(userId, orderId);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// Runs on a pool thread. Success needs a parsed answer, code "0" and non-null data;
		// anything else counts as failure.
		detailModels = GsonParse.getOrderDetailData(result);
		if (detailModels != null && "0".equals(detailModels.getCode())
				&& detailModels.getData() != null) {
			mHandler.sendEmptyMessage(MSG_DETAIL_SUS);
		} else {
			mHandler.sendEmptyMessage(MSG_DETAIL_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// After a failed request, the connection is checked: with no network a different toast is
		// shown than for other errors.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_DETAIL_NOTNET);
		} else {
			mHandler.sendEmptyMessage(MSG_DETAIL_FAIL);
		}
	}

	private boolean isLogin() {
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		// A cached login counts only when its code is "0".
		return loginModels != null ? "0".equals(loginModels.getCode()) : false;
	}

	/**
	 * Needs loginModels set by isLogin. Returns null when the cached login has no data.
	 */
	private String getLoginUserid() {
		LoginItemModels loginItem = loginModels.getData();
		return loginItem != null ? String.valueOf(loginItem.getId()) : null;
	}
}
