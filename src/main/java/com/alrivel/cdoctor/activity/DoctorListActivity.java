/*
 * Shows a paged, pull-to-refresh list of doctors loaded from the server, filtered by the
 * department id or search keyword passed in the launching intent, with sort tabs and a filter
 * popup. Every load goes through getDoctorListData or pullRefreshData, which build a request with
 * the current filters and run it on the shared thread pool. The HTTP callbacks parse the reply
 * into fields and post a message to mHandler, where the list, footer and empty, error and login
 * views are updated. currPage, isLoading and isFinish are shared by the scroll listener, the tabs
 * and the handler to keep one page request in flight and to stop at the last page.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.DoctorListAdapter;
import com.alrivel.cdoctor.adapter.SelectHosAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.models.DoctorListItemHosModels;
import com.alrivel.cdoctor.models.DoctorListItemModels;
import com.alrivel.cdoctor.models.DoctorListModels;
import com.alrivel.cdoctor.models.FacultyChildModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.SearchKeyModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.selfview.ChoiceDocPopwindow;
import com.alrivel.cdoctor.selfview.LoadingDialog;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 医生列表页
 */

public class DoctorListActivity extends BaseActionBarActivity implements View.OnClickListener,IHttpDataListener<Integer, Integer, String>,LoadingDialog.DismissDialogListener{
	// 主页面 
	private PullToRefreshListView listMain = null;
	/**
	 * The inner ListView of listMain, taken in init; the adapter, footer, item clicks and scroll
	 * paging all attach here rather than to the pull-to-refresh wrapper.
	 */
	private ListView doctorListView;
	
		// 正常加载
		private static final int MSG_LIST_SUS = 1001;
		/**
		 * Posted when parsing fails, the reply code is not "0", the reply has no data, or the
		 * request fails while the network is available.
		 */
		private static final int MSG_LIST_FAIL = 1002;
		// 无网络
		private static final int MSG_LIST_NOTNET = 1003;
		// 弹窗消息
		public static final int MSG_POP_CONFIRM = 1005;
		/**
		 * Built anew on each successful first-page load, so a new sort or filter drops the old
		 * rows; later pages are appended through updateList.
		 */
		private DoctorListAdapter doctorListAdapter = null;
		/**
		 * Holds only the doctors of the latest reply, not the rows already shown.
		 */
		private List<DoctorListItemDocModels> mList = null; 
		private FacultyChildModels childModels = null;
		// 医院对象集合
		private List<DoctorListItemHosModels> listHos = null;
		// 选择医院
		private SelectHosAdapter selectHosAdapter = null;
		
		// 选择排序
		private RelativeLayout sortRelat = null;
		// 最近可约
		private RelativeLayout recentlyRelat = null;
		// 智能排序
		private RelativeLayout intelligentRelat = null;
		//选择医院
		private RelativeLayout selectHosRelat = null;
		//筛选疾病
		private RelativeLayout selectDiseaseRelat = null;
		// 无数据
		private LinearLayout doctorlistItemNotdata = null;
		// 筛选菜单页
		private ChoiceDocPopwindow choicePopwindow = null;
		
		// 没有网络
		private LinearLayout notNetPage = null;
		/**
		 * Tapping this area calls retryData.
		 */
		private LinearLayout linearNotNetMain = null;
		// 未登录提示点击登录
		private LinearLayout notLoginPage = null;
		
		// 头部排序tab(排序 ,最近可约，智能排序，选择医院)
		private TextView txtSort = null;
		private TextView txtRecently = null;
		private TextView txtIntelligent = null;
		
		private ImageView imgSort = null;
		private ImageView imgRecently = null;
		private ImageView imgIntelligentUp = null;
		private ImageView imgIntelligentDown = null;
		// 选择医院
		private LinearLayout linearSelectHosContent = null;
		private TextView txtSelectHos = null;
		private ImageView imgSelectHos = null;
		// 头部tab
		private static final int SELECT_SORT = 0;
		/**
		 * Tab indexes passed to selectViews; price up and price down are separate indexes so each
		 * price click changes the highlight.
		 */
		private static final int SELECT_DATE = 1;
		private static final int SELECT_PRICE_UP = 2;
		private static final int SELECT_PRICE_DOWN = 3;
		private static final int SELECT_HOS = 4;
		
