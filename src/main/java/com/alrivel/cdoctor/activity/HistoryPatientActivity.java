/*
 * Shows the logged-in user's patients one page at a time and loads the next page when the list is
 * scrolled to its end. onCreate reads the pay_activity extra and the user id from the cached
 * login, then init requests page 1. getHisPatientData runs the request on a pool thread. The
 * response callbacks store next and the page in fields, then post a message to mHandler, which
 * updates the list and advances currPage. currPage, next, isLoading and isFinish are shared by the
 * scroll listener, the callbacks and the handler, so a new request starts only while none is in
 * flight. In pay mode a tapped patient is returned to the caller as the activity result; otherwise
 * it opens PatientManagerActivity.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.HisPaitentAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.HistoryPatientChildModels;
import com.alrivel.cdoctor.models.HistoryPatientItemModels;
import com.alrivel.cdoctor.models.HistoryPatientModels;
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

/**
 * 历史患者
 *
 */
public class HistoryPatientActivity extends BaseActionBarActivity implements
        IHttpDataListener<Integer, Integer, String> {

    private ListView mListView = null;
    private View footerView = null;
    private HisPaitentAdapter hisPaitenAdapter = null;
    private HistoryPatientModels hisPatientModels = null;
    /**
     * Holds only the most recent page from the server, not every row shown; the adapter
     * accumulates the rows across pages.
     */
    private List<HistoryPatientChildModels> patientList = null;

    private String userId = null;

    private LoginModels loginModels = null;

    private LinearLayout lyAddPatient;
    /**
     * Server flag saying another page exists after the one just received; it gates adding the
     * footer, removing it and scroll loading.
     */
    private boolean next;
    private View line_1;
    private View line_2;

    private boolean isPayActivity;

    /**
     * Page number the next request asks for, starting at 1; it advances only after a non-empty
     * page that reports more.
     */
    private int currPage = 1;
    /**
     * True from the moment a request is sent until mHandler handles its outcome, so the scroll
     * listener cannot start a second request for the same page.
     */
    private boolean isLoading = false;
    /**
     * Set once a later page reports no more; only a refresh in onRestart clears it.
     */
    private boolean isFinish = false; // 是否加载结束

    private HistoryPatientItemModels itemModels = null;

    private static final int MSG_HISPATIENT_SUS = 1001; // 请求成功
    private static final int MSG_HISPATIENT_FAIL = 1002; // 请求失败
    private static final int MSG_HISPATIENT_NOTNET = 1003; // 无网络

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case MSG_HISPATIENT_SUS:
                    loadingDialog.dismiss();
                    isLoading = false;
                    if (patientList != null
                            && patientList.size() > 0) {
                        // In pay mode the divider stays hidden, as init left it.
                        line_2.setVisibility(isPayActivity ? View.GONE : View.VISIBLE);
                        mListView.setVisibility(View.VISIBLE);
                    } else if (currPage == 1) {
                        // Only an empty first page hides the list; an empty later page keeps the
                        // patients already shown.
                        mListView.setVisibility(View.GONE);
                        line_2.setVisibility(View.GONE);
                    }

                    // Page 1 builds a fresh adapter, which also replaces the old rows on a
                    // refresh; later pages append to the existing adapter, so the adapter must
                    // exist before currPage exceeds 1.
                    if (currPage == 1
                            && notEmptyList(patientList)) {
                        hisPaitenAdapter = new HisPaitentAdapter(
                                HistoryPatientActivity.this, patientList);
                        hisPaitenAdapter.setCurrMobile(getMoblieNumber());
                        addFooterView();
                        mListView.setAdapter(hisPaitenAdapter);
                    } else if (currPage > 1
                            && notEmptyList(patientList)) {
                        hisPaitenAdapter.addHisPaitentData(patientList);
                        removFooterView();
                    }
                    // Example: page 1 returns 10 patients with next true, so the footer is added
                    // and currPage becomes 2; scrolling to the bottom fetches page 2, and if that
                    // page reports next false its rows are appended, the footer is removed,
                    // isFinish is set and currPage stays 2.
                    if (notEmptyList(patientList) && next) {
                        currPage++;
                    }
                    break;
                case MSG_HISPATIENT_FAIL:
                    loadingDialog.dismiss();
                    // Clearing isLoading on failure lets the next scroll to the bottom retry the
                    // same page, since currPage was not advanced.
                    isLoading = false;
                    ToastShow(R.string.patient_fail);
                    break;
                case MSG_HISPATIENT_NOTNET:
                    loadingDialog.dismiss();
                    isLoading = false;
                    ToastShow(R.string.not_net);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 移除底部
     */
    private void removFooterView() {
        // Acts only when the page just received was the last one; it shows the end-of-data toast
        // and removes the footer only if one is attached.
        if (!next) {
            ToastShow(R.string.finish_data);
            isFinish = true;
            int viewCount = mListView.getFooterViewsCount();
            if (viewCount > 0) {
                mListView.removeFooterView(footerView);
            }
        }
    }

    /**
     * 添加底部
     */
    private void addFooterView() {
        if (next) {
            int viewCount = mListView.getFooterViewsCount();
            // The count check keeps the footer from being added twice, for instance when a refresh
            // rebuilds page 1.
            if (viewCount == 0) {
                mListView.addFooterView(footerView);
            }
        }
    }

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        boolean isLastRow = false;

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
                isLastRow = false;
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The footer counts in totalItemCount, so this fires when the footer or the last row
            // comes into view; an empty list, with a total of 0, never triggers loading.
            if ((firstVisibleItem + visibleItemCount == totalItemCount)
                    && totalItemCount > 0) {
                isLastRow = true;
                // All three flags must allow it: the server reported more pages, the end has not
                // been reached, and no request is in flight.
                if (isLastRow && next && !isFinish && !isLoading) {
                    LogCom.i("zyl", "page--->" + currPage);
                    getHisPatientData();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSelfActionBar(true);
        super.onCreate(savedInstanceState);
        getIntents();
        setActionbarTitle(isPayActivity ? R.string.his_patient
                : R.string.patient_manager);
        isLeft(View.GONE);
        isImgBack(true);
        setContentView(R.layout.history_patient);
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
        boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
        LogCom.i("zyl", "onRestart");
        // Reloads only when another screen set the refresh flag and a response has already
        // arrived. It starts again from page 1, as a first load does, and the flag is cleared once
        // the request is sent.
        if (isFreshen && hisPatientModels != null) {
            currPage = 1;
            isFinish = false;
            getHisPatientData();
            SharedprefsUtil.getInstance().setFreshenPage(false);
            LogCom.i("zyl", "刷新");
        }
    }

    @Override
    protected void init() {
        initFooterView();
        mListView = (ListView) findViewById(R.id.his_patinet_listview);
        lyAddPatient = (LinearLayout) findViewById(R.id.ly_add_patient);
        line_1 = findViewById(R.id.v_line_1);
        line_2 = findViewById(R.id.v_line_2);
        if (isPayActivity) {
            lyAddPatient.setVisibility(View.GONE);
            line_1.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
        }
        // An empty userId means there was no cached login with code "0" or it had no user data, so
        // no request is made.
        if (!TextUtils.isEmpty(userId)) {
            getHisPatientData();
        }
    }

    @SuppressLint("InflateParams")
    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view,
                null);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogCom.i("zyl", "历史患者---->取消按钮");
                finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogCom.i("zyl", "position--->" + position);
                // The loading footer sits after the last patient and has no item of its own.
                if (hisPaitenAdapter == null || position >= hisPaitenAdapter.getCount()) {
                    return;
                }
                if (isPayActivity) {
                    // The chosen patient goes back to the caller in the result bundle under the
                    // key patientInfo.
                    HistoryPatientChildModels patient = hisPaitenAdapter
                            .getItem(position);
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("patientInfo", patient);
                    it.putExtras(bundle);
                    setResult(RESULT_OK, it);
                    finish();
                } else {
                    if (hisPaitenAdapter != null
                            && hisPaitenAdapter.getCount() > 0) {
                        HistoryPatientChildModels patient = hisPaitenAdapter
                                .getItem(position);
                        Intent it = new Intent(HistoryPatientActivity.this,
                                PatientManagerActivity.class);
                        it.putExtra("hisPatientModels", patient);
                        startActivity(it);
                    }
                }
            }
        });
        mListView.setOnScrollListener(scrollListener);
        lyAddPatient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opened with no extra, unlike a row tap, which passes the chosen patient as
                // hisPatientModels.
                Intent it = new Intent(HistoryPatientActivity.this,
                        PatientManagerActivity.class);
                startActivity(it);
            }
        });
    }

    /**
     * 接收Intent传递bundle
     */
    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false, the patient-management mode, when the extra is absent.
            this.isPayActivity = intent.getBooleanExtra("pay_activity", false);
        }
        if (isLogin()) {
            this.userId = getLoginUserid();
        }
    }

    /**
     * 判断用户是否登陆
     *
     * @return
     */
    private boolean isLogin() {
        this.loginModels = SharedprefsUtil.getInstance().getLoginCache();
        // A cached login counts only when its code is the string "0"; with no cache the result is
        // false.
        return loginModels != null ? loginModels.getCode().equals("0") : false;
    }

    /**
     * 得到主键Id
     *
     * @return
     */
    private String getLoginUserid() {
        LoginItemModels loginItem = loginModels.getData();
        // The numeric id is turned into a string here and parsed back with Integer.valueOf when a
        // request is built.
        return loginItem != null ? String.valueOf(loginItem.getId()) : null;
    }

    /**
     * 得到手机号码
     *
     * @return
     */
    private String getMoblieNumber() {
        // Reads the login cache again rather than reusing what getIntents loaded.
        if (isLogin()) {
            LoginItemModels loginItem = loginModels.getData();
            if (loginItem != null) {
                return loginItem.getMobile();
            }
        }
        return null;
    }

    /**
     * 获取历史患者数据
     */
    private void getHisPatientData() {
        // The blocking dialog is shown only for the first page; later pages load behind the footer
        // view.
        if (currPage == 1) {
            loadingDialog.show();
        }
        isLoading = true;
        HttpParameter params = HttpApiTool.getPatientRequest(
                Integer.valueOf(userId), currPage);
        // This activity is passed as the listener, so the outcome arrives in onHttpRecvOK or
        // onHttpRecvError.
        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
        ThreadPoolManager.getInstance().execute(mObtainRunnable);
    }

    @Override
    public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
        // next and patientList are written before the message is sent, and the handler reads them
        // when it runs; a response with a code other than "0", or with no data, is reported as a
        // failure and leaves both fields as they were.
        hisPatientModels = GsonParse.getHisPatientData(result);
        if (hisPatientModels != null
                && hisPatientModels.getCode().equals("0")) {
            itemModels = hisPatientModels.getData();
            if (itemModels != null) {
                next = itemModels.getNext();
                patientList = itemModels.getPatients();
                mHandler.sendEmptyMessage(MSG_HISPATIENT_SUS);
            } else {
                mHandler.sendEmptyMessage(MSG_HISPATIENT_FAIL);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_HISPATIENT_FAIL);
        }
    }

    @Override
    public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
        // A failed request is classed by current connectivity: with no network it gets the
        // no-network toast, otherwise the generic failure toast.
        boolean isNet = NetWorkUtil.isNetworkAvailable();
        if (!isNet) {
            mHandler.sendEmptyMessage(MSG_HISPATIENT_NOTNET);
        } else {
            mHandler.sendEmptyMessage(MSG_HISPATIENT_FAIL);
        }
    }
}
