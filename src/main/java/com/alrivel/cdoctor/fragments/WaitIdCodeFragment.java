/*
 * Collects a patient's real name and ID number for one order, sends them to the server, and on
 * success swaps its form for the waiting page of the same order. The order comes from the
 * arguments in onCreate, and the optional "from" argument decides what else the success path
 * touches. The request runs on a thread pool. The HTTP callbacks only parse the reply and post a
 * message code to mHandler, and all dialog, toast and view work happens in handleMessage.
 * patientModels is shared between the reply callback and the success step that updates the host
 * activity's user name.
 */
package com.alrivel.cdoctor.fragments;

import android.annotation.SuppressLint;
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
import com.alrivel.cdoctor.activity.MyOrderActivity;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.OrderInfoModels;
import com.alrivel.cdoctor.models.UpdatePatientItemModels;
import com.alrivel.cdoctor.models.UpdatePatientModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 待看病-->待完善身份证信息
 * */
public class WaitIdCodeFragment extends BaseFragment implements IHttpDataListener<Integer, Integer, String>{

	private View mRootView = null;
	private EditText editIdcodeRealname = null;
	private EditText editFinishIdcode = null;
	private Button btnIdcodeSubmit = null;
	private OrderInfoModels orderItem = null;//订单详情字段
	private LinearLayout waittingDoctorIdcodeMain = null;
	/**
	 * The "from" argument stays null unless the caller put one in. "myOrder" makes the success
	 * path update MyOrderActivity, and any non-empty value sets the refresh flag.
	 */
	private String isFrom = null;
	private TextView txtIdcodeNotice = null;
	
	/**
	 * Written by onHttpRecvOK on every reply, and read by setMyOrderUserName when the success
	 * message runs.
	 */
	private UpdatePatientModels patientModels = null;
	/**
	 * Message codes the HTTP callbacks send to mHandler: failure, no network, success.
	 */
	private static final int MSG_IDCODE_FAIL = 1002;
	private static final int MSG_IDCODE_NOT_NET = 1003;
	private static final int MSG_IDCODE_SUS = 1005;
	
	public WaitIdCodeFragment() {
		
	}

	/**
	 * Used by WaitMainFragment. The order also goes into the arguments, which onCreate reads, so a
	 * fragment the system recreates through the no-arg constructor keeps it.
	 */
	public WaitIdCodeFragment(OrderInfoModels orderItem) {
		this.orderItem = orderItem;
		setArguments(new Bundle());
		getArguments().putSerializable("orderItem", orderItem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle!=null){
			OrderInfoModels data = (OrderInfoModels) bundle.getSerializable("orderItem");
			this.orderItem = data;
			isFrom = bundle.getString("from");
		}
	}

	private void setMyOrderUserName() {
		if(patientModels!=null){
			// The host is cast to MyOrderActivity only when "from" is "myOrder", so other hosts
			// never reach the cast.
			if(!TextUtils.isEmpty(isFrom)&&isFrom.equals("myOrder")){
				UpdatePatientItemModels item = patientModels.getData();
				MyOrderActivity myOrderActivity = (MyOrderActivity) getActivity();
				myOrderActivity.setUserName(item);
			}
		}
		
	}

