/*
 * Edits a patient record passed in the intent, or starts from empty fields when none is passed,
 * and can delete a passed record. onCreate runs init, which sets up the bar, inflates the layout,
 * finds the views and reads the intent and login cache; initListener then wires cancel, finish and
 * delete. Save and delete both send a request on a pool thread with this activity as the listener.
 * They share the isDeletePatient flag, which tells onHttpRecvOK which parser to use and
 * handleMessage which model's message to show. Results reach the UI through mHandler; on success
 * the shared refresh flag is set and the page closes.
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

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.DeletePatientModels;
import com.alrivel.cdoctor.models.HistoryPatientChildModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.PatientManagerModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.selfview.LoadingDialog;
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
 * 患者管理界面
 * 保存就诊信息
 */
public class PatientManagerActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String>{

	private EditText etPatientName,etPatientId,etPatientPhone;  
	private View vLine;
	private Button btnDeletePatient;
	/**
	 * Message codes from the HTTP callbacks; the success and failure codes are shared by save and
	 * delete.
	 */
	private static final int MSG_HISPATIENT_SUS = 1001;      
	private static final int MSG_HISPATIENT_FAIL = 1002;
	private static final int  MSG_HISPATIENT_NOTNET = 1003; //无网络
	/**
	 * Created in initView and shown while a save or delete request is running.
	 */
	protected LoadingDialog loadingDialog = null;
	private HistoryPatientChildModels historyPatientChildModels;
	/**
	 * Stays "" when no patient was passed, and that value is what a save sends.
	 */
	private String patientId = "";
	
	private  PatientManagerModels patientManagerModels; 
	private  DeletePatientModels deletePatientModels;
	/**
	 * Set only when a delete is confirmed, so the callbacks and the handler know which request is
	 * in flight. It is reset on a failure, on no network, or when a delete succeeds.
	 */
	Boolean isDeletePatient = false;
	private LoginModels loginModels = null;
	private String userId;
	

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
		setActionbarTitle(R.string.his_patient);
		isLeft(View.VISIBLE);
		isRight(true);
		isImgBack(false);
		setLeftText(R.string.cancel);
		setRightText(R.string.modify_finish);
		
