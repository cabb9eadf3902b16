/*
 * Shows one zone's departments under a header banner. onCreate reads the group id and type from
 * the launching Intent, takes the user id from the cached login, builds the header, and starts one
 * request on the shared thread pool with this activity as its listener. The HTTP callbacks parse
 * the reply into doctorAdvModels and post only a message code. mHandler reads that field back and
 * switches between the list and the no-network page. Tapping a department opens
 * EspecialNotIndexListActivity with the item and currType, and tapping the no-network page sends
 * the request again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.EspecialDepartAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.DoctorAdvListDataModels;
import com.alrivel.cdoctor.models.DoctorAdvListModels;
import com.alrivel.cdoctor.models.DoctorListGroupModels;
import com.alrivel.cdoctor.models.EspecialDepartModels;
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

/**专区分诊列表**/
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class EspecialDepartActivity extends BaseActionBarActivity implements
		IHttpDataListener<Integer, Integer, String> {
	// Intent extra keys for the group id (an int, 0 when absent) and the type (an int, 2 when
	// absent).
	public static final String DEPART_ID="group_id";
	public static final String DEPART_TYPE="depart_type";
	// Message codes posted from the HTTP callbacks to mHandler: a reply with code "0", any other
	// failure, and an error while no network is available.
	private static final int MSG_DEPART_SUS = 101;
	private static final int MSG_DEPART_FAIL = 102;
	private static final int MSG_DEPART_NOTNET = 103;
	
	private ImageView imgHeader = null;
	private View headerView = null;
	private TextView txtEspecialDepart = null;
	private ListView listviewEspecialEepart = null;
	private LinearLayout notNetPage = null;
	private LinearLayout linearNotNetMain = null;
	// Raw result of ComUtils.getWindowSize; only its first entry is used, as the width.
	private int [] size=null;
	// Stays 0 when the size is null or has fewer than two entries, and then the header image keeps
	// its layout height.
	private int widthWindows = 0;
	// A value of 0 or less means no request is ever sent, on the first load or on retry.
	private int docGroupID=0;
	// Null unless the cached login has code "0"; it is passed to the request either way.
	private String userId=null;
	private LoginModels loginModels=null;
	private DoctorAdvListModels doctorAdvModels=null;
	private DoctorAdvListDataModels doctorData=null;
	private DoctorListGroupModels group=null;
	private List<EspecialDepartModels> departments=null;
	private EspecialDepartAdapter especialAdapter=null;
	// Read from the Intent and only forwarded to EspecialNotIndexListActivity when a department is
	// tapped.
	private int currType=2;
	//universalimageloader
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = null;
	
	// The Handler is created with the activity on the main thread and is bound to its looper, so
	// handleMessage may touch views; the callbacks only store doctorAdvModels and post a code
	// here.
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// doctorAdvModels was set by onHttpRecvOK just before this code was sent and has code
			// "0"; a reply without data is treated like a failure and shows the no-network page
			// with no toast.
			case MSG_DEPART_SUS:
				loadingDialog.dismiss();
				doctorData=doctorAdvModels.getData();
				if(doctorData!=null){
					ishowView(true,false);
					group=doctorData.getGroup();
					departments=doctorData.getDepartments();
					loadingHeaderView();
					setListViewValue();
				}else{
					ishowView(false,true);
				}
				break;
			case MSG_DEPART_FAIL:
				loadingDialog.dismiss();
				ishowView(false,true);
				// Null means the response body failed to parse or the request failed, so a generic
				// network error is shown instead of a server message.
				if(doctorAdvModels!=null){
					ToastShow(doctorAdvModels.getMessage());
				}else{
					ToastShow(R.string.net_error);
				}
				break;
			case MSG_DEPART_NOTNET:
				ishowView(false,true);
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
		//是否打开分诊页面
		isRight(false);
		//切换按钮
		isLeft(View.GONE);
		isImgBack(true);
		setLoadingState(false);
		setContentView(R.layout.especial_depart_list);
		// The header is built here, before init adds it to the list ahead of any adapter; init
		// finds the views that initListener then uses.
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

	

	private void initActionHelper() {
		imgInitLoader();
		headerView = getLayoutInflater().inflate(
				R.layout.especial_depart_header, null);
		imgHeader = (ImageView) headerView
				.findViewById(R.id.img_especial_depart_header);
		txtEspecialDepart=(TextView)headerView.findViewById(R.id.txt_especial_depart);
		if(widthWindows>0){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Header height is 60% of the window width, truncated: a width of 1080 pixels gives
			// 648.
			params.height = (int) (widthWindows * 0.6);
			imgHeader.setLayoutParams(params);
		}
	}
	

	

	//加载专区Header
		private void loadingHeaderView() {
			// Each part is applied only when it is present, so an empty image URL, title or body
			// leaves what the view already shows.
			if (group!=null){
				String imgUrl = group.getImg();
				if (imgHeader!=null&&!TextUtils.isEmpty(imgUrl)) {
					imageLoader.displayImage(imgUrl, imgHeader, options);
				}
				String title=group.getDesc_title();
				if (!TextUtils.isEmpty(title)) {
					setActionbarTitle(title);
				}
				String body=group.getDesc_body();
				if (txtEspecialDepart!=null&&!TextUtils.isEmpty(body)) {
					txtEspecialDepart.setText(body);
				}
			}
		}
		
		//设置专区列表的值
		private void setListViewValue() {
		// An empty or null list keeps any previous adapter; the first one is set even then, so the
		// header shows.
		if (listviewEspecialEepart != null&&(!ListUtils.isEmpty(departments)||especialAdapter==null)) {
			especialAdapter = new EspecialDepartAdapter(this,departments);
			listviewEspecialEepart.setAdapter(especialAdapter);
		}	
	}
		
	@SuppressWarnings("deprecation")
	private void imgInitLoader() {
		// Images are cached in memory and on disk, follow EXIF orientation and fade in over 100
		// ms.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}
	
	private void getIntents() {
		Intent intent=getIntent();
		if (intent!=null) {
			docGroupID=intent.getIntExtra(DEPART_ID,0);
			currType=intent.getIntExtra(DEPART_TYPE,2);
			LogCom.i("devlog", "docGroupID--->"+docGroupID+"  currType--->"+currType);
		}
		if (isLogin()) {
			userId=getLoginUserid();
		}
	}
	
	
	
	// A cached login counts only when its code is "0"; getLoginUserid relies on this call having
	// just set loginModels to a non-null value.
	private boolean isLogin() {
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		if (loginModels != null) {
			return loginModels.getCode().equals("0");
		}
		return false;
	}

	// Called only after isLogin returned true, so loginModels is not null here; the result is null
	// when the login carries no data.
	private String getLoginUserid() {
		String userid = null;
		LoginItemModels data = loginModels.getData();
		if (data != null) {
			userid = String.valueOf(data.getId());
		}
		return userid;
	}
	
	/**初始化窗口大小**/
	private void initWindowSize(){
		size=ComUtils.getWindowSize(this);
		if(size!=null&&size.length>=2){
			widthWindows=size[0];
		}
	}

	@Override
	protected void init() {
		listviewEspecialEepart=(ListView)findViewById(R.id.listview_especial_depart);
		notNetPage=(LinearLayout)findViewById(R.id.not_net_especial_depart_page);
		linearNotNetMain = (LinearLayout) findViewById(R.id.linear_not_net_main);
		//Header
		setHeaderView();
		// The request is sent once per creation; onResume does not reload it.
		loadingListData();
	}
	
	private void loadingListData(){
		if (docGroupID>0) {
			getDoctorListData();
		}
	}

	//是否显示功能view
	private void ishowView(boolean isList,boolean isNotNet) {
		// Every caller passes opposite values, so exactly one of the list and the no-network page
		// is visible.
		ishowListView(isList);
		ishowNotNetView(isNotNet);
	}

	private void ishowListView(boolean ishow) {
		if (listviewEspecialEepart!=null) {
			listviewEspecialEepart.setVisibility(ishow ? View.VISIBLE:View.GONE);
		}
	}
	
	private void ishowNotNetView(boolean ishow) {
		if (notNetPage!=null) {
			notNetPage.setVisibility(ishow ? View.VISIBLE:View.GONE);
		}
	}
	
	private void setHeaderView() {
		// The count check keeps the header from being added twice; this runs in init, before any
		// adapter is set.
		if (headerView!=null&&listviewEspecialEepart.getHeaderViewsCount() == 0) {
			listviewEspecialEepart.addHeaderView(headerView);
		}
	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogCom.i("devlog","专辑列表-->返回键");
				finish();
			}
		});
		// Retrying reuses the stored group id and user id and shows the loading dialog again.
		linearNotNetMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingListData();
			}
		});
		listviewEspecialEepart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if (parent!=null&&parent.getAdapter()!=null) {
					// The list wraps its adapter to account for the header, so position counts the
					// header row; for that row getItem returns null, which the check below skips.
					EspecialDepartModels eItem=(EspecialDepartModels) parent.getAdapter().getItem(position);
					if (eItem!=null) {
						startEspecialActivity(eItem);
						LogCom.d("devlog", "id--->"+eItem.getId()+"  name--->"+eItem.getName());
					}
				}
			}
		});
		
	}

	//启动非推荐列表
	private void startEspecialActivity(EspecialDepartModels item) {
		Intent intent=new Intent(this,EspecialNotIndexListActivity.class);
		intent.putExtra(EspecialNotIndexListActivity.ESPECIAL_KEY, item);
		intent.putExtra(EspecialNotIndexListActivity.TYPE, currType);
		startActivity(intent);
	}

	/**
	 *  获取专区列表的医生
	 **/
	private void getDoctorListData() {
		// Only mHandler dismisses this dialog, in each of its three cases.
		loadingDialog.show();
		HttpParameter params=HttpApiTool.getAdvDoctorListData(String.valueOf(docGroupID),userId);
		// This activity is passed as the listener that receives the reply.
		ObtainRunnable mObtainRunnable=new ObtainRunnable(this,params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// The model goes into a field rather than the message, for mHandler to read; a null parse
		// result and a code other than "0" both take the failure path.
		doctorAdvModels=GsonParse.getDocAdvData(result);
		if (doctorAdvModels!=null&&doctorAdvModels.getCode().equals("0")) {
			mHandler.sendEmptyMessage(MSG_DEPART_SUS);
		} else {
			mHandler.sendEmptyMessage(MSG_DEPART_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// With no network, the toast names that cause and the page offers a retry.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_DEPART_NOTNET);
		} else {
			// Clearing the model makes the failure branch show the generic error instead of a
			// message from an earlier reply.
			doctorAdvModels=null;
			mHandler.sendEmptyMessage(MSG_DEPART_FAIL);
		}
	}
	
	

}