	private void setWaittingDoctorIdcodeMain(boolean isShow) {
		if(waittingDoctorIdcodeMain!=null){
			waittingDoctorIdcodeMain.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * Each case dismisses the loading dialog that getPatientInfoData showed. On success the steps
	 * run in order: update the host's name, set the refresh flag, hide the form, then put a
	 * WaitLookFragment with the same order into linear_notice_idcode.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_IDCODE_FAIL:
				loadingDialog.dismiss();
				ToastShow("提交失败,请重试~!");
				break;
				
			case MSG_IDCODE_NOT_NET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
				
			case MSG_IDCODE_SUS:
				loadingDialog.dismiss();
				setMyOrderUserName();
				isFreshenPages();
				setWaittingDoctorIdcodeMain(false);
				Bundle arguments = new Bundle();
				arguments.putSerializable("orderItem", orderItem);
				replaceChildFragment(R.id.linear_notice_idcode, WaitLookFragment.class,arguments);
				break;

			}
		}
		
	};

	/*
	 *是否刷新待看病主页面 
	 */
	private void isFreshenPages() {
		// The flag is only ever set to true here, and only when isFrom is non-empty. With isFrom
		// "myOrder" and the flag false it becomes true. With isFrom null it is left as it was.
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
		if(!TextUtils.isEmpty(isFrom)){
			if(!isFreshen){
				SharedprefsUtil.getInstance().setFreshenPage(true);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState,R.layout.home_item_notice_idcode);
		initViews(mRootView);
		return mRootView;
	}
	
	@Override
	protected void initViews(View mRootView) {
		if(mRootView!=null){
			editIdcodeRealname = (EditText) mRootView.findViewById(R.id.edit_idcode_realname);
			editFinishIdcode = (EditText) mRootView.findViewById(R.id.edit_idcode_idcode);
			btnIdcodeSubmit = (Button) mRootView.findViewById(R.id.btn_idcode_submit);
			waittingDoctorIdcodeMain = (LinearLayout) mRootView.findViewById(R.id.waitting_doctor_idcode);
			txtIdcodeNotice = (TextView) mRootView.findViewById(R.id.txt_idcode_notice);
			//设置界面数据
			setViewValue();
			setViewsListener();
		}
	}
	
	/*
	 * 设置界面数据
	 */
	private void setViewValue() {
		// Builds the date, a space, the doctor's name, then "医生".
		if(orderItem!=null&&txtIdcodeNotice!=null){
			txtIdcodeNotice.setText(new StringBuilder().append(orderItem.getDate())
					.append(" ").append(orderItem.getName()).append("医生").toString());
		}
	}

	@Override
	protected void setViewsListener() {
		btnIdcodeSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name is checked before the ID number, so at most one toast shows per tap.
				// The mobile number is sent as null.
				String name = getTxtString(editIdcodeRealname);
				String idCode = getTxtString(editFinishIdcode);
				if(TextUtils.isEmpty(name)){
					ToastShow("姓名不能为空~!");
				}else{
					if(TextUtils.isEmpty(idCode)){
						ToastShow("身份证号码不能为空~!");
					}else{
						//umeng统计
						MobclickAgent.onEvent(getActivity(), "order-selfinfo");
						LogCom.d("zyl", "待看诊--需完善信息--->提交");
						getPatientInfoData(orderItem.getOrderid(), idCode, name, null);
					}
				}
			}
		});
	}

	/*
	 * 完善用户信息接口(网络请求)
	 */
	private void getPatientInfoData(String orderid,String identifycode,String username,String mobile) {
		// The dialog is shown before the request starts, and each result message dismisses it.
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getUpdatePatientRequest(orderid, identifycode, username, mobile);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this,params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// Only a reply that parses and has code "0" counts as success. An unparseable reply or any
		// other code sends the failure message.
		patientModels = GsonParse.getUpdatePatientData(result);
		if(patientModels!=null){
			if(patientModels.getCode().equals("0")){
				mHandler.sendEmptyMessage(MSG_IDCODE_SUS);
			}else{
				mHandler.sendEmptyMessage(MSG_IDCODE_FAIL);
			}
		}else{
			mHandler.sendEmptyMessage(MSG_IDCODE_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// The network is checked when the error arrives. No network gives the no-network toast,
		// and otherwise the generic failure toast.
		boolean isNet = NetWorkUtil.isNetworkAvailable(getActivity());
		if(!isNet){
			mHandler.sendEmptyMessage(MSG_IDCODE_NOT_NET);
		}else{
			mHandler.sendEmptyMessage(MSG_IDCODE_FAIL);
		}
	}

}