		// The layout must be inflated before initView looks up the fields, and initView must run
		// before initData fills them.
		setContentView(R.layout.activity_patient_manager);
		initView();
		initData();
	}

	private void initView(){
		loadingDialog = new LoadingDialog(this);
		etPatientName = (EditText) findViewById(R.id.et_edit_patient_name);
		etPatientId = (EditText) findViewById(R.id.et_edit_patient_id);
		etPatientPhone = (EditText) findViewById(R.id.et_edit_patient_phone);
		btnDeletePatient = (Button) findViewById(R.id.btn_delete_patient);
		vLine = findViewById(R.id.v_line);
	}
	private void initData(){
		getIntents();
	}
	private void getIntents(){
		Intent intent = getIntent();
		if(intent!=null){
			// A missing extra leaves the model null, so the page stays in its empty state.
			historyPatientChildModels = (HistoryPatientChildModels) intent.getSerializableExtra("hisPatientModels");
		}
		if(historyPatientChildModels!=null){
			patientId = String.valueOf(historyPatientChildModels.getId());
			etPatientName.setText(historyPatientChildModels.getName());
			etPatientId.setText(historyPatientChildModels.getIdentity());
			etPatientPhone.setText(historyPatientChildModels.getMobile());
			// The delete button and its divider appear only for a passed patient, so a delete
			// always carries that patient's id.
			btnDeletePatient.setVisibility(View.VISIBLE);
			vLine.setVisibility(View.VISIBLE);
		}
		// userId stays null when the cache is missing or its code is not "0".
		if(isLogin()){
			userId = getLoginUserid();
		}
	}
	private boolean isLogin(){
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		return loginModels!=null? loginModels.getCode().equals("0"):false;
	}
	/**
	 * 获取已登录用户的Id
	 * @return
	 */
	private String getLoginUserid(){
		LoginItemModels loginItem = loginModels.getData();
		// Converts the numeric id to text, so 7 becomes "7"; returns null when the cache holds no
		// data.
		return (loginItem!=null?String.valueOf(loginItem.getId()):null);
	}

	// 初始化控件事件
	@Override
	protected void initListener() {
		
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}); 
		
		txtRight.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				
				String name = getTxtString(etPatientName);
				String phoneNum = getTxtString(etPatientPhone);
				// The identity field is read but not validated, so an empty value is submitted as
				// is.
				String identifyStr = getTxtString(etPatientId);
				
				if(TextUtils.isEmpty(name)){
					ToastShow(R.string.name_empty);
				}else if(TextUtils.isEmpty(phoneNum)){
					ToastShow(R.string.tel_code_empty);
				}else if(!ComUtils.isMobileNO(phoneNum)){
					ToastShow(R.string.tel_format_error);
				}else {
					// The analytics event is recorded before the request is sent, whatever its
					// outcome.
					MobclickAgent.onEvent(PatientManagerActivity.this, "order-otherinfo");
					savePatientInfo(userId,identifyStr,name,phoneNum,patientId);
					LogCom.d("zyl","待完善信息--->提交");
				}
			}
		});
		btnDeletePatient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(PatientManagerActivity.this).setTitle(R.string.dialog_toast)
				.setMessage(R.string.is_del_users)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag must be set before the request starts so that onHttpRecvOK
						// parses the reply as a delete.
						isDeletePatient = true;
						deletePatientInfo(patientId);
												
					}
				}).setNegativeButton(R.string.no, null)
				.show();
				
			}
		});
	}
	
	private void savePatientInfo(String userId,String identify,String username,String mobile,String patientId){
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getUpdatePatientRequest(userId, identify,username, mobile, patientId);
    	// This activity is the listener, so the reply arrives in onHttpRecvOK or onHttpRecvError.
    	ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params); 
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	private void deletePatientInfo(String patientId){
		loadingDialog.show();
		HttpParameter params = HttpApiTool.deletePatientInfoRequest(patientId);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	/**
	 * Created as a field on the main thread, so toasts and finish run there while the callbacks
	 * only post codes.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_HISPATIENT_SUS:
				loadingDialog.dismiss();
				if(isDeletePatient){
					// Success is only posted after the matching model parsed with code "0", so the
					// model read here is not null.
					ToastShow(deletePatientModels.getMessage());
					isDeletePatient = false;
				}else{
					ToastShow(patientManagerModels.getMessage());
				}
				// Sets the shared refresh flag before closing, after either a save or a delete.
				isFreshenPages();
				finish();
				
				break;
			case MSG_HISPATIENT_FAIL:
				loadingDialog.dismiss();
				// 请求出错或解析失败时返回的数据可能为空
				if(isDeletePatient){
					ToastShow(deletePatientModels != null ? deletePatientModels.getMessage() : getString(R.string.modify_fail));
					isDeletePatient = false;
				}else{
					ToastShow(patientManagerModels != null ? patientManagerModels.getMessage() : getString(R.string.modify_fail));
				}
				break;	
			case MSG_HISPATIENT_NOTNET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				// Reset so that the next save is parsed as a save.
				isDeletePatient = false;
				break;	
			}		
		}
	};
	
	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// The flag set at request time picks the parser, and each result goes into its own model
		// field for handleMessage to read.
		if(isDeletePatient){
			deletePatientModels = GsonParse.deletePatientInfoData(result);
			if ((deletePatientModels != null)&&(deletePatientModels.getCode().equals("0"))){  
				mHandler.sendEmptyMessage(MSG_HISPATIENT_SUS);		
			}else{
				mHandler.sendEmptyMessage(MSG_HISPATIENT_FAIL);
			}	
		}else {
			patientManagerModels = GsonParse.savePatientInfoData(result);
			if ((patientManagerModels != null)&&(patientManagerModels.getCode().equals("0"))){  
				mHandler.sendEmptyMessage(MSG_HISPATIENT_SUS);		
			}else{
				mHandler.sendEmptyMessage(MSG_HISPATIENT_FAIL);
			}	
		}
		
	}
	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// Connectivity is checked when the error arrives: offline gives not_net, otherwise the
		// failure branch, which falls back to modify_fail when its model is null.
		boolean isNet = NetWorkUtil.isNetworkAvailable(); 
    	if (!isNet) { 
    		mHandler.sendEmptyMessage(MSG_HISPATIENT_NOTNET);
    	} else {
    		mHandler.sendEmptyMessage(MSG_HISPATIENT_FAIL);
    	}
		
	}

	/**
	 * 设置为刷新页面
	 */
	private void isFreshenPages(){
		// Writes only when the flag is false, so either way it ends up true.
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
		if(!isFreshen){
			SharedprefsUtil.getInstance().setFreshenPage(true);
		}
	}
}
