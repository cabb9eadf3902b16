/*
 * Shows the logged-in user's past orders as a list that loads one page at a time, and refreshes
 * one order's status after the user returns from that order's detail screen. Each request is
 * handed to a thread pool together with this activity as its listener. The HTTP callbacks parse
 * the reply into fields and post a message code to mHandler. handleMessage then updates the
 * adapter, footer and dialogs. currPage, allPage, isLoading and isFinish are shared by the scroll
 * listener, the request method and the handler, and together they decide whether the next page is
 * requested.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.HisOrderAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 历史订单
 */
public class HistoryOrderActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String>{
	//历史订单成功
	private static final int MSG_HISORDER_SUS = 1001;
	//历史订单失败
	private static final int MSG_HISORDER_FAIL = 1002;
	//未联网
	private static final int MSG_HISORDER_NOTNET = 1003;
	//更新订单成功
	private static final int MSG_HISORDER_UPDATE_SUS = 1004;
	//更新订单失败
	private static final int MSG_HISORDER_UPDATE_FAIL = 1005;
	private ListView hisOrderListview = null;
	private HisOrderAdapter hisOrderAdapter = null;
	private String userId = null;
	private LoginModels loginModels = null;
	/**
	 * Next page to request, starting at 1; mHandler advances it only after a non-empty page
	 * arrives and more pages remain.
	 */
	private int currPage = 1;//页面索引
	/**
	 * Page total, parsed from the count field of each list reply; it stays 0 until the first reply
	 * arrives.
	 */
	private int allPage = 0;//页面总数
	/**
	 * True from the moment a list request is sent until its success, failure or no-network message
	 * is handled; the scroll listener sends no new request while it is set.
	 */
	private boolean isLoading = false;//是否正在加载
	private View footerView = null;//列表底部视图
	/**
	 * Set once the last page has been appended; after that, scrolling no longer requests pages.
	 */
	private boolean isFinish = false;//是否完成数据加载
	private OrderListModels orderListModels = null;
	private OrderListItemModels orderListItemModels = null;
	/**
	 * Rows of the most recent page only, written by selectTag before the success message is posted
	 * and read by handleMessage.
	 */
	private List<OrderListChildModels> mChildModels = null;
	private OrderStatusModels orderStatusModels = null;
	/**
	 * Order last tapped in the list; onRestart uses it to refresh that order's status.
	 */
	private OrderListChildModels orderChildModels = null;
	/**
	 * Built with no Looper argument, so it runs messages on the thread that created the activity;
	 * the HTTP callbacks only post codes here, and all list and dialog changes happen in
	 * handleMessage.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case MSG_HISORDER_SUS:
				loadingDialog.dismiss();
				isLoading = false;
				
				// First page: a new adapter is built. The footer is added only when more than one
				// page exists, and the count check stops it being added twice.
				if(currPage == 1 && notEmptyList(mChildModels)){
					hisOrderAdapter = new HisOrderAdapter(HistoryOrderActivity.this, mChildModels);
					if(allPage > 1){
						int viewCount = hisOrderListview.getFooterViewsCount();
						if(viewCount == 0){
							hisOrderListview.addFooterView(footerView);
						}
					}
					hisOrderListview.setAdapter(hisOrderAdapter);
				}else if(currPage > 1 && notEmptyList(mChildModels)){
					hisOrderAdapter.updateList(mChildModels);
					
					if(currPage == allPage){
						ToastShow("已加载完数据~!");
						isFinish = true;
						int viewCount = hisOrderListview.getFooterViewsCount();
						if(viewCount > 0){
							hisOrderListview.removeFooterView(footerView);
						}
					}
				}
				// Advance only after a non-empty page with pages left. With allPage 3, page 1
				// moves currPage to 2, page 2 moves it to 3, and page 3 leaves it at 3. An empty
				// or failed reply keeps currPage, so the same page is requested again.
				if(notEmptyList(mChildModels) && (allPage > 1) && currPage < allPage){
					currPage++;
				}
				break;
			case MSG_HISORDER_FAIL:
				loadingDialog.dismiss();
				isLoading = false;
				
				ToastShow("获取历史订单失败,请重试~!");
				break;
			case MSG_HISORDER_NOTNET:
				loadingDialog.dismiss();
				isLoading = false;
				
				ToastShow(R.string.not_net);
				break;
			// A single order's status list goes to the adapter; a missing data part or a missing
			// adapter leaves the list unchanged. Status requests never set isLoading, so this case
			// does not clear it.
			case MSG_HISORDER_UPDATE_SUS:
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
				ToastShow("更新订单失败~!");
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		
		setActionbarTitle(R.string.his_order);
		getIntents();
		isRight(true);
		setRightText(R.string.patient_mag);
		isLeft(View.GONE);
		isImgBack(true);
		setContentView(R.layout.history_order_page);
		init();
		initListener();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Runs on returning to this activity, for example from the order detail screen; the shared
		// preference flag says whether a refresh is needed, and only a tapped order can be
		// refreshed.
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
		if(isFreshen && orderChildModels != null){//需要刷新界面信息
			LogCom.i("devlog", "OrderId--->"+orderChildModels.getOrderId());
			
			getUpdateOrder(String.valueOf(orderChildModels.getOrderId()));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void getIntents(){
		if(isLogin()){
			userId = getLoginUserid();
		}
	}
	
	/**
	 * A cached login counts only when its code is "0"; otherwise userId stays null and init sends
	 * no request.
	 */
	private boolean isLogin(){
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		return loginModels != null ? loginModels.getCode().equals("0") : false;
	}
	
