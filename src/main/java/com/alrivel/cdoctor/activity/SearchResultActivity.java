/*
 * Runs a search screen: on opening it lists saved search history from a local database, as the
 * user types it asks a keyword-suggestion service, and when a search is made or a row is picked it
 * starts a doctor list or doctor detail screen. Typing calls getKeywordsData, which runs the
 * request on a pool thread. Replies come back through onHttpRecvOK or onHttpRecvError, and these
 * reach the list only by posting messages to mHandler. Each finished search is written to history
 * through setSaveData before the activity finishes. The database manager is opened in init and
 * closed in onDestroy.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.SearchItemAdapter;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.db.SearchDBManager;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.SearchItemModels;
import com.alrivel.cdoctor.models.SearchModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SearchResultActivity extends BaseActivity implements
		View.OnClickListener, IHttpDataListener<Integer, Integer, String>{
/**
 * Message codes that the HTTP callbacks post to mHandler: success, failure with a server reply or
 * error, and failure with no network.
 */
private static final int MSG_SEARCH_SUS = 101;
private static final int MSG_SEARCH_FAIL = 102;
private static final int MSG_SEARCH_NOTNET = 103;
/**
 * Row type for an ordinary history keyword. Type 1 opens a doctor detail and type 3 is the
 * appended hot-word row.
 */
private static final int DEF_VALUE = 0;

/** 清空搜索的条目主布局*/
private LinearLayout linearClearSearchMain = null;
/** 清空搜索条目的Txt*/
private TextView txtClearSearch = null;
/** 搜索List结果*/
private ListView listviewSearchResult = null;

/** 返回*/
private RelativeLayout relatSearchLeft = null;
/** 搜索输入*/
private EditText editSearch = null;
/** 确定搜索*/
private FrameLayout frameSearchRight = null;
/** 搜索Adapter*/
private SearchItemAdapter searchAdapter = null;
/**
 * Holds the reply from the last handled message. It is null for the failure messages that carry
 * none.
 */
private SearchModels searchModels = null;
/**
 * The most recent suggestion request. It is kept so that its listener can be detached when a newer
 * request starts.
 */
private ObtainRunnable mObtainRunnable = null;

/** 当前的关键字*/
private String currKeywords = null;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.search_page);
	init();
	initListener();
}

@Override
protected void onResume() {
	super.onResume();
}

@Override
protected void onStop() {
	super.onStop();
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Closes the database that init opened through the same singleton.
	SearchDBManager.getinstance().closeDB();
}

@Override
protected void init() {
	// The database must be initialised before setSearchDB queries it below.
	SearchDBManager.getinstance().initDBManager(this);
	linearClearSearchMain = (LinearLayout) findViewById(R.id.linear_clear_search_main);
	txtClearSearch = (TextView) findViewById(R.id.txt_clear_search);
	listviewSearchResult = (ListView) findViewById(R.id.listview_search_result);
	relatSearchLeft = (RelativeLayout) findViewById(R.id.relat_search_left);
	editSearch = (EditText) findViewById(R.id.edit_search_item);
	editSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	frameSearchRight = (FrameLayout) findViewById(R.id.frame_search_right);
	// Fills the list with saved history before any typing happens.
	setSearchDB();
}

/** 本地搜索历史*/
private void setSearchDB() {
	ArrayList<SearchItemModels> searchList = SearchDBManager.getinstance().queryData();
	if (!ListUtils.isEmpty(searchList)) {
		ishowClearSearchMain(true);
		setAdapterData(searchList);
	} else {
		ishowClearSearchMain(false);
	}
}

/** 搜索条目Type，判断是否显示来控制 清空搜索条目主布局的显示与隐藏*/
private void ishowClearSearchMain(boolean ishow) {
	if (linearClearSearchMain != null) {
		// GONE rather than INVISIBLE, so the hidden section takes no space.
		linearClearSearchMain.setVisibility(ishow ? View.VISIBLE : View.GONE);
	}
}

@Override
protected void initListener() {
	txtClearSearch.setOnClickListener(this);
	relatSearchLeft.setOnClickListener(this);
	frameSearchRight.setOnClickListener(this);
	listviewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (searchAdapter != null) {
				SearchItemModels searchItem = searchAdapter.getItem(position);
				if (searchItem != null) {
					startTypeActivitys(searchItem);
				} 
			}
		}
	}); 
	listviewSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				hideSoftInput();//滑动时隐藏键盘
				break;
			default:
				break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		 
		}
	});
	// The same keyboard actions run the same search as the search button. Returning false leaves
	// the event unconsumed, so the editor's default handling still runs.
	editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {		
			switch (actionId) {
			case EditorInfo.IME_ACTION_GO:
			case EditorInfo.IME_ACTION_SEARCH:
			case EditorInfo.IME_ACTION_SEND:
			case EditorInfo.IME_ACTION_NEXT:
			case EditorInfo.IME_ACTION_DONE:
				String searchInfo = getTxtString(editSearch);
				searchKeyWords(searchInfo);
			    break;
			default:
				break;
			}			
			return false;
		}
	});
	editSearch.addTextChangedListener(new TextWatcher() {		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A request is made for each change that leaves new non-empty text. For example,
			// typing "a" then "ab" sends two requests, while a change that leaves the text equal
			// to currKeywords sends none.
			if ((!TextUtils.isEmpty(s.toString()) && !s.toString().equals(currKeywords))) {
				String currKey = s.toString();
				getKeywordsData(currKey);
				currKeywords = currKey;
				LogCom.d("zyl", "currKeywords--->"+currKeywords);
			} else if (TextUtils.isEmpty(s.toString())) {
				clearListData();
				// Typing the same keyword again after clearing the box asks for it again.
				currKeywords = null;
			} 
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	});	
}