		/**
		 * Starts at -1 so the first selectViews call, made from initSelectView, is never skipped
		 * as a repeat.
		 */
		private int selectIndex = -1;
		
		// 科室id
		private String facultyid = null;
		// 医院id
		private String hospitalid = null;
		// 用户id
		private String userid = null;
		// 排序方式 
		private String sorter = "1";
		// 页码
		private int currPage = 1;
		// 医院是否已经加载
		private int hospitalSelected = 0;
		// 正在加载
		private boolean isLoading = false;
		/**
		 * Inflated once; added below the list while a further page loads and removed once no pages
		 * remain.
		 */
		private View footerView = null;
		
		// 是否加载完毕
		private boolean isFinish = false;
		// 首页搜索关键字
		private String keyword = null;
		// 医生列表对应的Model
		private DoctorListModels doctorListModels = null;
		
		/**
		 * Reloaded by every isLogin call; getLoginUserid reads it, so it must run after isLogin
		 * returned true.
		 */
		private LoginModels loginModels = null;
	
		/**
		 * Data of the latest successful reply; gives the next-page flag to the handler and scroll
		 * listener, and the hospital, role and level lists to the filter popup.
		 */
		private DoctorListItemModels itemModels = null;
		
		// 医生二级分类标题
		private String title = null;
		// 职称
		private String levels = null;
		// 角色
		private String roles = null;
		// 价格
		private boolean isPriceUpOrDown = false; 
		/**
		 * Created with no looper while the activity is constructed, so its messages are handled on
		 * the main thread; the HTTP callbacks and the filter popup both post here.
		 */
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				switch(what){
					// 请求成功
					case MSG_LIST_SUS:
						// Clearing isLoading first lets the scroll listener ask for the next page
						// once this one is shown.
						loadingDialog.dismiss();
						isLoading = false;
						listMain.onRefreshComplete();
						// 判断加载是否完毕
						boolean isNext = itemModels.isNext();
						// The popup gets the newest reply so its filter choices match the current
						// results.
						if(choicePopwindow != null){
							if(itemModels != null){
								choicePopwindow.setDoctorItem(itemModels);
							}
						}
						if(notEmptyList(mList)){
							// Example: page 1 with ten doctors builds a new adapter; when page 2
							// arrives, its doctors are appended to the same adapter.
							if(currPage == 1){
								setSusState();
								doctorListAdapter = new DoctorListAdapter(DoctorListActivity.this, mList);
								doctorListView.setAdapter(doctorListAdapter);
							}else if(currPage > 1){
								doctorListAdapter.updateList(mList);
							}
							
							// currPage moves on only when the server reports another page, so the
							// next scroll request asks for the page after the last one loaded.
							// Example: page 1 arrives with isNext true, so currPage becomes 2.
							if(isNext){
								currPage += 1;
							}else{
								// isFinish blocks further scroll loads until a first-page request
								// clears it.
								isFinish = true;
								// 移除循环加载数据
								if(doctorListView.getFooterViewsCount() != 0){
									doctorListView.removeFooterView(footerView);
								}
							}
						}else{
							// 首页显示空数据
							if(currPage == 1){
							ishowNotData(true);
							ishowListView(false);
							ishowNotNet(false);
							// 第二页或以上显示空数据
							}else if(currPage > 1){
								isFinish = true;
								// 移除循环加载数据
								if(doctorListView.getFooterViewsCount() != 0){
									doctorListView.removeFooterView(footerView);
								}
							}
						}
					break;
					
					// 网络连接出错或异常
					case MSG_LIST_FAIL:
						loadingDialog.dismiss();
						listMain.onRefreshComplete();
						isLoading = false;
						// Shows the message of the last parsed reply when one exists, otherwise a
						// generic network error.
						if(doctorListModels != null){
							ToastShow(doctorListModels.getMessage());
						}else{
							ToastShow(R.string.net_error);
						}
						// Changes views only on page 1, so a failed later page keeps the rows
						// already loaded.
						setFailState();
					break;
					
					// 无网络
					case MSG_LIST_NOTNET:
						loadingDialog.dismiss();
						listMain.onRefreshComplete();
						isLoading = false;
						ToastShow(R.string.not_net);
						setFailState();
					break;
					
					// Public so the popup can post it; obj carries the chosen hospital, level and
					// role keys, which become request filters before reloading from page 1.
					case MSG_POP_CONFIRM:
						SearchKeyModels searKey = (SearchKeyModels) msg.obj;
						if(searKey != null){
							hospitalid = searKey.getHosKey();
							levels = searKey.getLevelsKey();
							roles = searKey.getRolesKey();
							searchKeyData();
							LogCom.d("DoctorList", "hos--->" + searKey.getHosKey() + "  levels--->" + searKey.getLevelsKey() + "  roles--->" + searKey.getRolesKey());
						}
					break;
				}
			};
		};
		
		
		/**
		 * Resets paging and loads page 1; because currPage is then 1, getDoctorListData also shows
		 * the loading dialog.
		 */
		private void searchKeyData(){
			if(currPage != 1){
				currPage = 1;
			}
			if(isFinish){
				isFinish = false;
			}
			getDoctorListData(currPage);
		}
		
		private void setSusState(){
			// 展示列表
			ishowListView(true);
			ishowNotData(false);
			ishowNotNet(false);
		}
		
		/**
		 * Failures past page 1 leave the screen as it is; only a page-1 failure swaps the list for
		 * the no-network view.
		 */
		private void setFailState(){
			if(currPage == 1){
				// 展示无网络
				ishowNotData(false);
				ishowListView(false);
				ishowNotNet(true);
			}
		}
		
		/**
		 * Builds the hospital list once from the latest reply, with a synthetic all-hospitals
		 * entry inserted at index 0; later calls keep the first list.
		 */
		private void setHosList(){
			if(listHos == null){
				listHos = itemModels.getHospitals();
				listHos.add(0, getAllHos());
			}
		}
		
		// 滚动到底部时加载下一页
		public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
			// Set when the bottom row comes into view and cleared when scrolling stops.
			boolean isLastRow = false;
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				// The last row is visible when the first visible index plus the visible count
				// reaches the total. Example: first 5, visible 6, total 11 means the bottom is
				// shown.
				if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0){
					isLastRow = true;
					// 判断加载是否完毕
					boolean isNext = itemModels.isNext();
					// 最后一行、还有下一页、未加载完毕且当前不在加载中时才加载
					if(isLastRow && isNext && !isFinish && !isLoading){
						LogCom.i("DoctorList", "page--->" + currPage);
						// currPage was already advanced by the handler after the previous page, so
						// this asks for the next page.
						getDoctorListData(currPage);
						// 移除循环加载数据
						if(doctorListView.getFooterViewsCount() != 0){
							doctorListView.removeFooterView(footerView);
						}
						// 循环加载数据
						doctorListView.addFooterView(footerView, null, false);
					}
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a stop at the bottom clears the flag; onScroll sets it again when the
				// bottom is next reached.
				if(isLastRow && scrollState == SCROLL_STATE_IDLE){
					isLastRow = false;
				}
			}
		};
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setSelfActionBar(true);
			super.onCreate(savedInstanceState);
			// 取出上一页传过来的数据
			getIntents();
			// 设置ActionBar右输入框是否显示 true为显示，false为隐藏
			isRight(false);
			isLeft(View.GONE);
			// 默认显示返回键
			isImgBack(true);
			/** 默认配置对应的标题正在加载(不选择调用) */
			setLoadingState(false);
	        // The layout must be set before init and initListener look up their views.
	        setContentView(R.layout.doctor_list_page);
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
		public void onRestart() {
			super.onRestart();
			// On return, the page reloads from page 1 only if the shared preference asks for a
			// refresh.
			boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
			LogCom.i("DoctorList", "onRestart");
			if(isFreshen){
				// 刷新页面
				currPage = 1;
				getDoctorListData(currPage);
				ishowNotLogin(false);
				LogCom.i("DoctorList", "刷新");
			}else if(!isFreshen){
				LogCom.i("DoctorList", "不刷新");
			}
		}

		// 是否展示未登录界面
		private void ishowNotLogin(boolean ishow) {
			if(notLoginPage != null){
				notLoginPage.setVisibility(ishow ? View.VISIBLE : View.GONE);
			}
		}
		
		// 刷新登录状态
		protected void reFreshenLogin() {
			// 如果已经登陆显示列表界面，没有登陆显示未登录界面
			if(isLogin()){
				getLoginData();
				ishowNotLogin(false);
				if(!isLoading){
					isLoading = true;
					getDoctorListData(currPage);
				}
			}else{
				isLoading = false;
				ishowNotLogin(true);
				ishowListView(false);
			}
		}
		
		// 从登录缓存中去到数据
		private void getLoginData() {
			// 已登录时取出用户id
			if(isLogin()){
				userid = getLoginUserid();
			}
		}
		
		/**
		 * A keyword search titles the page with the keyword and disables the disease filter area.
		 */
		private void loadingKeyWordData(){
			if(!TextUtils.isEmpty(keyword)){
				// 医生列表搜索二级标题
				setActionbarTitle(keyword);
				// 加载数据
				getDoctorListData(currPage);
				selectDiseaseRelat.setEnabled(false);
			}
		}
		
		private void loadingDoctorData(){
			// 二级分类里面的医生列表
			if(!TextUtils.isEmpty(facultyid)){
				// 加载数据
				getDoctorListData(currPage);
			}
		}
		
		private void initSelectView(){
			// 排序
			txtSort = (TextView) findViewById(R.id.txt_sort);
			imgSort = (ImageView) findViewById(R.id.img_sort);
			// 最近可约
			txtRecently = (TextView) findViewById(R.id.txt_recently);
			imgRecently = (ImageView) findViewById(R.id.img_recently);
			// 智能排序
			imgIntelligentUp = (ImageView) findViewById(R.id.img_intelligent_up);
			imgIntelligentDown = (ImageView) findViewById(R.id.img_intelligent_down);
			txtIntelligent = (TextView) findViewById(R.id.txt_intelligent);
			// 选择医院
			linearSelectHosContent = (LinearLayout) findViewById(R.id.linear_select_hos_content);
			imgSelectHos = (ImageView) findViewById(R.id.img_select_hos);
			txtSelectHos = (TextView) findViewById(R.id.txt_select_hos);
			selectViews(SELECT_SORT);
		}
		
		/**
		 * Does nothing when the index is already selected; otherwise clears every tab and
		 * highlights the chosen one. Example: the first price click passes SELECT_PRICE_UP (2),
		 * lighting the label and up arrow; the next passes SELECT_PRICE_DOWN (3).
		 */
		private void selectViews(int currIndex){
			if(selectIndex != currIndex){
				selectAll(false);
				switch(currIndex){
					case SELECT_SORT:
						selectSort(true);
					break;
					
					case SELECT_DATE:
						selectRecently(true);
					break;
					
					case SELECT_PRICE_UP:
						selectIntelligentTxt(true);
						selectIntelligentUp(true);
					break;
					
					case SELECT_PRICE_DOWN:
						selectIntelligentTxt(true);
						selectIntelligentDown(true);
					break;
					
					case SELECT_HOS:
						selectHos(true);
					break;
				}
				selectIndex = currIndex;
			}
		}
		
		/**
		 * Passing false resets all tab labels and arrows before one tab is highlighted.
		 */
		private void selectAll(boolean selected){
			selectSort(selected);
			selectRecently(selected);
			selectIntelligentTxt(selected);
			selectIntelligentUp(selected);
			selectIntelligentDown(selected);
			selectHos(selected);
		}
		
		private void selectSort(boolean selected){
			if(txtSort != null){
				txtSort.setSelected(selected);
			}
			if(imgSort != null){
				imgSort.setSelected(selected);
			}
		}
		
		private void selectRecently(boolean selected){
			if(txtRecently != null){
				txtRecently.setSelected(selected);
			}
			if(imgRecently != null){
				imgRecently.setSelected(selected);
			}
		}
		
		private void selectIntelligentTxt(boolean selected){
			if(txtIntelligent != null){
				txtIntelligent.setSelected(selected);
			}
		}
		
		private void selectIntelligentUp(boolean selected){
			if(imgIntelligentUp != null){
				imgIntelligentUp.setSelected(selected);
			}
		}
		
		private void selectIntelligentDown(boolean selected){
			if(imgIntelligentDown != null){
				imgIntelligentDown.setSelected(selected);
			}
		}
		
		private void selectHos(boolean iselected){
			if(linearSelectHosContent != null){
				linearSelectHosContent.setSelected(iselected);
			}
			if(imgSelectHos != null){
				imgSelectHos.setSelected(iselected);
			}
			if(txtSelectHos != null){
				txtSelectHos.setSelected(iselected);
			}
		}
		
		/**
		 * keyword and facultyid decide which initial load init starts; title becomes the action
		 * bar title.
		 */
		private void getIntents(){
			Intent intent = getIntent();
			if(intent != null){
				keyword = intent.getStringExtra("keyword");
				facultyid = intent.getStringExtra("facultyid");
				LogCom.d("DoctorList", "医生列表---facultyid---->" + facultyid);
				// 医生二级分类名称
				title = intent.getStringExtra("title");
			}
			if(isLogin()){
				userid = getLoginUserid();
			}
		}
		
		/**
		 * Logged in means a cached login exists and its code is "0"; as a side effect it refreshes
		 * loginModels.
		 */
		private boolean isLogin(){
			loginModels = SharedprefsUtil.getInstance().getLoginCache();
			return loginModels != null ? loginModels.getCode().equals("0") : false;
		}
		
		/**
		 * Returns the cached user id as a string, or null when the cache has no data; needs
		 * loginModels set by a successful isLogin.
		 */
		private String getLoginUserid(){
			LoginItemModels loginItem = loginModels.getData();
			return loginItem != null ? String.valueOf(loginItem.getId()) : null;
		}
		
		// 初始化footer View
		private void initFooterView(){
			footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
		}
		
		@Override
		protected void init() {
			if(!TextUtils.isEmpty(title)){
				setActionbarTitle(title);
			}
			initPopwindow();
			// 排序
			sortRelat = (RelativeLayout) findViewById(R.id.relat_sort);
			// 最近可约
			recentlyRelat = (RelativeLayout) findViewById(R.id.relat_recently);
			// 智能排序
			intelligentRelat = (RelativeLayout) findViewById(R.id.relat_intelligent);
			// 选择医院
			selectHosRelat = (RelativeLayout) findViewById(R.id.relat_select_hos);
			// 筛选疾病
			selectDiseaseRelat = (RelativeLayout) findViewById(R.id.relat_select_disease);
			// 主页
			listMain = (PullToRefreshListView) findViewById(R.id.list_main);
			doctorlistItemNotdata = (LinearLayout) findViewById(R.id.doctor_list_item_notdata); 
			
			// 初始化没网络的布局
			notNetPage = (LinearLayout) findViewById(R.id.not_net_page);
			linearNotNetMain = (LinearLayout) findViewById(R.id.linear_not_net_main);
			// 初始化未登录的布局
			notLoginPage = (LinearLayout) findViewById(R.id.not_login_page);
			// 设置listView 属性
			doctorListView = listMain.getRefreshableView();
			// 初始化footer view
			initFooterView();
			initSelectView();
			
			// 二级分类里面的医生列表
			loadingDoctorData();
			// 医生列表搜索二级标题
			loadingKeyWordData();
		}

		/**
		 * The popup gets mHandler so its confirm action can post MSG_POP_CONFIRM.
		 */
		private void initPopwindow(){
			choicePopwindow = new ChoiceDocPopwindow(this);
			choicePopwindow.setPopHandler(mHandler);
		}
		
		/**
		 * Switches only between GONE and VISIBLE; a view in any other state is left as it is.
		 */
		private void ishowNotNet(boolean ishow){
			if(notNetPage != null){
				if(ishow && notNetPage.getVisibility() == View.GONE){
					notNetPage.setVisibility(View.VISIBLE);
				}else if(!ishow && notNetPage.getVisibility() == View.VISIBLE){
					notNetPage.setVisibility(View.GONE);
				}
			}
		}
		
		private void ishowNotData(boolean ishow){
			if(doctorlistItemNotdata != null){
				if(ishow && doctorlistItemNotdata.getVisibility() == View.GONE){
					doctorlistItemNotdata.setVisibility(View.VISIBLE);
				}else if(!ishow && doctorlistItemNotdata.getVisibility() == View.VISIBLE){
					doctorlistItemNotdata.setVisibility(View.GONE);
				}
			}
		}
		
		/**
		 * Checks the wrapper's visibility and changes it together with the inner list.
		 */
		private void ishowListView(boolean ishow){
			if(listMain != null){
				if(ishow && listMain.getVisibility() == View.GONE){
					listMain.setVisibility(View.VISIBLE);
					doctorListView.setVisibility(View.VISIBLE);
				}else if(!ishow && listMain.getVisibility() == View.VISIBLE){
					listMain.setVisibility(View.GONE);
					doctorListView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void initListener() {
			// imgBack belongs to the base activity's action bar.
			imgBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogCom.i("DoctorList", "医生列表-->返回键");
					finish();
				}
			});
			
			listMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// A pull always reloads page 1 through pullRefreshData.
					pullRefreshData();
				}
			});
			
			doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(doctorListAdapter != null){
						// Reading through the parent's adapter keeps positions aligned with any
						// header or footer views the ListView wraps around doctorListAdapter; this
						// local itemModels hides the field of the same name.
						DoctorListItemDocModels itemModels = (DoctorListItemDocModels)(parent.getAdapter()).getItem(position);
						if(itemModels != null){
							int oneDoctorId = itemModels.getId();
								Intent intent = new Intent(DoctorListActivity.this,DoctorDetailActivity.class);
								// The doctor id is sent as a string under "docid".
								intent.putExtra("docid", String.valueOf(oneDoctorId));
								startActivity(intent);
						}
					}
				}
			});
			
			linearNotNetMain.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogCom.i("DoctorList", "医生列表---->重试");
					retryData();
				}
			});
			
			doctorListView.setOnScrollListener(scrollListener);
			sortRelat.setOnClickListener(this);
			recentlyRelat.setOnClickListener(this);
			intelligentRelat.setOnClickListener(this);
			selectHosRelat.setOnClickListener(this);
			selectDiseaseRelat.setOnClickListener(this);
			 // 加载框关闭监听
			setLoadingListener(this);
		}
		
		/**
		 * True when the latest reply has at least one non-empty hospital, role or level list;
		 * false before any reply arrives.
		 */
		private boolean ishowPop(){
			boolean isShow = false;
			if(itemModels != null){
				List<DoctorListItemHosModels> tmpHos = itemModels.getHospitals();
				List<DoctorListItemHosModels> tmpRoles = itemModels.getRoles();
				List<DoctorListItemHosModels> tmpLevels = itemModels.getLevels();
				boolean bIsHos = isNotEmpty(tmpHos);
				boolean bIsRoles = isNotEmpty(tmpRoles);
				boolean bIsLevels = isNotEmpty(tmpLevels);
				if(bIsHos || bIsRoles || bIsLevels){
					isShow = true;
					
				}else{
					isShow = false;
				}
			}
			return isShow;
		}
		
		// 列表不为空时返回true
		private boolean isNotEmpty(List<?> tmpList){
			return !ListUtils.isEmpty(tmpList);
		}

		/**
		 * The sort tabs set a sorter code, restart at page 1 and reload; the hospital tab only
		 * opens the filter popup. Codes: "1" default, "2" recent, "3" and "4" the two price
		 * directions.
		 */
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			switch(vid){
				case R.id.relat_sort:
					sorter = "1";
					selectViews(SELECT_SORT);
					isPriceUpOrDown = false;
					currPage = 1;
					getDoctorListData(currPage);
					MobclickAgent.onEvent(this, "list_sort", "1");
					LogCom.i("DoctorList", "医生列表-->默认排序");
				break;
				
				case R.id.relat_recently:
					sorter = "2";
					MobclickAgent.onEvent(this, "list-date");
					isPriceUpOrDown = false;
					selectViews(SELECT_DATE);
					currPage = 1;
					getDoctorListData(currPage);
					MobclickAgent.onEvent(this, "list_sort", "2");
					LogCom.i("DoctorList", "医生列表-->最近可约");
				break;
				
				case R.id.relat_intelligent:
					LogCom.i("DoctorList", "医生列表-->价格排序");
					// isPriceUpOrDown false sends "3" with the up arrow and flips to true; the
					// next click sends "4" with the down arrow and flips back. The other tabs
					// reset it, so the next price click starts at "3".
					if(isPriceUpOrDown){
						sorter = "4";
					}else{
						sorter = "3";
					}
					// 每次点击交替切换价格排序方向
					if(!isPriceUpOrDown){
						MobclickAgent.onEvent(this, "list_sort", "2");
						selectViews(SELECT_PRICE_UP);
						isPriceUpOrDown = true;
					}else if(isPriceUpOrDown){
						MobclickAgent.onEvent(this, "list_sort", "3");
						selectViews(SELECT_PRICE_DOWN);
						isPriceUpOrDown = false;
					}
					currPage = 1;
					getDoctorListData(currPage);
				break;
				
				case R.id.relat_select_hos:
					LogCom.i("DoctorList", "医生列表-->选择医院");
					selectViews(SELECT_HOS);
					isPriceUpOrDown = false;
					if(choicePopwindow != null && ishowPop()){
						choicePopwindow.showPopu(selectHosRelat);
					}else{
						ToastShow("没有筛选数据");
					}
				break;
			}
		}

		/**
		 * The entry has id 0 and starts checked.
		 */
		private DoctorListItemHosModels getAllHos(){
			DoctorListItemHosModels itemAll = new DoctorListItemHosModels();
			itemAll.setId(0);
			itemAll.setName("全部医院");
			itemAll.setChecked(true);
			return itemAll;
		}
		
		@Override
		protected void retryData() {
			if(currPage == 1){
				getDoctorListData(currPage);
			}
		}
		
		private void getDoctorListData(int currPage) {
			// Reads the field, not the parameter. The blocking loading dialog appears only for
			// first-page loads, which also start the paging again; further pages rely on the list
			// footer instead.
			if(this.currPage == 1){
				loadingDialog.show();
				isFinish = false;
			}
			isLoading = true;
			// The request carries every active filter and the sort code; currPage here is the
			// parameter, which each caller passes from the field.
			HttpParameter params = HttpApiTool.getDoctorListRequest(userid, facultyid, hospitalid, keyword, String.valueOf(currPage), null, sorter, levels, roles);
			// The runnable reports back to this activity through onHttpRecvOK or onHttpRecvError.
			ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
			ThreadPoolManager.getInstance().execute(mObtainRunnable);
		}
		
		
		/**
		 * Same page-1 request as getDoctorListData but with no loading dialog; the handler's
		 * onRefreshComplete ends the pull indicator.
		 */
		private void pullRefreshData() {
			currPage = 1;
			isLoading = true;
			if(isFinish){
				isFinish = false;
			}
			HttpParameter params = HttpApiTool.getDoctorListRequest(userid, facultyid, hospitalid, keyword, String.valueOf(currPage), null, sorter, levels, roles);
			ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
			ThreadPoolManager.getInstance().execute(mObtainRunnable);
		}
		
		
		/**
		 * Request code 102 returns the chosen hospital; the list reloads with currPage left
		 * unchanged.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch(requestCode){
				// 医院筛选返回封装好的数据
				case 102:
					if(data != null){
						DoctorListItemHosModels itemHos = (DoctorListItemHosModels) data.getSerializableExtra("itemHos"); 
						if(itemHos != null){
							hospitalid = String.valueOf(itemHos.getId());
							LogCom.i("DoctorList", "返回数据--->医院ID--->" + hospitalid);
							getDoctorListData(currPage);
						}
					}
				break;
			}
		}

		
		// 请求数据成功
		@Override
		public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
			LogCom.i("DoctorListHttp", "医生列表 result +++++++++" + result);
			// 此处解析数据
			doctorListModels = GsonParse.getDoctorListData(result);
			if(doctorListModels != null && doctorListModels.getCode().equals("0")){
				itemModels = doctorListModels.getData();
				mList = itemModels != null ? itemModels.getDoctors() : null;
				
				if(itemModels != null){
					mHandler.sendEmptyMessage(MSG_LIST_SUS);
				}else{
					mHandler.sendEmptyMessage(MSG_LIST_FAIL);
				}
				
			}else{
				// 解析失败或返回错误码
				mHandler.sendEmptyMessage(MSG_LIST_FAIL);
			}
		}
		
		// 请求数据出错
		@Override
		public void onHttpRecvError(Integer tag, Integer errorCode,
				String errorInfo) {
			boolean isNet = NetWorkUtil.isNetworkAvailable();
			if(!isNet){
				mHandler.sendEmptyMessage(MSG_LIST_NOTNET);
			}else{
				mHandler.sendEmptyMessage(MSG_LIST_FAIL);
			}
		}


		@Override
		public void callDismiss() {
			if(loadingDialog.isShowing()){
				finish();
			}
		}
}
