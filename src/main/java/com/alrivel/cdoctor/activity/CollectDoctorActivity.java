/*
 * Shows the logged-in user's collected doctors as a list that loads one page at a time. Each
 * resume resets to page 1 and calls getCollectData, which runs the request on a thread pool. The
 * HTTP callbacks store the parsed page in fields and post a message to mHandler, which updates
 * views and the footer and advances currPage. The scroll listener asks for the next page when the
 * last row shows, and the flags isNext, isFinish and isLoading decide whether it may. The no-data
 * and no-network views replace the list only for page 1; failures on later pages leave the list as
 * it is.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.DoctorListAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.CollectItemModels;
import com.alrivel.cdoctor.models.CollectModels;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

import java.util.List;

public class CollectDoctorActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String>{

	private String userId = null;
	private LoginModels loginModels = null;
	private CollectModels collectModels = null;
	/**
	 * 1-based page number sent with each request; addPagers raises it only after a non-empty page
	 * that has more pages after it.
	 */
	private int currPage = 1;
	/**
	 * Copied from the last response: whether the server has a page after the one just loaded.
	 */
	private boolean isNext = false;
	/**
	 * True from the moment a request starts until mHandler handles its result; stops the scroll
	 * listener from sending the same page twice.
	 */
	private boolean isLoading = false;
	private View footerView = null;
	/**
	 * Set once the server reports no further page. The scroll listener then stops requesting more,
	 * until a resume reloads page 1.
	 */
	private boolean isFinish = false;
	
	private ListView collectListMain = null;
	private LinearLayout collectNotdata = null;
	private DoctorListAdapter collectAdapter = null;
	private CollectItemModels collectItem = null;
	
	
	/**
	 * Holds only the most recently received page. The HTTP callback writes it and mHandler reads
	 * it.
	 */
	private List<DoctorListItemDocModels> mList = null; 	
	private LinearLayout collectNotNetPage = null;
	private LinearLayout linearNotNetMain = null;
	
	private final static int MSG_COLLECT_SUS = 1001;
	private final static int MSG_COLLECT_FAIL = 1002;
	private final static int MSG_COLLECT_NOTNET = 1003;
	/**
	 * Bound to the thread that created the activity, so view changes made here happen there and
	 * not on the thread-pool thread that ran the request.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			final int what = msg.what;
			switch(what) {
			case MSG_COLLECT_SUS:
				loadingDialog.dismiss();
				isLoading = false;
				if (currPage == 1 && notEmptyList(mList)) {
					setSusState();
					collectAdapter = new DoctorListAdapter(
							CollectDoctorActivity.this, mList);
					// The footer is added before setAdapter because older ListView versions reject
					// footers added after an adapter is set.
					addFooterView();
					
					collectListMain.setAdapter(collectAdapter);	
				} else if (currPage > 1 && notEmptyList(mList)) {
					// Later page: hand it to the existing adapter, then drop the footer if this
					// was the last page.
					collectAdapter.updateList(mList);
					removFooterView();
				} else if (currPage == 1 && !notEmptyList(mList)) {
					ishowNotData(true);
					ishowListMain(false);
					ishowNotNet(false);
				} else if (currPage > 1) {
					// An empty later page still ends the paging when it is the last.
					removFooterView();
				}
				// Runs after the views are updated so the next request uses the next page.
				// Example: page 1 returns 10 doctors with isNext true, so currPage becomes 2 and
				// the next scroll to the bottom asks for page 2.
				addPagers();
				break;
			case MSG_COLLECT_FAIL:
				loadingDialog.dismiss();
				isLoading = false;
				ToastShow(R.string.net_error); 
				// Only a failed page 1 swaps in the no-network view. On later pages currPage is
				// not advanced, so scrolling to the bottom again retries the same page.
				setFailState();
				break;
			case MSG_COLLECT_NOTNET:
				loadingDialog.dismiss();
				isLoading = false;
				ToastShow(R.string.not_net);
				setFailState();
				break;
			default:
				break;
			}
		};
	};
	
	private void setSusState() {
		ishowListMain(true);
		ishowNotNet(false);
		ishowNotData(false);
	}
	
	private void setFailState() {
		if (currPage == 1) {
			ishowNotData(false);
			ishowListMain(false);
			ishowNotNet(true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		setActionbarTitle(R.string.collect_doctor);
		getIntents();
		isLeft(View.GONE);
		isImgBack(true);
		setContentView(R.layout.collect_doctor_page);
		init();
		initListener();
	}
	
	private void getData() {
		// Without a user id (not logged in) nothing is requested and the layout keeps its initial
		// views.
		if (!TextUtils.isEmpty(userId)) {
			if (currPage != 1) {
				currPage = 1;
			}
			isFinish = false;
			getCollectData();
		}
	}

	private void addPagers() {
		if (notEmptyList(mList) && isNext) {
			currPage ++;
		}
	}
	
	/**
	 * Adds the loading footer only when more pages follow and none is attached yet, so reloads on
	 * resume never stack footers.
	 */
	private void addFooterView() {
		if (isNext) {
			int viewCount = collectListMain.getFooterViewsCount();
			if (viewCount == 0) {
				collectListMain.addFooterView(footerView);	
			}			
		}
	}

	private void removFooterView() {
		// Runs only once the last page is reached: it shows the finished toast, sets isFinish and
		// removes the footer if one is attached.
		if (!isNext) {
			ToastShow(R.string.finish_data);
			isFinish = true;
			int viewCount = collectListMain.getFooterViewsCount();
			if (viewCount > 0) {
				collectListMain.removeFooterView(footerView);	
			}	
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on each resume, so returning from another screen fetches the list
		// again.
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void init() {
		collectListMain = (ListView)findViewById(R.id.collect_list_main);
		collectNotdata = (LinearLayout)findViewById(R.id.collect_doctor_item_notdata);
		collectNotNetPage = (LinearLayout)findViewById(R.id.not_net_page);
		linearNotNetMain = (LinearLayout)findViewById(R.id.linear_not_net_main);
		initFooterView();
	}
	
	/**
	 * Switches only between GONE and VISIBLE; a view that is INVISIBLE is left as it is.
	 */
	private void ishowNotNet( boolean ishow) {
		if (collectNotNetPage != null) {
			if (ishow && collectNotNetPage.getVisibility() == View.GONE) {
				collectNotNetPage.setVisibility(View.VISIBLE);
			} else if (!ishow && collectNotNetPage.getVisibility() == View.VISIBLE) {
				collectNotNetPage.setVisibility(View.GONE);
			}	
		}
	}
	
	private void ishowNotData( boolean ishow) {
		if (collectNotdata != null) {
			if (ishow && collectNotdata.getVisibility() == View.GONE) {
				collectNotdata.setVisibility(View.VISIBLE);
			} else if (!ishow && collectNotdata.getVisibility() == View.VISIBLE) {
				collectNotdata.setVisibility(View.GONE);
			}	
		}
	}
	
	private void ishowListMain(boolean ishow) {
		if (collectListMain != null) {
			if (ishow && collectListMain.getVisibility() == View.GONE) {
				collectListMain.setVisibility(View.VISIBLE);
			} else if (!ishow && collectListMain.getVisibility() == View.VISIBLE) {
				collectListMain.setVisibility(View.GONE);
			}	
		}		
	}
	
	private void initFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
	}
	
	/**
	 * Takes the user id from the cached login, not from the intent.
	 */
	private void getIntents() {
		if (isLogin()) {
			userId = getLoginUserid();
		}
	}
	private boolean isLogin() {
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		// A cached login counts only when its code is "0".
		return loginModels != null ? loginModels.getCode().equals("0"):false;
	}
	private String getLoginUserid() {
		final LoginItemModels loginItem = loginModels.getData();
		return loginItem != null ? String.valueOf(loginItem.getId()) : null;
	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "收藏医生 -->返回键");
				finish();
			}
		});

		collectListMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (collectAdapter != null) {
					// The item is read from the ListView's own adapter, whose positions include
					// the footer. A footer added with addFooterView(View) has null data, so the
					// null check ignores taps on it.
					DoctorListItemDocModels docItem = (DoctorListItemDocModels) parent.getAdapter().getItem(position);
					if (docItem != null) {
						final int oneDoctorId = docItem.getId();
						//启动一个医生详情页
						Intent intent = new Intent(CollectDoctorActivity.this, DoctorDetailActivity.class);
						// The detail page gets the doctor id as a string under "docid".
						intent.putExtra("docid", String.valueOf(oneDoctorId));
						startActivity(intent);						
					}
				}
			}
		});
		
		linearNotNetMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "收藏医生---->重试");
				retryData();
			}
		});
		collectListMain.setOnScrollListener(scrollListener);
	}
	
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		boolean isLastRow = false;

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the last item, or the footer, is on screen. Example: first 12 plus 8
			// visible equals a total of 20.
			if (((firstVisibleItem + visibleItemCount) == totalItemCount
					) && totalItemCount > 0) {
				isLastRow = true;
				// onScroll fires many times while the bottom is visible, so isLoading keeps it to
				// one request. isNext and isFinish stop requests after the last page.
				if (isLastRow && isNext && !isFinish && !isLoading) {
					// 滑到最后一行时请求下一页
					LogCom.i("zyl", "page--->" + currPage);
					getCollectData();
				}
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The flag is cleared once scrolling stops at the bottom.
			if (isLastRow
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isLastRow = false;
			}
		}
	};
	
	@Override
	protected void retryData() {
		// Only a page-1 failure shows the retry view, so retrying always reloads page 1.
		if (currPage == 1) {
			//重试
			getCollectData();
		}
	}
	private void getCollectData() {
		if (!TextUtils.isEmpty(userId)) {
			if (currPage == 1) {
				// The blocking dialog appears only for the first page; later pages load behind the
				// list footer.
				loadingDialog.show();
			}
			isLoading = true;
			HttpParameter params = HttpApiTool.getCollectDoctList(userId, String.valueOf(currPage));
			ObtainRunnable mObtainRunnable = new ObtainRunnable(
					this, params);
			ThreadPoolManager.getInstance().execute(mObtainRunnable);
		}				
	}
	
	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		collectModels = GsonParse.getCollectData(result);
		if ( collectModels != null && collectModels.getCode().equals("0")) {
			collectItem = collectModels.getData();
			if (collectItem != null) {
				// isNext and mList are set before the message is posted so that the handler sees
				// this page's values. A response whose code is not "0", or that has no data,
				// counts as a failure.
				isNext = collectItem.isNext();
				mList = collectItem.getDoctors();
				mHandler.sendEmptyMessage(MSG_COLLECT_SUS);	
			} else {
				mHandler.sendEmptyMessage(MSG_COLLECT_FAIL);
			}
		} else {
			mHandler.sendEmptyMessage(MSG_COLLECT_FAIL);
		}
	}
	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode,
			String errorInfo) {
		// The network check decides which message to post: the no-network message when there is no
		// connection, the general error otherwise.
		final boolean isNet = NetWorkUtil.isNetworkAvailable();
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_COLLECT_NOTNET);	
		} else {
			mHandler.sendEmptyMessage(MSG_COLLECT_FAIL);	
		}
	}
}
