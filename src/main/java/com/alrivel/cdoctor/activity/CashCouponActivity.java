/*
 * Shows the user's cash coupons in a paged list, redeems typed codes and, when opened with the
 * "openKeys" extra, lets the user pick a coupon to return to the caller. Requests go through
 * ObtainRunnable on the thread pool, and results come back to onHttpRecvOK or onHttpRecvError.
 * setlectTag parses them there and posts a message code to mHandler. The handler then updates the
 * views and the paging state (currPage, isNext, isLoading, isFinish). Scrolling to the bottom asks
 * for the next page. A redeemed code resets paging and reloads from page 1.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.CashCouponAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.CashCouponChildModels;
import com.alrivel.cdoctor.models.CashCouponItemModels;
import com.alrivel.cdoctor.models.CashCouponModels;
import com.alrivel.cdoctor.models.CouponModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

import java.util.List;

/**
 * 代金券界面
 */
public class CashCouponActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String>{
	/**
	 * Message codes that carry parse and network results to mHandler, which does all view updates.
	 */
	private static final int MSG_CASH_SUS = 1001;
	private static final int MSG_CASH_FAIL = 1002;
	private static final int MSG_CASH_NOTNET = 1003;
	private static final int MSG_INPUT_SUS = 1004;
	private static final int MSG_INPUT_FAIL = 1005;

	private ListView listMain = null;
	private TextView txtConfirm = null;
	private EditText editInputCode = null;
	private LinearLayout cashcouponNotdata = null;
	private LinearLayout notNetPage = null;//没网
	private LinearLayout linearNotNetMain = null;//没网
	private LinearLayout lyoutPrompt = null;//提示
	private TextView tv_prompt = null;//提示
	
	private CashCouponAdapter cashAdapter = null;
	/**
	 * Items of the last page received; for later pages only this batch, not the whole list.
	 */
	private List<CashCouponChildModels> mList = null;
	private CashCouponModels cashModels = null;
	private String userId = null;
	/**
	 * Next page to request; starts at 1 and is only advanced by addPages after a successful load.
	 */
	private int currPage = 1;
	private LoginModels loginModels = null;
	/**
	 * Set while a list request is in flight, so the scroll listener does not send the same page
	 * twice.
	 */
	private boolean isLoading = false;
	private View footerView = null;
	private boolean isFinish = false;
	
	/**
	 * When non-empty, the screen is in select mode: usable-coupon request, tappable items and a
	 * right button that returns without a coupon.
	 */
	private String openKeys = null;
	
	private String doctorId = null;
	private int totalFee = 0;
	private CashCouponItemModels itemModels = null;
	private CouponModels couponModls = null;
	
