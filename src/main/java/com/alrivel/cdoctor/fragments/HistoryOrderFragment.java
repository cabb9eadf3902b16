/*
 * Shows the logged-in user's order history as a paged pull-to-refresh list, with separate
 * not-logged-in, no-data and no-network pages. Requests go through HttpApiTool onto the
 * ThreadPoolManager; the answer arrives in onHttpRecvOK or onHttpRecvError, is parsed into fields,
 * and a message code is posted to mHandler, which does all view changes. Paging state (currPage,
 * isNext, isLoading, isFinish, isRefreshList) is shared between the scroll listener, the pull
 * listener, the retry paths and the handler. The host activity calls onRestart when it comes back,
 * and a shared-preference flag set elsewhere decides whether the list is reloaded from page 1.
 */
package com.alrivel.cdoctor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.HistoryPatientActivity;
import com.alrivel.cdoctor.activity.LoginActivity;
import com.alrivel.cdoctor.activity.OrderDetailActivity;
import com.alrivel.cdoctor.adapter.HisOrderAdapter;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.listeners.FragmentRestartListener;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.OrderInfoModels;
import com.alrivel.cdoctor.models.OrderListChildModels;
import com.alrivel.cdoctor.models.OrderListItemModels;
import com.alrivel.cdoctor.models.OrderListModels;
import com.alrivel.cdoctor.models.OrderStatusItemModels;
import com.alrivel.cdoctor.models.OrderStatusModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
 * 历史订单
 */
public class HistoryOrderFragment extends BaseFragment implements FragmentRestartListener,IHttpDataListener<Integer, Integer, String>{

	/**
	 * Message codes posted by the HTTP callbacks to mHandler; the first three belong to the list
	 * request, the last two to the order-status request.
	 */
	private static final int MSG_HISORDER_SUS = 1001;
	private static final int MSG_HISORDER_FAIL = 1002;
	private static final int MSG_HISORDER_NOTNET = 1003;
	private static final int MSG_HISORDER_UPDATE_SUS = 1004;
	private static final int MSG_HISORDER_UPDATE_FAIL = 1005;
	
	private View mRootView = null;
	private PullToRefreshListView pullToRefreshListView;
	private ListView hisOrderListview = null;
	private TextView txtHisUser = null;
	private HisOrderAdapter hisOrderAdapter = null;
	
	private String userId = null;
	private LoginModels loginModels = null;
	
	/**
	 * 1-based page number sent with the next list request; reset to 1 by every reload path and
	 * raised only by addPages.
	 */
	private int currPage = 1;
	/**
	 * The server's "more pages" flag from the latest list answer; false when the answer has no
	 * data object.
	 */
	private boolean isNext = false;
	private boolean isLoading = false;		//是否正在加载
	private View footerView = null;		//listview底部
	private boolean isFinish = false;   //判断是否加载完毕
	private boolean isRefreshList = false; //判断是否是下拉刷新
	
	private OrderListModels orderListModels = null;
	private OrderListItemModels orderListItemModels = null;
	/**
	 * Holds only the rows of the latest page, not the whole list; the adapter keeps the
	 * accumulated rows.
	 */
	private List<OrderListChildModels> mChildModels = null;
	
	private OrderStatusModels orderStatusModels = null;
	
	private AlrivelMainActivity mAlrivelMainActivity = null;
	
	private LinearLayout notLoginPage = null;			//未登录页面
	private LinearLayout orderItemNotdata = null;		//暂无数据
	private TextView txtOrderLogin = null;		//立即登录
	
	private LinearLayout notNetPage = null; //无网络页面
	private LinearLayout linear_not_login_main = null;
	private LinearLayout linear_not_data_main = null;
	private LinearLayout linear_not_net_main = null;
	
	private LinearLayout linearNotNetMain = null; 
	
