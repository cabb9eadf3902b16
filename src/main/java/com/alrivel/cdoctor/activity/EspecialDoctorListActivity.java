/*
 * Lists the doctors of one zone under a header image. The group id comes from the launching Intent
 * and the user id from the cached login, and one request goes to the shared thread pool with this
 * activity as its listener. The HTTP callbacks store the parsed reply in doctorAdvModels and post
 * only a message code, which mHandler handles on the main thread to fill the header and list or to
 * show the no-network page. Tapping a doctor opens DoctorDetailActivity with the doctor id, and
 * tapping the no-network page sends the request again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.DoctorListAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.DoctorAdvListDataModels;
import com.alrivel.cdoctor.models.DoctorAdvListModels;
import com.alrivel.cdoctor.models.DoctorListGroupModels;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/** 专区医生列表 **/
@SuppressLint("InflateParams")
public class EspecialDoctorListActivity extends BaseActionBarActivity implements
		IHttpDataListener<Integer, Integer, String> {
	
	/**
	 * Message codes posted from the HTTP callbacks: a reply with code "0", any other failure, and
	 * an error while no network is available.
	 */
	private static final int MSG_DOCLIST_SUS = 101;
	private static final int MSG_DOCLIST_FAIL = 102;
	private static final int MSG_DOCLIST_NOTNET = 103;
	/**
	 * Intent key for the group id; a missing extra gives 0, and then no request is sent.
	 */
	public static final String Group_ID_KEY="group_id";
	
	private ImageView imgHeader = null;
	private View headerView = null;
	private ListView mListView = null;
	private LinearLayout notNetPage = null;
	private LinearLayout linearNotNetMain = null;
	private DoctorListAdapter doctorListAdapter = null;

	// universalimageloader
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = null;

	private int docGroupID = 0;
	private int[] size = null;
	/**
	 * Taken from the first entry of ComUtils.getWindowSize; it stays 0 when fewer than two sizes
	 * come back, leaving the header image at its layout height.
	 */
	private int widthWindows = 0;
	/**
	 * Null unless the cached login has code "0"; it is passed to the request either way.
	 */
	private String userId = null;
	private LoginModels loginModels = null;
	private DoctorAdvListModels doctorAdvModels = null;
	/**
	 * Data of the latest successful reply; doctors and group are both read from it.
	 */
	private DoctorAdvListDataModels docAdvList=null;
	private DoctorListGroupModels group = null;
	private List<DoctorListItemDocModels> doctors = null;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views; it reads doctorAdvModels, which the callbacks set before posting.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DOCLIST_SUS:
				loadingDialog.dismiss();
				docAdvList=doctorAdvModels.getData();
				// A reply with code "0" but no data shows the no-network page without a toast.
				if(docAdvList!=null){
					ishowView(true, false);
					doctors=docAdvList.getDoctors();
					group=docAdvList.getGroup();
					loadingHeaderView();
					setListViewValue();
				}else{
					ishowView(false,true);
				}
				break;
			case MSG_DOCLIST_FAIL:
				loadingDialog.dismiss();
				ishowView(false, true);
				// Null means the body did not parse or the request failed, so a generic network
				// error replaces the server message.
				if (doctorAdvModels!=null) {
					ToastShow(doctorAdvModels.getMessage());
				}else{
					ToastShow(R.string.net_error);
				}
				break;
			case MSG_DOCLIST_NOTNET:
				ishowView(false, true);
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
		// initWindowSize must run before initActionHelper, which sizes the header from the width,
		// and getIntents must run before init, which sends the request with docGroupID and userId.
		initWindowSize();
		getIntents();
		// 是否打开分诊页面
		isRight(false);
		// 切换按钮
		isLeft(View.GONE);
		isImgBack(true);
		setLoadingState(false);
		setContentView(R.layout.especial_doctorlist_pager);
		// The header must exist before init adds it to the list, and init finds the views that
		// initListener then uses.
		initActionHelper();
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

	@SuppressWarnings("deprecation")
	private void imgInitLoader() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			docGroupID = intent.getIntExtra(Group_ID_KEY, 0);
			LogCom.i("devlog", "docGroupID--->" + docGroupID);
		}
		if (isLogin()) {
			userId = getLoginUserid();
		}
	}

	private boolean isLogin() {
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		if (loginModels != null) {
			return loginModels.getCode().equals("0");
		}
		return false;
	}

	private String getLoginUserid() {
		String userid = null;
		LoginItemModels data = loginModels.getData();
		if (data != null) {
			userid = String.valueOf(data.getId());
		}
		return userid;
	}

	/** 初始化窗口大小 **/
	private void initWindowSize() {
		size = ComUtils.getWindowSize(this);
		if (size != null && size.length >= 2) {
			widthWindows = size[0];
		}
	}

	private void initActionHelper() {
		imgInitLoader();
		headerView = getLayoutInflater().inflate(R.layout.header, null);
		imgHeader = (ImageView) headerView.findViewById(R.id.image_header);
		if (widthWindows > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The image is 66% of the window width, truncated: 1080 pixels give 712.8, stored as
			// 712.
			params.height = (int) (widthWindows * 0.66);
			imgHeader.setLayoutParams(params);
		}
	}
	@Override
	protected void init() {
		mListView=(ListView)findViewById(R.id.listview_especial_doctorlist);
		notNetPage=(LinearLayout)findViewById(R.id.not_net_especial_page);
		linearNotNetMain = (LinearLayout) findViewById(R.id.linear_not_net_main);
		// Header
		setHeaderView();
		loadingListData();
	}
	
	private void loadingListData() {
		// Retries pass through here as well, so a group id of 0 or less never sends anything.
		if (docGroupID > 0) {
			getDoctorListData();
		}
	}
	
	// 是否显示功能view
	private void ishowView(boolean isList, boolean isNotNet) {
		ishowListView(isList);
		ishowNotNetView(isNotNet);
	}

	private void ishowListView(boolean ishow) {
		if (mListView != null) {
			mListView.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	}

	private void ishowNotNetView(boolean ishow) {
		if (notNetPage != null) {
			notNetPage.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	}

	private void setHeaderView() {
		// The header is added once, in init, before any adapter is set on the list.
		if (headerView != null && mListView.getHeaderViewsCount() == 0) {
			mListView.addHeaderView(headerView);
		}
	}
	
	// 加载专区Header
	private void loadingHeaderView() {
		// Nothing is applied unless both the image view and group exist, and an empty URL or title
		// leaves the current one in place.
		if (imgHeader != null && group!=null) {
			String imgUrl=group.getImg();
			if (!TextUtils.isEmpty(imgUrl)) {
				imageLoader.displayImage(imgUrl, imgHeader, options);
			}
			String title=group.getDesc_title();
			if (!TextUtils.isEmpty(title)) {
				setActionbarTitle(title);
			}
		}
	}
	
	//设置专区列表的值
	private void setListViewValue() {
		// An empty or null list keeps any earlier adapter; the first one is set even then, so the
		// header is visible.
		if (mListView != null&&(!ListUtils.isEmpty(doctors)||doctorListAdapter==null)) {
			doctorListAdapter = new DoctorListAdapter(this,doctors);
			mListView.setAdapter(doctorListAdapter);
		}	
	}


	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogCom.i("devlog","医生列表-->返回键");
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Taps are ignored until the first successful reply sets an adapter. The position
				// counts the header row, and the list's wrapping adapter returns null for it, so
				// the null check skips header taps.
				if(doctorListAdapter!=null){
					DoctorListItemDocModels itemModels=(DoctorListItemDocModels) parent.getAdapter().getItem(position);
					if(itemModels!=null){
						int oneDoctorId=itemModels.getId();
						Intent intent=new Intent(EspecialDoctorListActivity.this,
								DoctorDetailActivity.class);
						intent.putExtra("docid",String.valueOf(oneDoctorId));
						startActivity(intent);
					}
				}
				
				
			}
		});

		linearNotNetMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reuses the stored group id and user id and shows the loading dialog again.
				loadingListData();
			}
		});
	}

	private void getDoctorListData() {
		// Only mHandler dismisses this dialog, in each of its three cases.
		loadingDialog.show();
		HttpParameter params=HttpApiTool.getAdvDoctorListData(String.valueOf(docGroupID),userId);
		ObtainRunnable mObtainRunnable=new ObtainRunnable(this,params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
		
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// A reply that does not parse (null) and one whose code is not "0" both take the failure
		// path; the model stays in the field for mHandler to read.
		doctorAdvModels=GsonParse.getDocAdvData(result);
		if (doctorAdvModels!=null&&doctorAdvModels.getCode().equals("0")) {
			mHandler.sendEmptyMessage(MSG_DOCLIST_SUS);
		} else {
			mHandler.sendEmptyMessage(MSG_DOCLIST_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// With no network, the toast names that cause instead of a server message.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_DOCLIST_NOTNET);
		} else {
			// Clearing the model makes the failure toast fall back to the generic error rather
			// than a message from an earlier reply.
			doctorAdvModels = null;
			mHandler.sendEmptyMessage(MSG_DOCLIST_FAIL);
		}
	}
	
}
