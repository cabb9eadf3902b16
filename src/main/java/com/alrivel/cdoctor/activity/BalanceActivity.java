/*
 * Shows the signed-in user's balance total and a paged list of balance records, loading one page
 * at a time from the server. onCreate reads the cached login to get the user id, then init
 * requests page 1. getMoneyData submits the request to a thread pool, and the IHttpDataListener
 * callbacks store the parsed result in mListModels and post a message code to mHandler, which
 * updates the views. Scrolling to the end of the list requests the next page while isNext holds,
 * isFinish is false and no request is pending; currPage, isLoading, isNext and isFinish are the
 * state these parts share.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.BalanceAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.MoneyListItemModels;
import com.alrivel.cdoctor.models.MoneyListModels;
import com.alrivel.cdoctor.models.MoneyListRecordModels;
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
 * 余额页面
 */
@SuppressLint("InflateParams")
public class BalanceActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String> {

    private TextView txtBalance = null;
    private Button btnGetMoney = null;
    private ListView balanceListMain = null;
    private MoneyListModels mListModels = null;
    private BalanceAdapter balanceAdapter = null;

    private int balanceMoney = 0;// 余额数
    private MoneyListItemModels moneyListItemModels = null;
    private List<MoneyListRecordModels> recordModels = null;
    // 成功
    private static final int MSG_BANLANCE_SUS = 1001;
    // 失败
    private static final int MSG_BANLANCE_FAIL = 1002;
    // 没有网络
    private static final int MSG_BANLANCE_NOTNET = 1003;

    /**
     * Set when a request is submitted and cleared in every handler branch, so the scroll listener
     * never starts a second request while one is pending.
     */
    private boolean isLoading = false;// 是否在加载中
    private View footerView = null;
    /**
     * Becomes true once a later page reports no next page; after that, scrolling no longer
     * requests data.
     */
    private boolean isFinish = false;
    /**
     * Page number sent with the next request; it only advances after a successful page that has
     * records and reports a next page.
     */
    private int currPage = 1;// 当前页，默认为1

    private boolean isNext = false; // 是否有下一页

    private LoginModels loginModels = null;
    private String userid = null;

    /**
     * Bound to the looper of the thread that creates the activity, so the view updates below run
     * there rather than on whichever thread delivers the HTTP callbacks.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_BANLANCE_SUS:
                loadingDialog.dismiss();

                isLoading = false;
                // 获取数据成功
                moneyListItemModels = mListModels.getData();
                isNext = moneyListItemModels.isNext();

                balanceMoney = moneyListItemModels.getBalance_total();
                txtBalance.setText(getString(R.string.rmb, String.valueOf(balanceMoney)));
                recordModels = moneyListItemModels.getBalances();

                // Page 1 builds a new adapter and adds the loading footer when more pages exist,
                // while later pages append to the existing adapter and drop the footer when none
                // remain. An empty page changes neither the list nor currPage, so the same page is
                // asked for again on the next scroll to the end if isNext is still true.
                if (currPage == 1 && notEmptyList(recordModels)) {
                    balanceAdapter = new BalanceAdapter(BalanceActivity.this, recordModels);
                    addFooterView(isNext);
                    balanceListMain.setAdapter(balanceAdapter);

                } else if (currPage > 1 && notEmptyList(recordModels)) {
                    balanceAdapter.addBalanceData(recordModels);
                    removFooterView(isNext);
                }

                // 将页面加1，方便去下一页
                if (notEmptyList(recordModels) && isNext) {
                    currPage++;
                }

                break;
            case MSG_BANLANCE_FAIL:
                loadingDialog.dismiss();
                isLoading = false;
                ToastShow(R.string.get_balance_fail);
                break;
            case MSG_BANLANCE_NOTNET:
                loadingDialog.dismiss();
                isLoading = false;
                ToastShow(R.string.not_net);
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSelfActionBar(true);
        super.onCreate(savedInstanceState);

        // Must run before init, because the first request in init is skipped while userid is still
        // empty.
        getIntents();

        setActionbarTitle(R.string.balance);

        isLeft(View.GONE);
        isImgBack(true);
        isRight(true);
        setRightText(R.string.common_problem);
        setContentView(R.layout.balance_page);

        init();

        initListener();
    }

    private void getIntents() {
        if (isLogin()) {
            userid = getLoginUserid();
        }
    }

    private boolean isLogin() {
        this.loginModels = SharedprefsUtil.getInstance().getLoginCache();
        // A cached login whose code is "0" counts as signed in; with no cache the user is treated
        // as signed out.
        return null != loginModels ? loginModels.getCode().equals("0") : false;
    }

    private String getLoginUserid() {
        LoginItemModels loginItem = this.loginModels.getData();
        // Returns null when the cached login has no data item, which leaves getMoneyData doing
        // nothing.
        return null != loginItem ? String.valueOf(loginItem.getId()) : null;
    }

    /**
     * Called after a later page is appended. When the server reports no next page, it marks the
     * list finished, tells the user, and removes the footer if one is attached.
     */
    private void removFooterView(boolean isNext) {
        if (!isNext) {// 没有下一页了，去掉footerView

            ToastShow(R.string.finish_data);
            this.isFinish = true;
            int viewCount = balanceListMain.getFooterViewsCount();
            if (viewCount > 0) {
                balanceListMain.removeFooterView(footerView);
            }

        }
    }