private void hideSoftInput() {
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	// Only asks to hide the keyboard while the input method is active.
	if (imm.isActive()) {
		imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
	}
}

private void startTypeActivitys(SearchItemModels searchItem) {
	if (null != searchItem) {
		int type = searchItem.getType();
		switch (type) {
		// Type 1 rows open a doctor's detail page. Every other type, including history rows and
		// the hot-word row, runs a full search on the row's keyword.
		case 1:
			startDocDetailActivity(searchItem);
			break;
		default:
			searchKeyWords(searchItem.getKeyword());
		    break;
		}
	}
}

private void startDocDetailActivity(SearchItemModels searchItem) {
	long doctorId = searchItem.getId();
	Intent intent = new Intent(SearchResultActivity.this, DoctorDetailActivity.class);
    // The doctor id is passed as a string under the "docid" extra.
    intent.putExtra("docid", String.valueOf(doctorId));
    startActivity(intent);
    setSaveData(searchItem.getKeyword());
    finish();
}

private void setAdapterData(List<SearchItemModels> data) {
	if (searchAdapter == null) {
		// The adapter is created once and bound to the list. Later calls only replace its data.
		searchAdapter = new SearchItemAdapter(data, this);
		listviewSearchResult.setAdapter(searchAdapter);
	} else {
		searchAdapter.updateData(data);
	}
}

private void clearListData() {
	if (searchAdapter != null) {
		searchAdapter.clearData();
	}
}

/**
 * Builds the extra row that offers a search for the text currently in the box. Its label comes
 * from the search_obj string formatted with that text, and its id is the current time in
 * milliseconds.
 */
private SearchItemModels getHotWords() {
	SearchItemModels itemModels = new SearchItemModels();
	itemModels.setType(3);//热点词汇的Type 为 3
	String searchInfo = getTxtString(editSearch);
	itemModels.setKeyword(searchInfo);
	itemModels.setName(getString(R.string.search_obj, searchInfo));
	itemModels.setId(System.currentTimeMillis());
	return itemModels;
}

/**
 * Builds a type 0 history entry for the keyword, using the current time in milliseconds as its id.
 */
private SearchItemModels getGeneralWords(String keyword) {
	SearchItemModels itemModels = new SearchItemModels();
	itemModels.setType(DEF_VALUE);//普通词汇的Type 为 0
	itemModels.setKeyword(keyword);
	itemModels.setId(System.currentTimeMillis());
	return itemModels;
}

/**
 * An empty keyword only shows a toast. Otherwise the doctor list is started, the keyword is saved
 * to history, and the screen finishes.
 */
private void searchKeyWords(String searchInfo) {
	if (TextUtils.isEmpty(searchInfo)) {
		ToastShow(R.string.search_result_not_empty);
	} else {
		MobclickAgent.onEvent(this, "home_search");
		Intent it = new Intent(SearchResultActivity.this, DoctorListActivity.class);
		it.putExtra("keyword", searchInfo);
	    it.putExtra("title", getString(R.string.search_result_title));
	    startActivity(it);
	    setSaveData(searchInfo);
	    // Clearing the box fires onTextChanged with empty text, which clears the list and resets
	    // currKeywords.
	    editSearch.setText("");
        finish();
	}
}

/** 保存搜索*/
private void setSaveData(String searchInfo) {
	SearchItemModels itemModels = getGeneralWords(searchInfo);
    int isSaved = SearchDBManager.getinstance().queryAmount();
    boolean isExist = SearchDBManager.getinstance().isExistEqual(itemModels);
    LogCom.i("zyl", "isSaved--->"+isSaved + "  isInsert--->"+isExist);
	// Nothing is saved when an equal entry already exists. If queryAmount returns SAVE_NO, the
	// entry is saved only after delQueryData reports at least one deleted row. Any other return
	// value saves nothing.
	if (!isExist && isSaved == SearchDBManager.SAVE_YES) {
		SearchDBManager.getinstance().saveData(itemModels);
	} else if (!isExist && isSaved == SearchDBManager.SAVE_NO) {
		int value = SearchDBManager.getinstance().delQueryData();
		if (value > 0) {
			SearchDBManager.getinstance().saveData(itemModels);
		}
	}
}