	/**
	 * True once page 1 has been requested or shown for the current view, so reFreshenLogin does
	 * not reload it again; onDestroyView and logout clear it so a new view or a new login reloads.
	 */
	private boolean isPageLoading = false;		//判断fragment视图是否被删除
	
	/**
	 * A Handler built without a Looper uses the looper of the thread that creates it, and
	 * handleMessage runs there, so the views are only touched from that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_HISORDER_SUS:	//历史订单成功
				loadingDialog.dismiss();
				pullToRefreshListView.onRefreshComplete();
				isLoading = false;
				setRefreshListState(false);
				// Clears the shared flag so the next onRestart does not force another reload.
				SharedprefsUtil.getInstance().setFreshenPage(false);
				LogCom.i("zyl", currPage+"");
				// On page 1, a list with rows builds a fresh adapter, and an empty one shows the
				// no-data page. On later pages, rows are appended to the existing adapter, which
				// must already exist from page 1.
				if(currPage == 1 && isNotEmptyList(mChildModels)){
					setSusState();
					hisOrderAdapter =new HisOrderAdapter(getActivity(), mChildModels);
					addFooterView();
					isPageLoading = true;
					hisOrderListview.setAdapter(hisOrderAdapter);
				}else if(currPage > 1 && isNotEmptyList(mChildModels)){
					hisOrderAdapter.updateList(mChildModels);
					removeFooterView();
				}else if(currPage == 1 && !isNotEmptyList(mChildModels)){
					ishowNotData(true);
					ishowListView(false);
				}
				addPages();
				break;
			case MSG_HISORDER_FAIL:
				loadingDialog.dismiss();
				pullToRefreshListView.onRefreshComplete();
				isLoading = false;
				ToastShow(R.string.get_order_fail);
				setFailState();
				break;
			case MSG_HISORDER_NOTNET:
				loadingDialog.dismiss();
				pullToRefreshListView.onRefreshComplete();
				isLoading = false;
				ToastShow(R.string.not_net);
				if(!isRefreshList){
					setFailState();
				}else{
					setRefreshListState(false);
				}
				break;
			case MSG_HISORDER_UPDATE_SUS:	//更新成功
				loadingDialog.dismiss();
				if(orderStatusModels != null){
					OrderStatusItemModels orderStatusItem = orderStatusModels.getData();
					if(orderStatusItem != null){
						List<OrderInfoModels> statusList = orderStatusItem.getOrder_status();
						if(hisOrderAdapter != null){
							hisOrderAdapter.updateOrderInfo(statusList);
						}
					}
				}				
				break;
			case MSG_HISORDER_UPDATE_FAIL:
				loadingDialog.dismiss();
				ToastShow(R.string.update_data_fail);
				break;
			}
		}
	};
	
	/**
	 * Moves to the next page only when this page had rows and the server reports more; for example
	 * page 1 with 10 rows and next=true leaves currPage at 2 for the next scroll load.
	 */
	private void addPages(){
		if(isNotEmptyList(mChildModels) && isNext){
			currPage++;
		}
	}
	
	/**
	 * The footer is added with null data and not selectable. getItem on it gives null, which the
	 * item click check relies on. A page-1 reload takes it off first, so the list holds it once.
	 */
	private void addFooterView(){
		if(isNext){
			hisOrderListview.removeFooterView(footerView);
			hisOrderListview.addFooterView(footerView, null, false);
		}
	}
	
	/**
	 * Takes the footer away only on the last page; isFinish then stops the scroll listener from
	 * asking for more.
	 */
	private void removeFooterView(){
		if(!isNext){
			isFinish = true;
			int viewCount = hisOrderListview.getFooterViewsCount();
			if(viewCount > 0){
				hisOrderListview.removeFooterView(footerView);
			}
		}
	}
	
	private void setSusState(){
		ishowListView(true);
		ishowNotNet(false);
		ishowNotData(false);			
	}
	