    private void addFooterView(boolean isNext) {
        if (isNext) {
            // The footer count check keeps the footer from being added twice.
            int viewCount = balanceListMain.getFooterViewsCount();
            if (viewCount == 0) {
                balanceListMain.addFooterView(footerView);
            }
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
        this.txtBalance = (TextView) findViewById(R.id.txt_balance);
        this.btnGetMoney = (Button) findViewById(R.id.btn_get_money);
        this.balanceListMain = (ListView) findViewById(R.id.balance_list_main);

        initFooterView();
        this.loginModels = SharedprefsUtil.getInstance().getLoginCache();

        // Repeats the isLogin check on a freshly read cache, so page 1 is only requested for a
        // signed-in user.
        if (null != loginModels && loginModels.getCode().equals("0")) {
            getMoneyData(String.valueOf(this.currPage));
        }
    }

    private void initFooterView() {

        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogCom.i("zyl", "余额-->返回键");
                finish();
            }
        });

        txtRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogCom.i("zyl", "余额-->常见问题");

                ComUtils.startWebActivity(BalanceActivity.this,
                        "http://www.clinic.example/mobile/coupon_faq", false);
            }
        });

        btnGetMoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BalanceActivity.this, ApplyMoneyDialogActivity.class));
            }
        });

        balanceListMain.setOnScrollListener(scrollListener);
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // The end is reached when the first visible position plus the visible count equals the
            // item count, which includes the footer; for example, 5 plus 5 visible equals a total
            // of 10. The total > 0 test stops an empty list from triggering a load.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                isLastRow = true;

                if (isLastRow && isNext && !isFinish) {// 没加载完毕可以去下一页
                    if (!isLoading) {
                        LogCom.i("zyl", "page--->" + currPage);
                        getMoneyData(String.valueOf(currPage));
                    }

                }

            }
        }
    };

    private void getMoneyData(String page) {
        if(!TextUtils.isEmpty(userid)){
            // Only the first page shows the blocking dialog; later pages rely on the list footer.
            if (currPage == 1) {
                loadingDialog.show();
            }

            isLoading = true;
            HttpParameter params = HttpApiTool.getBalanceRequest(userid, page);
            ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
            ThreadPoolManager.getInstance().execute(mObtainRunnable);
        }
    }

    @Override
    public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
        // Stores the parse in the field that the success branch of mHandler reads. A null parse or
        // a code other than "0" is reported as a failure.
        mListModels = GsonParse.getMoneyListData(result);

        if (null != mListModels && mListModels.getCode().equals("0")) {

            mHandler.sendEmptyMessage(MSG_BANLANCE_SUS);
        } else {
            mHandler.sendEmptyMessage(MSG_BANLANCE_FAIL);
        }

    }

    @Override
    public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
        // Checks the connection so that a missing network is reported with its own message,
        // separate from other request errors.
        boolean isNet = NetWorkUtil.isNetworkAvailable();
        if (!isNet) {
            mHandler.sendEmptyMessage(MSG_BANLANCE_NOTNET);
        } else {
            mHandler.sendEmptyMessage(MSG_BANLANCE_FAIL);
        }

    }

}