/** 询问是否要清空搜索历史*/
private void dialogClearHistory() {
	// Cancelable dialog. Only the positive button clears history, and the negative button just
	// closes the dialog.
	Dialog clearDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_toast)
			.setCancelable(true)
			.setMessage(R.string.is_clear_history)
			.setPositiveButton(R.string.clear_empty,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delAllSearchData();
							dialog.dismiss();
						}
					}).setNegativeButton(R.string.cancel, null).create();
	clearDialog.show();
}

/** 清空搜索历史*/
private void delAllSearchData() {
	int delCount = SearchDBManager.getinstance().delAllData();
	// The list and its clear section are reset only when at least one row was deleted.
	if (delCount > 0) {
		if (searchAdapter != null) {
			searchAdapter.clearData();
		}	
		ishowClearSearchMain(false);
	}
}

@Override
public void onClick(View v) {
	int vid = v.getId();
	switch (vid) {
	case R.id.txt_clear_search://清除按钮
		LogCom.d("zyl", "清除按钮");
		dialogClearHistory();
		break;
	case R.id.relat_search_left://返回按钮
		LogCom.d("zyl", "返回按钮");
		finish();
		break;
	case R.id.frame_search_right://搜索按钮
		LogCom.d("zyl", "搜索按钮");
		String searchInfo = getTxtString(editSearch);
		searchKeyWords(searchInfo);
		break;
	}
}

/** 搜索词下拉联想，关键字经URL编码后请求*/
private void getKeywordsData(String keyword) {
	setRunnableStop();
	// The keyword is URL-encoded with the platform default charset before being put in the
	// request.
	HttpParameter params = HttpApiTool.getKeyWordsList(URLEncoder.encode(keyword));
	mObtainRunnable = new ObtainRunnable(SearchResultActivity.this, params);
	ThreadPoolManager.getInstance().execute(mObtainRunnable);
}

private void setRunnableStop() {
	if (mObtainRunnable != null) {
		// Detaches this activity from the previous runnable before a new one replaces it in
		// mObtainRunnable.
		mObtainRunnable.setmIHttpDataListener(null);
		LogCom.e("zyl", "制空当前线程回调接口");
	}
}

@Override
public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
	// The parsed result travels with its message and is read later in mHandler, so a later reply
	// cannot replace it first. The handler is built on the activity's thread, so the list is only
	// touched there.
	SearchModels searchModels = GsonParse.getSearchData(result);
	// A reply counts as a success only when it parses and its code is the string "0". A failed
	// parse posts the failure message with a null object.
	if (searchModels != null && searchModels.getCode().equals("0")) {
		mHandler.obtainMessage(MSG_SEARCH_SUS, searchModels).sendToTarget();
	} else {
		mHandler.obtainMessage(MSG_SEARCH_FAIL, searchModels).sendToTarget();
	}	
}

@Override
public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
	// Network state is checked when the error arrives, to choose between the no-network and the
	// general failure message.
	boolean isNet = NetWorkUtil.isNetworkAvailable();
	if (!isNet) {
		mHandler.sendEmptyMessage(MSG_SEARCH_NOTNET);
	} else {
		mHandler.sendEmptyMessage(MSG_SEARCH_FAIL);
	}
}

/**
 * A list holding only the hot-word row, shown when suggestions fail or come back empty.
 */
private List<SearchItemModels> getFailData() {
	List<SearchItemModels> data = new ArrayList<SearchItemModels>();
	data.add(getHotWords());
	return data;
}

/**
 * Created without a looper argument while the activity is being built, so it handles messages on
 * the activity's thread.
 */
private Handler mHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		// A failed request sends no parsed reply, so no earlier reply's message is shown for it.
		searchModels = (SearchModels) msg.obj;
		switch (what) {
		case MSG_SEARCH_SUS:
			List<SearchItemModels> data = searchModels.getData();
			if (!ListUtils.isEmpty(data)) {
				ishowClearSearchMain(false);
				// The suggestion list from the reply is changed in place: the hot-word row is
				// added last.
				data.add(getHotWords());
				setAdapterData(data);
			} else {
				setAdapterData(getFailData());
			}
		    // The box may have been emptied while the request was running, so its text is checked
		    // again after the list is filled.
		    checkData();
			break;
		case MSG_SEARCH_FAIL:
			if (searchModels != null) {
				String error = searchModels.getMessage();
				// Shows the server's message when a reply was parsed. A network error carries no
				// reply, so it only gets the fallback row.
				ToastShow(error);
			} 
			ishowClearSearchMain(false);
			setAdapterData(getFailData());
			checkData();
			break;
		case MSG_SEARCH_NOTNET:
			ToastShow(R.string.not_net);
			ishowClearSearchMain(false);
			setAdapterData(getFailData());
			checkData();
			break;
		default: 
			break;
		}
	}	
};

/**
 * Empties the list when the box is empty, so that a late reply does not leave suggestions under an
 * empty box.
 */
private void checkData() {
	String searchInfo = getTxtString(editSearch);
	if (TextUtils.isEmpty(searchInfo)) {
		clearListData();
	}
}

}