	/**
	 * Only a failure on page 1 swaps to the no-network page; on later pages the rows already shown
	 * stay visible and only the toast appears.
	 */
	private void setFailState(){
		if(currPage == 1){
			ishowListView(false);		//不显示列表
			ishowNotData(false);
			ishowNotNet(true);
		}
	}
	
	/**
	 * The host must be a AlrivelMainActivity, or the cast throws. Registering lets the activity
	 * call onRestart.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAlrivelMainActivity = (AlrivelMainActivity) activity;
		if(mAlrivelMainActivity != null){
			mAlrivelMainActivity.addRestartListeners(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState,R.layout.history_order_page);
		initViews(mRootView);
		return mRootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets reFreshenLogin load page 1 again when the view is rebuilt, since the new ListView
		// has no adapter.
		isPageLoading = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRestart() {
		// A set flag forces a page-1 reload; otherwise reFreshenLogin reloads only if the user is
		// logged in and this view has not loaded yet.
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();	//从其它Activity获取数据
		LogCom.i("zyl", "onRestart---->"+isFreshen);
		if(isFreshen){ //刷新
			setFreshenData();
			LogCom.i("zyl", "刷新");
		}else if(!isFreshen){	//不刷新
			reFreshenLogin();
			LogCom.i("zyl","不刷新");
		}
	}
	
	/**
	 * getLoginData runs before the request so the request uses the current userId.
	 */
	private void setFreshenData(){
		if(currPage != 1){
			currPage = 1;
		}
		getLoginData();
		getHistoryOrderData();
		ishowNotLogin(false);
	}
	
	/**
	 * Logged in: shows the list area and loads page 1 once per view. Logged out: shows only the
	 * not-logged-in page and clears isPageLoading so the next login reloads.
	 */
	private void reFreshenLogin(){
		if(isLogin()){
			getLoginData();
			ishowNotLogin(false);
			if(!isPageLoading){
				if(currPage != 1){
					currPage = 1;
				}
				getHistoryOrderData();
				isPageLoading = true;
			}
		}else{
			isPageLoading = false;
			ishowNotLogin(true);
			ishowNotData(false);
			ishowListView(false);
		}
	}
	
	private void getLoginData(){
		if(isLogin()){
			userId = getLoginUserid();
		}
	}
	
	/**
	 * Reads the cached login each call and stores it in loginModels, which getLoginUserid then
	 * uses; a login counts only when its code is "0".
	 */
	private boolean isLogin(){
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		return loginModels != null ? loginModels.getCode().equals("0") : false;
	}
	
	/**
	 * Needs loginModels set by a prior isLogin call; returns null when the login has no data item.
	 */
	private String getLoginUserid(){
		LoginItemModels loginItem = loginModels.getData();
		return loginItem != null ? String.valueOf(loginItem.getId()) : null;
	}
	
