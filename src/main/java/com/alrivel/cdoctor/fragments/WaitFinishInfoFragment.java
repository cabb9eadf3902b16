/*
 * Collects a patient's name, phone number and optional ID code for an order, lets the user fill
 * name and phone from the history-patient screen, and submits them on a worker pool. The HTTP
 * callbacks only turn the outcome into a message for mHandler. On failure the handler dismisses
 * the loading dialog and shows an error. On success it updates the order screen, sets the
 * shared-preference refresh flag, hides waittingDoctorMain and swaps in WaitLookFragment for the
 * same order. The order and the "from" marker are read from the arguments in onCreate, before the
 * views are built.
 */
package com.alrivel.cdoctor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.activity.HistoryPatientActivity;
import com.alrivel.cdoctor.activity.MyOrderActivity;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.HistoryPatientChildModels;
import com.alrivel.cdoctor.models.OrderInfoModels;
import com.alrivel.cdoctor.models.UpdatePatientItemModels;
import com.alrivel.cdoctor.models.UpdatePatientModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 实现 待完善信息的 fragment
 */
public class WaitFinishInfoFragment extends BaseFragment implements
		IHttpDataListener<Integer, Integer, String> {
	/**
	 * Message what values; they only need to differ from each other within mHandler.
	 */
	private static final int MSG_FINISH_FAIL = 1002;
	private static final int MSG_FINISH_NOT_NET = 1003;
	private static final int MSG_FINISH_SUS = 1005;

	private View mRootView = null;
	private EditText editFinishRealname = null;
	private EditText editFinishPhone = null;
	private EditText editFinishIdcode = null;

	private TextView txtNoticeHistory = null;
	private Button btnFinishSubmit = null;
	private OrderInfoModels orderItem = null;

	private LinearLayout waittingDoctorMain = null;
	/**
	 * Origin marker from the "from" argument; any non-empty value sets the refresh flag on
	 * success, and "myOrder" also pushes the patient to the hosting MyOrderActivity.
	 */
	private String isFrom = null;
	private TextView txtFinishNotice = null;

	public WaitFinishInfoFragment() {
	}

	/**
	 * The order also goes into the arguments, which onCreate reads, so a fragment the system
	 * recreates through the no-arg constructor keeps it.
	 */
	public WaitFinishInfoFragment(OrderInfoModels item) {
		orderItem = item;
		setArguments(new Bundle());
		getArguments().putSerializable("orderItem", item);
	}

	/**
	 * Casts the host to MyOrderActivity only when isFrom is "myOrder", so other hosts are not
	 * cast; the data comes from the last successful response held in patientModels.
	 */
	private void setMyOrderUserName() {
		if (patientModels != null && !TextUtils.isEmpty(isFrom)
				&& isFrom.equals("myOrder")) {
			UpdatePatientItemModels item = patientModels.getData();

			MyOrderActivity myOrderActivity = (MyOrderActivity) getActivity();
			myOrderActivity.setUserName(item);

		}
	}

	/**
	 * Leaves the refresh flag true whenever isFrom is non-empty; it writes only when the flag was
	 * false.
	 */
	private void isFreshenPages() {
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
		if (!TextUtils.isEmpty(isFrom)) {
			if (!isFreshen) {
				SharedprefsUtil.getInstance().setFreshenPage(true);
			}
		}
	}

	private void setWaittingDoctorMain(boolean isShow) {
		if (waittingDoctorMain != null) {
			waittingDoctorMain.setVisibility((isShow ? View.VISIBLE
					: View.GONE));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			orderItem = (OrderInfoModels) bundle.getSerializable("orderItem");
			isFrom = bundle.getString("from");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.home_item_notice_finish_info);
		initViews(mRootView);
		return mRootView;
	}

	@Override
	protected void initViews(View mRootView) {
		if (mRootView != null) {
			editFinishRealname = (EditText) mRootView
					.findViewById(R.id.edit_finish_realname);
			editFinishPhone = (EditText) mRootView
					.findViewById(R.id.edit_finish_phone);
			editFinishIdcode = (EditText) mRootView
					.findViewById(R.id.edit_finish_idcode);

			txtNoticeHistory = (TextView) mRootView
					.findViewById(R.id.txt_notice_history);
			btnFinishSubmit = (Button) mRootView
					.findViewById(R.id.btn_finish_submit);
			txtFinishNotice = (TextView) mRootView
					.findViewById(R.id.txt_finish_notice);
			waittingDoctorMain = (LinearLayout) mRootView
					.findViewById(R.id.waitting_doctor_finish_idcode);

			setViewValue();
			setViewsListener();
		}
	}

	private void setViewValue() {
		if (orderItem != null && txtFinishNotice != null) {
			// For an order with date D and doctor name N, the notice reads "D N医生".
			txtFinishNotice.setText(new StringBuilder().append(
					orderItem.getDate()).append(" ").append(orderItem.getName())
					.append("医生").toString());
		}
	}

	@Override
	protected void setViewsListener() {
		// Launched through the activity with request code 3001, so the activity's onActivityResult
		// receives the result. This fragment sees it only if the activity forwards it. The history
		// screen picks a patient and returns it in its pay_activity mode.
		txtNoticeHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCom.d("zyl", "待完善信息--->历史患者");
				Intent it = new Intent(getActivity(),
						HistoryPatientActivity.class);
				it.putExtra("pay_activity", true);
				getActivity().startActivityForResult(it, 3001);
			}
		});

		btnFinishSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = getTxtString(editFinishRealname);
				String phoneNum = getTxtString(editFinishPhone);
				String idCode = getTxtString(editFinishIdcode);

				// Checks run in order and stop at the first failure: empty name, empty phone, then
				// phone format through ComUtils.isMobileNO. The ID code is sent as entered, even
				// when empty.
				if (TextUtils.isEmpty(name)) {
					ToastShow("姓名不能为空~!");
				} else if (TextUtils.isEmpty(phoneNum)) {
					ToastShow("电话号码不能为空~!");
				} else if (!ComUtils.isMobileNO(phoneNum)) {
					ToastShow("电话号码格式不对~!");
				} else {
					MobclickAgent.onEvent(getActivity(), "order-otherinfo");
					// Needs orderItem, which comes from the arguments or the one-argument
					// constructor.
					getPatientInfoData(orderItem.getOrderid(), idCode, name,
							phoneNum);
					LogCom.d("zyl", "待完善信息--->提交");
				}
			}
		});
	}

	private void getPatientInfoData(String orderid, String identifycode,
			String username, String mobile) {
		// The dialog stays up until mHandler handles one of the three result messages.
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getUpdatePatientRequest(orderid,
				identifycode, username, mobile);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// Runs on whatever thread ObtainRunnable calls back on, so it only stores the parsed
		// result in patientModels and leaves all UI work to mHandler. Only a non-null result with
		// code "0" counts as success.
		patientModels = GsonParse.getUpdatePatientData(result);
		if (patientModels != null && patientModels.getCode().equals("0")) {
			mHandler.sendEmptyMessage(MSG_FINISH_SUS);
		} else {
			mHandler.sendEmptyMessage(MSG_FINISH_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// An error while the device reports no network gets the no-network message; any other
		// error is a generic submit failure.
		boolean isNet = NetWorkUtil.isNetworkAvailable(getActivity());
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_FINISH_NOT_NET);
		} else {
			mHandler.sendEmptyMessage(MSG_FINISH_FAIL);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode: the history screen returns RESULT_OK with
		// the chosen patient.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Only name and phone are copied from the chosen patient; the ID code field is left as
			// it is.
			if (data != null) {
				HistoryPatientChildModels hisPatientModels = (HistoryPatientChildModels) data
						.getSerializableExtra("patientInfo");
				editFinishRealname.setText(hisPatientModels.getName());
				editFinishPhone.setText(hisPatientModels.getMobile());
				LogCom.d("zyl", "待完善信息--->WaitFinishInfoFragment--->"
						+ hisPatientModels.getName());
			}
			break;
		}
	}

	/**
	 * Written by onHttpRecvOK and read by setMyOrderUserName when the success message is handled.
	 */
	private UpdatePatientModels patientModels = null;
	/**
	 * Created without a Looper argument, so it handles messages on the Looper of the thread that
	 * constructs the fragment.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_FINISH_FAIL:
				loadingDialog.dismiss();
				ToastShow("提交失败,请重试~!");
				break;
			case MSG_FINISH_NOT_NET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
			// Success order: dismiss the dialog, update the host and the refresh flag, hide
			// waittingDoctorMain, then hand the same order to WaitLookFragment in the
			// linear_notice_finish container.
			case MSG_FINISH_SUS:
				loadingDialog.dismiss();
				setMyOrderUserName();
				isFreshenPages();
				setWaittingDoctorMain(false);

				Bundle arguments = new Bundle();
				arguments.putSerializable("orderItem", orderItem);

				replaceChildFragment(R.id.linear_notice_finish,
						WaitLookFragment.class, arguments);
				break;
			}
		}
	};
}
