/*
 * Presents a two-pane department picker: the left list shows department groups and the right list
 * shows the departments of the selected group. Tapping a department or searching opens
 * DoctorListActivity. init shows any cached data at once and then always requests fresh data on a
 * thread pool, and the HTTP callbacks post codes to mHandler for UI work. Selecting a group on the
 * left arrives through callChange and refills the shared mRightList in place. When a cache exists,
 * a response with a higher version only replaces the stored cache and leaves the shown lists as
 * they are.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.DepartDetailItemAdapter;
import com.alrivel.cdoctor.adapter.DepartLeftAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.listeners.DepartChangeListener;
import com.alrivel.cdoctor.models.FacultyChildModels;
import com.alrivel.cdoctor.models.FacultyDataModels;
import com.alrivel.cdoctor.models.FacultyItemModels;
import com.alrivel.cdoctor.models.FacultyModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** 
 * 选择科室界面
 */
public class DepartmentActivity extends BaseActionBarActivity implements
		DepartChangeListener<Integer>, IHttpDataListener<Integer, Integer, String> {

	private ListView listDepartLeft = null;
	private ListView listDepartRight = null;
	private EditText editSearch = null;
	private TextView txtSearchButton = null;

	private DepartLeftAdapter leftAdapter = null;
	private DepartDetailItemAdapter rightAdapter = null;
	// 最默认选中的index
	private static final int DEF_INDEX = 0;
	// 存储左侧数据
	private List<FacultyItemModels> mLeftList = null;
	// 存储右侧数据
	private List<FacultyChildModels> mRightList = new ArrayList<FacultyChildModels>();

	/**
	 * facultyModels and facultyData hold the latest server response and are written on the worker
	 * thread before MSG_DEPART_SUS is posted. facultyCache is what init loaded, and it decides
	 * whether the loading dialog and the error toast appear.
	 */
	private FacultyModels facultyModels = null;
	private FacultyDataModels facultyData = null;
	private FacultyModels facultyCache = null;

	private static final int MSG_DEPART_SUS = 1001;// 更新数据
	private static final int MSG_NOT_NET = 1002;// 网络不通
	private static final int MSG_DEPART_FAIL = 1003;// 无更新或者错误
	/**
	 * MSG_DEPART_SUS is posted only when there was no cache, so this branch saves the response as
	 * the new cache and displays its groups.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_DEPART_SUS:
				loadingDialog.dismiss();
				//保存缓存
				SharedprefsUtil.getInstance().setDepartCache(facultyModels);
				// 显示数据
				mLeftList = facultyData.getDepartment_groups();
				setDepartData(mLeftList);			
				break;
			case MSG_NOT_NET:// 没有网络
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
			case MSG_DEPART_FAIL:// 显示错误
				loadingDialog.dismiss();
				// When cached data is already on screen, a failed refresh shows no message.
				if (facultyCache == null) {
					ToastShow(R.string.net_error);
				}				
				break;
			}
		};
	};
	
	/**
	 * 设置左右数据
	 */
	private void setDepartData(List<FacultyItemModels>  mLeftList){
		// A null list is still stored in the field, but nothing is displayed.
		this.mLeftList = mLeftList;
		// 显示数据
		if (this.mLeftList != null) {
			// A new left adapter is built on each call with this activity as its selection
			// listener, and group 0 is checked and its departments shown on the right.
			leftAdapter = new DepartLeftAdapter(DepartmentActivity.this, this.mLeftList);
			leftAdapter.setDepartListener(DepartmentActivity.this);
			listDepartLeft.setAdapter(leftAdapter);
			leftAdapter.setCheckedItem(DEF_INDEX);
			// 默认选中数据
			setectRightData(DEF_INDEX);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		setActionbarTitle(R.string.select_department);
		isRight(false);
		isLeft(View.GONE);
		isImgBack(true);
		setContentView(R.layout.department_page);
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
		listDepartLeft = (ListView) findViewById(R.id.list_depart_left);
		listDepartRight = (ListView) findViewById(R.id.list_depart_right);
		//初始化搜索栏
		initSearch();
		
		// Must run after both list views are found, since it may fill them from the cache before
		// the request is made.
		getDepartCache();
	}
	
	
	private void getDepartCache(){
		facultyCache = SharedprefsUtil.getInstance().getDepartCache();
		if(facultyCache != null){
			FacultyDataModels cacheItem = facultyCache.getData();
			if(cacheItem != null){		
				// 显示缓存数据
				setDepartData(cacheItem.getDepartment_groups());
			}
		}
		//请求网络数据
		getDepartmentData();
	}

	
	private void initSearch(){
		editSearch = (EditText) findViewById(R.id.edit_search);
		txtSearchButton = (TextView) findViewById(R.id.txt_search_button);
		
	}	
	
	@Override
	protected void initListener() {
		//返回键
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "选择科室信息-->返回键");
				finish();
			}
		});
		
		//右侧列表监听事件
		listDepartRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// rightAdapter stays null until some group with departments has been shown, and
				// the tapped department's id and name are passed to the doctor list.
				if (rightAdapter != null) {
					MobclickAgent.onEvent(DepartmentActivity.this, "faculty-do");
					FacultyChildModels childModels = rightAdapter.getItem(position);
					Intent it = new Intent(DepartmentActivity.this, DoctorListActivity.class);
					it.putExtra("facultyid", String.valueOf(childModels.getId()));
					it.putExtra("title", childModels.getName());
					startActivity(it);
				}
			}
		});
		
		//搜索按钮监听
		txtSearchButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "选择科室信息-->搜索按钮 ");
				String searchInfo = getTxtString(editSearch);
				// Search needs non-empty text, and the keyword goes to the same doctor list screen
				// under a fixed title.
				if(TextUtils.isEmpty(searchInfo)){
					ToastShow("搜索内容不能为空~!");
				}else{
					MobclickAgent.onEvent(DepartmentActivity.this, "faculty-search");
					Intent it = new Intent(DepartmentActivity.this, DoctorListActivity.class);
					it.putExtra("keyword", searchInfo);
					it.putExtra("title", "搜索结果");
					startActivity(it);
				}				
			}
		});
	}

	/**
	 * 获取科室信息
	 */
	private void getDepartmentData(){
		// With a cache on screen, the refresh runs in the background without the loading dialog.
		if(facultyCache == null){
			loadingDialog.show();
		}		
		HttpParameter params = HttpApiTool.getFacultyRequest();
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	/**
	 * 设置右侧Adapter
	 * 
	 * @param index
	 */
	private void setectRightData(int index) {
		// index must lie within mLeftList, and getDepartments() must not be null, or addAll throws.
		FacultyItemModels currChildItem = mLeftList.get(index);
		mRightList.clear();
		mRightList.addAll(currChildItem.getDepartments());
		// mRightList is never null. It is cleared and refilled in place, and a new adapter is set
		// only when the list is non-empty; else the adapter that shares it is told of the change.
		if (mRightList != null && mRightList.size() > 0) {
			rightAdapter = new DepartDetailItemAdapter(this, mRightList);
			listDepartRight.setAdapter(rightAdapter);
		} else if (rightAdapter != null) {
			rightAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void callChange(Integer index) {
		// Called by DepartLeftAdapter when a group is selected, and index is used as a position in
		// mLeftList.
		LogCom.i("zyl", "回调数据--->" + index);
		setectRightData(index);
	}

	@Override
	public void showView() {
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		//加载数据
		facultyModels = GsonParse.getFacultyData(result);
		// Only a parsed response with code "0" counts as a success.
		if(facultyModels != null && facultyModels.getCode().equals("0")){
			facultyData = facultyModels.getData();
			//判断是否需要更新数据
			if(facultyCache != null && facultyData != null){
				FacultyDataModels cacheItem = facultyCache.getData();
				// Versions are compared as integers. For example, a cached "3" and a new "4" give
				// 4 > 3, so the cache is overwritten, while an equal or lower version leaves it
				// unchanged. No message is posted on this path, so the screen keeps showing the
				// cached lists.
				int verCache = Integer.parseInt(cacheItem.getVer());
				int ver = Integer.parseInt(facultyData.getVer());
				if(ver > verCache){
					SharedprefsUtil.getInstance().setDepartCache(facultyModels);
				}
			}else {//没有缓存
				// Without a cache, a success that carries data posts MSG_DEPART_SUS, and missing
				// data is reported as a failure.
				if(facultyData != null){
					mHandler.sendEmptyMessage(MSG_DEPART_SUS);
				}else{
					mHandler.sendEmptyMessage(MSG_DEPART_FAIL);
				}
			}			
		}else {//显示错误
			mHandler.sendEmptyMessage(MSG_DEPART_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {		
		// 先判断是否有网络
		boolean isNet = NetWorkUtil.isNetworkAvailable(this);
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_NOT_NET);
		} else {
			mHandler.sendEmptyMessage(MSG_DEPART_FAIL);
		}
	}

}