	@Override
	protected void initViews(View mRootView) {
		// The footer must be inflated before reFreshenLogin, because a quick answer could reach
		// addFooterView; listeners are set last, after every view is found.
		if(mRootView != null){
			getLoginData();
			pullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.his_order_listview);
			hisOrderListview = pullToRefreshListView.getRefreshableView();
			notLoginPage = (LinearLayout) mRootView.findViewById(R.id.not_login_page);
			orderItemNotdata = (LinearLayout) mRootView.findViewById(R.id.history_order_item_notdata);
			txtOrderLogin = (TextView) mRootView.findViewById(R.id.txt_order_login);
			txtHisUser = (TextView) mRootView.findViewById(R.id.txt_his_user);
			
			notNetPage = (LinearLayout) mRootView.findViewById(R.id.not_net_page);
			linearNotNetMain = (LinearLayout) mRootView.findViewById(R.id.linear_not_net_main);
			
			linear_not_login_main = (LinearLayout) mRootView.findViewById(R.id.linear_not_login_main);
			linear_not_data_main = (LinearLayout) mRootView.findViewById(R.id.linear_not_data_main);
			linear_not_net_main = (LinearLayout) mRootView.findViewById(R.id.linear_not_net_main);
			
			initFooterView();
			reFreshenLogin();
			setViewsListener();
		}
	}
	
	/**
	 * Only switches between GONE and VISIBLE; a view left INVISIBLE by the layout is not changed.
	 * ishowNotData follows the same rule.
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
	
	private void ishowNotLogin(boolean ishow){
		if(notLoginPage != null){
			notLoginPage.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Hides or shows both the pull wrapper and the inner ListView together so the two never
	 * disagree.
	 */
	private void ishowListView(boolean ishow){
		if(pullToRefreshListView != null){
			if(ishow && pullToRefreshListView.getVisibility() == View.GONE){
				pullToRefreshListView.setVisibility(View.VISIBLE);
				hisOrderListview.setVisibility(View.VISIBLE);
			}else if(!ishow && pullToRefreshListView.getVisibility() == View.VISIBLE){
				pullToRefreshListView.setVisibility(View.GONE);
				hisOrderListview.setVisibility(View.GONE);
			}
		}
	}
	
	private void ishowNotData(boolean ishow){
		if(orderItemNotdata != null){
			if(ishow && orderItemNotdata.getVisibility() == View.GONE){
				orderItemNotdata.setVisibility(View.VISIBLE);
			}else if(!ishow && orderItemNotdata.getVisibility() == View.VISIBLE){
				orderItemNotdata.setVisibility(View.GONE);
			}
		}
	}
	
	@SuppressLint("InflateParams")
	private void initFooterView(){
		// Inflated with no parent, since the ListView attaches it as a footer itself.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
	}
	
	private void setRefreshListState(boolean isRefresh){
		isRefreshList = isRefresh;
	}
	
	@Override
	protected void setViewsListener() {
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				setRefreshListState(true);
				// A page still loading would be taken for page 1; its answer ends this pull.
				if(!isLoading){
					refreshHistoryOrderData(false);
				}
				LogCom.i("zyl", "下拉刷新--->"+currPage);
			}
			
		});	
		txtHisUser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "orderlist_patient");
				// The login check is made at click time, so a user who logged out meanwhile is
				// sent to the login screen.
				if(isLogin()){
					LogCom.i("zyl", "历史订单--->病人管理");
					startActivity(new Intent(getActivity(), HistoryPatientActivity.class));
				}else{
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}
		});
		txtOrderLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
			}
		});
		
		linearNotNetMain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "订单列表重试");
				refreshHistoryOrderData(true);	//从网络上下载数据
			}
		});
		
		hisOrderListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position counts any header and footer rows, so the row is read through the
				// parent's adapter rather than hisOrderAdapter.
				OrderListChildModels order = (OrderListChildModels) parent.getAdapter().getItem(position);
				if(order != null){
					Intent it = new Intent(getActivity(),OrderDetailActivity.class);
					it.putExtra("orderId", String.valueOf(order.getOrderId()));
					startActivity(it);
				}
			}
		});
		
		hisOrderListview.setOnScrollListener(scrollListener);
		
		// An empty click listener makes the overlay clickable, so taps on it are consumed and do
		// not reach the list beneath; the no-data overlay below works the same way.
		linear_not_login_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		linear_not_data_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	@Override
	protected void retryData() {
		// Starts over from page 1 with isFinish cleared, so scroll loading works again after the
		// answer.
		if(currPage != 1){
			currPage = 1;
		}
		if(isFinish){
			isFinish = false;
		}
		getHistoryOrderData();
	}
	
	/**
	 * The loading dialog shows only for page 1; later pages load under the footer. isFinish is
	 * cleared because a new request may bring more pages.
	 */
	private void getHistoryOrderData(){
		if(currPage == 1){
			loadingDialog.show();
		}
		isLoading = true;
		if(isFinish){
			isFinish = false;
		}
		HttpParameter params = HttpApiTool.getOrderListRequest(userId, String.valueOf(currPage));
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	
	/**
	 * Always asks for page 1; the dialog shows only for the retry button, since the pull gesture
	 * shows its own indicator.
	 */
	private void refreshHistoryOrderData(boolean ishow){
		if(currPage != 1){
			currPage = 1;
		}
		isLoading = true;
		if(isFinish){
			isFinish = false;
		}
		if(currPage == 1 && ishow){
			loadingDialog.show();
		}
		HttpParameter params = HttpApiTool.getOrderListRequest(userId, String.valueOf(currPage));
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	
	public OnScrollListener scrollListener = new OnScrollListener() {
		// Set when the last row comes into view and cleared when scrolling stops there; it does
		// not gate loading beyond the same onScroll call.
		boolean isLastRow = false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isLastRow) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					isLastRow = false;
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the last item is on screen, for example first 5 + visible 5 == total 10;
			// the footer counts in the total, so it triggers once the footer shows.
			if((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0){
				isLastRow = true;
				if(isLastRow && isNext && !isFinish){
					if(!isLoading){
						LogCom.i("zyl", "page--->"+currPage);
						// Marks this as a list refresh so a no-network answer keeps the shown rows
						// instead of the no-network page.
						setRefreshListState(true);
						getHistoryOrderData();
					}
				}
			}
		}
		
	};
	
	
	/**
	 * Runs from the HTTP callback. It only parses into fields and posts a message; every view
	 * change happens later in handleMessage. Any tag other than HIS_ORDER_TYPE or
	 * GET_ORDER_STATUE_TYPE is ignored.
	 */
	private void selectTag(Integer tag,String result){
		switch (tag) {
		case UrlManager.RequestType.HIS_ORDER_TYPE:	//历史订单列表
			orderListModels = GsonParse.getOrderLisData(result);
			if(orderListModels != null && orderListModels.getCode().equals("0")){
				orderListItemModels = orderListModels.getData();
				// isNext is stored before the data check, so it is updated even when the answer is
				// treated as a failure.
				isNext = orderListItemModels != null && orderListItemModels.getNext();
				if(orderListItemModels != null && orderListItemModels.getData() != null){
					// A non-null but empty list still counts as success; on page 1 the handler
					// then shows the no-data page.
					mChildModels = orderListItemModels.getData();
					mHandler.sendEmptyMessage(MSG_HISORDER_SUS);	//发送成功
				}else{
					mHandler.sendEmptyMessage(MSG_HISORDER_FAIL);
				}
			}else{
				mHandler.sendEmptyMessage(MSG_HISORDER_FAIL);
			}
			break;
		case UrlManager.RequestType.GET_ORDER_STATUE_TYPE:	//订单状态
			orderStatusModels = GsonParse.getOrderStatusData(result);
			if(orderStatusModels != null && orderStatusModels.getCode().equals("0")){
				mHandler.sendEmptyMessage(MSG_HISORDER_UPDATE_SUS);
			}else{
				mHandler.sendEmptyMessage(MSG_HISORDER_UPDATE_FAIL);
			}
			break;
		}
	}
	
	private void selectError(Integer tag) {
		switch (tag) {
		case UrlManager.RequestType.HIS_ORDER_TYPE:
			mHandler.sendEmptyMessage(MSG_HISORDER_FAIL);
			break;
		case UrlManager.RequestType.GET_ORDER_STATUE_TYPE:
			mHandler.sendEmptyMessage(MSG_HISORDER_UPDATE_FAIL);
			break;
		}
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		selectTag(tag, result);
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// Network state is checked when the error arrives; with no network the no-network message
		// is sent for any tag, including order-status requests.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if(!isNet){
			mHandler.sendEmptyMessage(MSG_HISORDER_NOTNET);
		}else{
			selectError(tag);
		}
	}
	
}