	/**
	 * 获取登录用户信息
	 */
	private String getLoginUserid(){
		String id = null;
		LoginItemModels loginItem = loginModels.getData();
		if(loginItem != null){
			id = loginItem.getId();
		}
		return id;
	}

	@Override
	protected void init() {
		hisOrderListview = ((PullToRefreshListView)findViewById(R.id.his_order_listview)).getRefreshableView();
		initFooterView();
		// Without a user id no page is requested, and the list stays empty.
		if(!TextUtils.isEmpty(userId)){
			getHistoryOrderData();
		}
	}
	
	/**
	 * 初始化底部视图
	 */
	private void initFooterView(){
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogCom.i("devlog", "历史订单--->返回键");
				finish();
			}
		});
		
		//病人管理
		txtRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HistoryOrderActivity.this, "history-patient");
				LogCom.i("devlog", "历史订单--->病人管理");
				startActivity(new Intent(HistoryOrderActivity.this, HistoryPatientActivity.class));
			}
		});
		
		hisOrderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Remembered so that onRestart can refresh this order's status after returning. The
				// pull-to-refresh list has a header, so the row is read through the list's adapter.
				orderChildModels = (OrderListChildModels) parent.getAdapter().getItem(position);
				
				if(orderChildModels != null){
					Intent it = new Intent(HistoryOrderActivity.this, MyOrderActivity.class);
					it.putExtra("orderlistchild", orderChildModels);
					startActivity(it);
				}
			}
		});
		
		hisOrderListview.setOnScrollListener(scrollListener);
	}
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		boolean isLastRow = false;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isLastRow = false;
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 滚动到列表底部时加载下一页
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isLastRow = true;
				// isLoading stops the many onScroll calls of one gesture from sending duplicate
				// requests, and a single-page list (allPage 1) never pages.
				if(isLastRow && (currPage <= allPage) && (allPage > 1) && !isFinish && !isLoading){
					LogCom.i("devlog", "page--->"+currPage);
					getHistoryOrderData();
				}
			}
		}
	};
	
	/**
	 * 获取历史订单数据
	 */
	private void getHistoryOrderData(){
		// The dialog is shown only for the first page; later pages load while the user scrolls.
		if(currPage == 1){
			loadingDialog.show();
		}
		isLoading = true;
		HttpParameter params = HttpApiTool.getOrderListRequest(userId, String.valueOf(currPage));
		ObtainRunnable mObtainRunnable = new ObtainRunnable(HistoryOrderActivity.this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	
	/**
	 * 获取订单状态数据
	 */
	private void getUpdateOrder(String orderid){
		// Always shows the dialog and leaves isLoading alone, so the scroll paging state is
		// unaffected.
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getOrderStatus(userId, orderid);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(HistoryOrderActivity.this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	
	/**
	 * 选择标签
	 */
	private void selectTag(Integer tag, String result){
		// Both requests report through the same listener, so the tag picks the parser. A reply
		// counts as success only when it parses and its code is "0".
		switch (tag) {
		/**历史订单**/
		case UrlManager.RequestType.HIS_ORDER_TYPE:
			orderListModels = GsonParse.getOrderLisData(result);
			if(orderListModels != null && orderListModels.getCode().equals("0")){
				orderListItemModels = orderListModels.getData();
				
				// A missing or empty count becomes "0", giving allPage 0, which turns paging off.
				String count = orderListItemModels != null ? orderListItemModels.getCount() : null;
				if(TextUtils.isEmpty(count)){
					count = "0";
				}
				allPage = Integer.parseInt(count);
				// If the reply has no list, mChildModels is cleared, so no earlier page is added again.
				if(orderListItemModels != null && orderListItemModels.getData() != null){
					mChildModels = orderListItemModels.getData();
				}else{
					mChildModels = null;
				}
				
				mHandler.sendEmptyMessage(MSG_HISORDER_SUS);
			}else{
				mHandler.sendEmptyMessage(MSG_HISORDER_FAIL);
			}
			break;
		/**更新订单**/
		case UrlManager.RequestType.GET_ORDER_STATUE_TYPE:
			orderStatusModels = GsonParse.getOrderStatusData(result);
			if(orderStatusModels != null && orderStatusModels.getCode().equals("0")){
				mHandler.sendEmptyMessage(MSG_HISORDER_UPDATE_SUS);
			}else{
				mHandler.sendEmptyMessage(MSG_HISORDER_UPDATE_FAIL);
			}
			break;
		}
	}
	
	private void selectError(Integer tag){
		switch (tag) {
		/**历史订单**/
		case UrlManager.RequestType.HIS_ORDER_TYPE:
			mHandler.sendEmptyMessage(MSG_HISORDER_FAIL);
			break;
		/**更新订单**/
		case UrlManager.RequestType.GET_ORDER_STATUE_TYPE:
			mHandler.sendEmptyMessage(MSG_HISORDER_UPDATE_FAIL);
			break;
		}
	}
	
	/**http 返回成功调用**/
	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		selectTag(tag, result);
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// A lost network takes precedence and shows the no-network message whichever request
		// failed; otherwise the tag picks the failure message.
		boolean isNet = NetWorkUtil.isNetworkAvailable(HistoryOrderActivity.this);
		if(!isNet){
			mHandler.sendEmptyMessage(MSG_HISORDER_NOTNET);
		}else{
			selectError(tag);
		}
	}
}