	/**
	 * Server flag telling whether more pages exist after the one just loaded.
	 */
	private boolean isNext = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the base class sees it while it sets up the action bar.
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		// Has to run before initCashTitleBar, because the right-hand text depends on openKeys.
		getIntents();
		initCashTitleBar();
		setContentView(R.layout.cashcoupon_page);
		init();
		initListener();
		// Without a logged-in user id nothing is loaded and the list stays as the layout left it.
		cashDataInit();
	}
	
	private void addFooterView(){
		// The footer is only shown when the server says more pages follow, and at most one copy is
		// added.
		if(isNext){
			int viewCount = listMain.getFooterViewsCount();
			if(viewCount == 0){
				listMain.addFooterView(footerView);
			}
		}
	}
	
	private void addPages(){
		// Example: page 1 returns 10 items with isNext true, so currPage becomes 2. An empty page
		// or a last page leaves currPage as it is.
		if(notEmptyList(mList) && isNext){
			currPage++;
		}
	}
	
	/**
	 * Once there is no next page, isFinish stops any further scroll loading, until a redeemed code
	 * reloads the list from page 1.
	 */
	private void removFooterView(){
		if(!isNext){
			ToastShow(R.string.finish_data);
			isFinish = true;
			int viewCount = listMain.getFooterViewsCount();
			if(viewCount > 0){
				listMain.removeFooterView(footerView);
			}
		}
	}
	
	//初始化切换到代金券模式标题导航条
	private void initCashTitleBar(){
		setActionbarTitle(R.string.cashcoupon);
		isLeft(View.GONE);
		isImgBack(true);
		isRight(true);
		if(!TextUtils.isEmpty(openKeys)){
			setRightText(R.string.unuse_coupon);
		}else{
			setRightText(R.string.common_problem);
		}
	}
	
	private void cashDataInit(){
		if(!TextUtils.isEmpty(userId)){
			getCashData(String.valueOf(currPage));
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

	@Override
	protected void init() {
		txtConfirm = (TextView)findViewById(R.id.txt_confirm);
		editInputCode = (EditText)findViewById(R.id.edit_input_cash_code);
		listMain = (ListView)findViewById(R.id.cashcoupon_list_main);
		cashcouponNotdata = (LinearLayout)findViewById(R.id.cashcoupon_item_notdata);
		notNetPage = (LinearLayout)findViewById(R.id.not_net_page);
		linearNotNetMain = (LinearLayout)findViewById(R.id.linear_not_net_main);
		tv_prompt = (TextView)findViewById(R.id.tv_prompt);
		tv_prompt.setText(getString(R.string.order_warning));
		lyoutPrompt = (LinearLayout)findViewById(R.id.lyout_cashcoupon_prompt);
		initFooterView();
		
	}
	//没网
	private void ishowNotNet(boolean ishow){
		if(notNetPage != null){
			// Changes visibility only on a real GONE/VISIBLE switch; an INVISIBLE view is left as
			// it is. The two helpers below work the same way.
			if(ishow && notNetPage.getVisibility() == View.GONE){
				notNetPage.setVisibility(View.VISIBLE);
			}else if(!ishow && notNetPage.getVisibility() == View.VISIBLE){
				notNetPage.setVisibility(View.GONE);
			}
		}
	}
	//没数据
	private void ishowNotData(boolean ishow){
		if(cashcouponNotdata != null){
			if(ishow && cashcouponNotdata.getVisibility() == View.GONE){
				cashcouponNotdata.setVisibility(View.VISIBLE);
			}else if(!ishow && cashcouponNotdata.getVisibility() == View.VISIBLE){
				cashcouponNotdata.setVisibility(View.GONE);
			}
		}
	}
	//显示列表
	private void ishowListView(boolean ishow){
		if(listMain != null){
			if(ishow && listMain.getVisibility() == View.GONE){
				listMain.setVisibility(View.VISIBLE);
			}else if(!ishow && listMain.getVisibility() == View.VISIBLE){
				listMain.setVisibility(View.GONE);
			}
		}
		
	}
	private void initFooterView(){
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
	}
	
	private void getIntents(){
		Intent intent = getIntent();
		if(intent != null){
			openKeys = intent.getStringExtra("openKeys");
			doctorId = intent.getStringExtra("doctorId");
			totalFee = intent.getIntExtra("totalFee", 0);
			LogCom.d("cdoctor", "openKeys---->"+openKeys);
		}
		
		if(isLogin()){
			userId = getLoginUserid();
		}
	}
	
	private boolean isLogin(){
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		// Logged in only when a login cache exists and its code is "0".
		return loginModels != null ? loginModels.getCode().equals("0"):false;
	}
	
	private String getLoginUserid(){
		LoginItemModels loginItem = loginModels.getData();
		// Null when the cache has no data part, and then no coupons are loaded.
		return loginItem != null? String.valueOf(loginItem.getId()):null;
	}
	
	
	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogCom.i("cdoctor", "代金券-->返回键");
				finish();
			}
		});
		
		txtRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogCom.i("cdoctor", "代金券-->常见问题");
				if(!TextUtils.isEmpty(openKeys)){
					Intent data = new Intent();
					// In select mode the right button returns 301 with no coupon extra. The
					// selection below returns the same code with one.
					setResult(301, data);
					finish();
				}else{
					ComUtils.startWebActivity(CashCouponActivity.this,"http://app.example/mobile/coupon_faq",false);
				}
			}
		});
		
		if(!TextUtils.isEmpty(openKeys)){
			listMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					LogCom.i("cdoctor", "代金券-->"+position);
					CashCouponChildModels itemModels = (CashCouponChildModels)parent.getAdapter().getItem(position);
					if(itemModels != null){
						// Only status 0 can be returned; any other status shows the overdue toast
						// and the screen stays open.
						if(itemModels.getStatus() == 0){
							Intent data = new Intent();
							data.putExtra("couponchild", itemModels);
							setResult(301, data);
							finish();
						}else {
							ToastShow(R.string.overdue_txt);
						}
					}
					
				}
			});
		}
		
		
		txtConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code = getTxtString(editInputCode).trim();
				if(TextUtils.isEmpty(code)){
					ToastShow(R.string.favourabl_error_empty);
				}else{
					LogCom.i("cdoctor", "优惠券---->确定按钮");
					getInputCodeData(code);
				}
			}
		});
		
		lyoutPrompt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ComUtils.startWebActivity(CashCouponActivity.this,"http://app.example/mobile/refund_rule",false);
			}
		});
		
		linearNotNetMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCom.i("cdoctor", "优惠券---->重试");
				retryData();
			}
		});
		
		listMain.setOnScrollListener(scrollListener);
	}
	
	/**滑动监听**/
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		boolean isLastRow = false;
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// The last row is on screen when first visible plus visible count reaches the total.
			// Example: 0 + 10 == 10 loads page currPage, if more pages exist, paging has not
			// finished and no request is running.
			if(firstVisibleItem+visibleItemCount == totalItemCount && totalItemCount > 0){  
	                isLastRow=true;  
				if(isLastRow && isNext && !isFinish && !isLoading){
					LogCom.i("cdoctor","page--->"+currPage);
					getCashData(String.valueOf(currPage));
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Cleared only when scrolling stops at the bottom.
			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				 isLastRow = false;
			}
		}
	};
	
	//界面重试
	@Override
	protected void retryData() {
		// Retry only reloads the first page. A failed later page is retried by scrolling to the
		// bottom again.
		if(currPage == 1){
			getCashData(String.valueOf(currPage));
		}
	}
	
	//网络请求代金券数据
	private void getCashData(String page){
		// The blocking dialog is only shown for page 1; later pages load behind the footer.
		if(currPage == 1){
			loadingDialog.show();
		}
		isLoading = true;
		HttpParameter params = null;
		// Select mode asks for coupons usable with this doctor and fee; otherwise all coupons are
		// listed.
		if(!TextUtils.isEmpty(openKeys)){
			params = HttpApiTool.getUsableCouponandListRequest(userId,page,doctorId,totalFee);
		}else{
			params = HttpApiTool.getCouponandListRequest(userId,page);
		}
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this,params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	
	//网络请求获取输入框数据
	private void getInputCodeData(String salecode){
		loadingDialog.show();
		// Cleared so that MSG_INPUT_FAIL can tell a parse failure (null, generic toast) from a
		// server refusal (its message).
		couponModls = null;
		HttpParameter params = HttpApiTool.getFreeCodeRequest(userId,salecode);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this,params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	
	//判断数据来源
	private void setlectTag(Integer tag, String result) {
		// Runs before any view work. It only parses, stores the fields and posts a code, so
		// mHandler does the UI updates on the thread that created it.
		switch (tag) {
		case UrlManager.RequestType.COUPONLIST_TYPE:
			cashModels = GsonParse.getCashCouponData(result);
			if(cashModels != null && cashModels.getCode().equals("0")){
				itemModels = cashModels.getData();
				if(itemModels != null){
					isNext = itemModels.isNext();
					mList = itemModels.getCoupons();
					mHandler.sendEmptyMessage(MSG_CASH_SUS);
				}else{
					mHandler.sendEmptyMessage(MSG_CASH_FAIL);
				}
			}else{
				mHandler.sendEmptyMessage(MSG_CASH_FAIL);
			}
			break;
		case UrlManager.RequestType.FREE_CODE_TYPE:
			couponModls = GsonParse.getCouponData(result);
			if(couponModls != null && couponModls.getCode().equals("0")){
				mHandler.sendEmptyMessage(MSG_INPUT_SUS);
			}else{
				mHandler.sendEmptyMessage(MSG_INPUT_FAIL);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 请求成功 
	 */
	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) { 
		setlectTag(tag,result);
	}
	
	/**
	 * 请求失败
	 */
	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// With no network, every failure is reported as MSG_CASH_NOTNET, even for a code
		// redemption.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if(!isNet){
			mHandler.sendEmptyMessage(MSG_CASH_NOTNET);
		}else{
			switch (tag) {
			case UrlManager.RequestType.COUPONLIST_TYPE:
				mHandler.sendEmptyMessage(MSG_CASH_FAIL);
				break;
	
			case UrlManager.RequestType.FREE_CODE_TYPE:
				mHandler.sendEmptyMessage(MSG_INPUT_FAIL);
				break;
			default:
				break;
			}
		}
	}
	
	
	/**主线程处理**/
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CASH_SUS:
				loadingDialog.dismiss();
				isLoading = false;
				// Page 1 with items builds a new adapter; a later page is appended to the existing
				// one; page 1 with no items shows the empty view.
				if(currPage == 1 && notEmptyList(mList)){
					setSusState();
					cashAdapter = new CashCouponAdapter(CashCouponActivity.this, mList);
					addFooterView();
					listMain.setAdapter(cashAdapter);
				}else if(currPage > 1){
					// A later page appends to the existing adapter. An empty later page appends
					// nothing, but still ends the paging when it is the last.
					cashAdapter.addBalanceData(mList);
					removFooterView();
				}else if(currPage == 1 && !notEmptyList(mList)){
					ishowNotData(true);
					ishowListView(false);
					ishowNotNet(false);
				}
				// Runs after the view update, so the checks above still see the page that was just
				// loaded.
				addPages();
				break;

			case MSG_CASH_FAIL:
				loadingDialog.dismiss();
				isLoading = false;
				ToastShow(R.string.net_error);
				setFailState();
				break;
				
			case MSG_CASH_NOTNET:
				loadingDialog.dismiss();
				isLoading = false;
				ToastShow(R.string.not_net);
				setFailState();
				break;
				
			case MSG_INPUT_SUS:
				loadingDialog.dismiss();
				ToastShow(R.string.add_coupon_sus);
				// After a redeemed code the list restarts at page 1 with paging reopened, and the
				// shared freshen flag is set.
				currPage = 1;
				isFinish = false;
				SharedprefsUtil.getInstance().setFreshenPage(true);
				getCashData(String.valueOf(currPage));
				break;

			case MSG_INPUT_FAIL:
				loadingDialog.dismiss();
				if(couponModls == null){
					ToastShow(R.string.add_coupon_fail);
				}else{
					ToastShow(couponModls.getMessage());
				}
				break;
			default:
				break;
			}
		}
	};
	//成功状态设置
	private void setSusState(){
		ishowListView(true);
		ishowNotNet(false);
		ishowNotData(false);
	}
	
	//失败状态设置
	private void setFailState(){
		// Only a failed first page switches to the no-network view; a failed later page keeps the
		// list and shows only the toast.
		if(currPage == 1){
			ishowListView(false);
			ishowNotData(false);
			ishowNotNet(true);
		}
	}
}
