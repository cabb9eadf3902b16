/*
 * Shows the doctors of one department that arrives by intent as a serialized department model,
 * with a type number. getIntents reads the department id, title and type; init then starts a
 * request on a thread pool. The HTTP callbacks store the parsed reply in currNotIndexModels and
 * post a message code to mHandler. mHandler runs on the main thread: it closes the loading dialog,
 * switches between the list and the no-network panel, and fills the adapter. Tapping the
 * no-network panel repeats the load, and tapping a doctor opens DoctorDetailActivity.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.DoctorListAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.models.EspecialDepartModels;
import com.alrivel.cdoctor.models.EspecialNotIndexItemModels;
import com.alrivel.cdoctor.models.EspecialNotIndexModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

import java.util.List;

@SuppressLint("HandlerLeak")
public class EspecialNotIndexListActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String> {
	/**
	 * Intent extra key for the serialized EspecialDepartModels. Its name becomes the action bar
	 * title and its id is sent with the request.
	 */
	public static final String ESPECIAL_KEY = "especial_notindex_key";
	/**
	 * Intent extra key for the department type, read as an int and sent as a string.
	 */
	public static final String TYPE = "type";
	private ListView departDoctorListview = null;
	private LinearLayout notNetPage = null;
	private LinearLayout linearNotNetMain = null;
	private EspecialDepartModels currDepartModels = null;
	private EspecialNotIndexModels currNotIndexModels = null;
	private EspecialNotIndexItemModels notIndexData = null;
	private List<DoctorListItemDocModels> doctors = null;
	private DoctorListAdapter doctorListAdapter = null;
	
	/**
	 * Codes that the HTTP callbacks post to mHandler, one for each outcome: success, failure and
	 * no network.
	 */
	private final static int MSG_NOTINDEX_SUS = 101;
	private final static int MSG_NOTINDEX_FAIL = 102;
	private final static int MSG_NOTINDEX_NOTNET = 103;
	
	private String departId = null;
	private String departType = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		// Runs before init so that departId and departType are already set when init starts the
		// first load.
		getIntents();
		isRight(false);
		isLeft(View.GONE);
		isImgBack(true);
		setLoadingState(false);
		// The layout must be set before init, because init looks up the views by id. initListener
		// runs after init because it adds listeners to those views.
		setContentView(R.layout.especial_depart_doctor_list);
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
	
	@Override
	protected void init() {
		departDoctorListview = (ListView) findViewById(R.id.depart_doctor_listview);
		notNetPage = (LinearLayout) findViewById(R.id.not_net_especial_depart_doctor);
		linearNotNetMain = (LinearLayout) findViewById(R.id.linear_not_net_main);
		//加载数据
		loadEspecialData();
	}
	
	/**
	 * 用获取到的医生列表填充listview
	 */
	private void setListViewValue(){
		// A null or empty doctor list leaves the current adapter, and whatever it shows,
		// unchanged.
		if(departDoctorListview!=null && !ListUtils.isEmpty(doctors)){
			doctorListAdapter = new DoctorListAdapter(EspecialNotIndexListActivity.this, doctors);
			departDoctorListview.setAdapter(doctorListAdapter);
		}
	}
	/**
	 * 加载专轻列表数据
	 */
	private void loadEspecialData(){
		// Both values come from the intent. If the department model was missing, departId stays
		// null, so no request is made and no loading dialog appears.
		if(!TextUtils.isEmpty(departId) && !TextUtils.isEmpty(departType)){
			getEspecialDoctorData();
		}
	}
	
	
	
	/**
	 * Takes separate flags for the list and the no-network panel; callers pass opposite values.
	 */
	private void ishowView(boolean isList,boolean isNotNet){
		ishowListView(isList);
		ishowNotNetView(isNotNet);
	}
	
	/**
	 * 是否显示lisrview
	 * @param ishow
	 */
	private void ishowListView(boolean ishow){
		if(departDoctorListview!=null){
			departDoctorListview.setVisibility(ishow?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * 是否显示无网络界面
	 * @param ishow
	 */
	private void ishowNotNetView(boolean ishow){
		if(notNetPage!=null){
			notNetPage.setVisibility(ishow?View.VISIBLE:View.GONE);
		}
	}
	
	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			currDepartModels = (EspecialDepartModels) intent.getSerializableExtra(ESPECIAL_KEY);
			if(currDepartModels!=null){
				String title = currDepartModels.getName();
				if(!TextUtils.isEmpty(title)){
					setActionbarTitle(title);
				}
				departId = currDepartModels.getId();
			}
			// With no TYPE extra the default gives "2". If the intent is null, departType and
			// departId both stay null and loadEspecialData does nothing.
			departType = String.valueOf(intent.getIntExtra(TYPE, 2));
		}
	}
	
	@Override
	protected void initListener(){
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "专辑列表-->返回键");
				finish();
			}
		});
		
		
		// Retry: tapping the no-network panel runs the same guarded load again.
		linearNotNetMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadEspecialData();
			}
		});
		
		departDoctorListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到相关的页面，传递数据
				if(doctorListAdapter!=null){
					// The doctor's int id is turned into a string under the key "docid", so id 57
					// is sent as "57".
					DoctorListItemDocModels itemModels = doctorListAdapter.getItem(position);
					if(itemModels!=null){
						int oneDoctorId = itemModels.getId();
						//跳转页面并且传值过去
						Intent intent = new Intent(EspecialNotIndexListActivity.this,DoctorDetailActivity.class);
						intent.putExtra("docid", String.valueOf(oneDoctorId));
						startActivity(intent);
					}
				}
			}
		});
	}
	
	
	/**
	 * 开启异步任务获取数据
	 */
	private void getEspecialDoctorData(){
		// The dialog is shown before the request starts, and each of the three handler branches
		// dismisses it.
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getEspecialDoctorList(departType, departId);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	
	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// The reply is stored in the field before the message is posted, because the handler reads
		// it from there.
		currNotIndexModels = GsonParse.getEspecialData(result);
		// Only a code of "0" counts as success. A reply that could not be parsed, or any other
		// code, takes the failure path.
		if(currNotIndexModels!=null && currNotIndexModels.getCode().equals("0")){
			mHandler.sendEmptyMessage(MSG_NOTINDEX_SUS);
		}else{
			mHandler.sendEmptyMessage(MSG_NOTINDEX_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// On error, the current network state decides between the no-network toast and the general
		// failure path.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if(!isNet){
			mHandler.sendEmptyMessage(MSG_NOTINDEX_NOTNET);
		}else{
			// Cleared so that the failure branch shows the generic net_error text and not the
			// message of an earlier reply.
			currNotIndexModels = null;
			mHandler.sendEmptyMessage(MSG_NOTINDEX_FAIL);
		}
	}
	
	/**
	 * Created as a field with no Looper argument, so it is bound to the thread that builds the
	 * activity, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_NOTINDEX_SUS:
				loadingDialog.dismiss();
				//保存数据，显示界面
				notIndexData = currNotIndexModels.getData();
				//显示界面，显示数据
				if(notIndexData!=null){
					ishowView(true, false);
					// If the reply holds no doctors, setListViewValue keeps the earlier adapter.
					doctors = notIndexData.getDoctors();
					setListViewValue();
				}else{
					ishowView(false, true);
				}
				break;
			case MSG_NOTINDEX_FAIL:
				loadingDialog.dismiss();
				ishowView(false, true);
				// The server's own message is shown when the reply was parsed, and the generic
				// network error when it was not or the request failed.
				if(currNotIndexModels!=null){
					ToastShow(currNotIndexModels.getMessage());
				}else{
					ToastShow(R.string.net_error);
				}
				break;
			case MSG_NOTINDEX_NOTNET:
				loadingDialog.dismiss();
				// Leaves currNotIndexModels as it was, so a later failure can still show its
				// message.
				ishowView(false, true);
				ToastShow(R.string.not_net);
				break;
			default:
				break;
			}
		}
	};
}
