/*
 * Shows the signed-in user's coupon count, balance and own promotion code, and lets the user share
 * that code by WeChat chat, WeChat timeline or SMS. init reads the cached login. When its code is
 * "0", getFavourableData queues a request on the shared thread pool, with this activity as the
 * listener. The HTTP callbacks store the parsed result in moneyModels and post a message to
 * mHandler, whose handleMessage dismisses the loading dialog and fills the views through
 * setFavoutView. The code input page is opened with request code 202, and returning from it runs
 * the same fetch again.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.CouponandMoneyItemModels;
import com.alrivel.cdoctor.models.CouponandMoneyModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.SharedModels;
import com.alrivel.cdoctor.models.WeiXinShareModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.alrivel.cdoctor.wxapi.WXShareUtils;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

/**
 * 优惠页面
 */
public class FavourableActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String> {
    /**
     * Message ids posted by the HTTP callbacks; they are read only by this activity's mHandler.
     */
    private static final int MSG_FAVOUR_SUS = 1001;
    private static final int MSG_FAVOUR_FAIL = 1002;
    private static final int MSG_FAVOUR_NOTNET = 1003;

    private Button btnFavour = null;
    private TextView txtCashcouponMoney = null;
    private TextView txtBalanceMoney = null;
    private TextView txtCode = null;

    private RelativeLayout relatBalanceMain = null;
    private LinearLayout linearFavourcodeMain = null;
    private RelativeLayout relatCashcouponMain = null;

    private RelativeLayout relat_WechatMain = null;     //微信好友
    private RelativeLayout relat_PyqMain = null;        //微信朋友圈
    private RelativeLayout relat_MsgMain = null;        //短信

    /**
     * Cached login, read once in init and reused by onActivityResult; a code of "0" marks a
     * signed-in user.
     */
    private LoginModels loginModels = null;
    /**
     * Last parsed response. onHttpRecvOK writes it before posting MSG_FAVOUR_SUS, so the handler
     * reads the result that the message refers to.
     */
    private CouponandMoneyModels moneyModels = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSelfActionBar(true);
        super.onCreate(savedInstanceState);
        setActionbarTitle(R.string.favourabl_title);
        isLeft(View.GONE);
        isImgBack(true);

        // The layout must be set before init, whose findViewById calls look up views in it. init
        // must run before initListener, which attaches listeners to the fields init fills.
        setContentView(R.layout.favourable_page);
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

    /**
     * 获取数据
     */
    private void getFavourableData() {
        // The request, and the dialog its answer dismisses, only go when the cached login has a
        // data item. The caller must ensure loginModels is non-null.
        LoginItemModels itemModels = loginModels.getData();
        if (itemModels != null) {
            loadingDialog.show();
            String userid = itemModels.getId();
            HttpParameter params = HttpApiTool.getMycouponandRequest(userid);
            ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
            ThreadPoolManager.getInstance().execute(mObtainRunnable);
        }
    }

    /**
     * 优惠界面信息数据
     */
    private void setFavoutView(CouponandMoneyItemModels itemModels) {
        // A response without a data item leaves every view unchanged.
        if (itemModels != null) {

            // The count and the amount are inserted into format strings; for example, a count of 3
            // fills the placeholder of the zhang_count pattern with 3.
            String cnt = getString(R.string.zhang_count, itemModels.getCnt());
            txtCashcouponMoney.setText(cnt);

            String mount = getString(R.string.yuan_count, itemModels.getMount());
            txtBalanceMoney.setText(mount);

            String yhCode = itemModels.getMycode();
            // A null or empty code hides the code row. In that case txtCode keeps its previous
            // text, and getSharedModels still reads it.
            if (!TextUtils.isEmpty(yhCode)) {
                linearFavourcodeMain.setVisibility(View.VISIBLE);
                txtCode.setText(yhCode);
            }else {
                linearFavourcodeMain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void init() {
        // WeChat sharing is set up here, before any share row can be clicked.
        WXShareUtils.getInstance().initWeixinShare(this);

        btnFavour = (Button) findViewById(R.id.btn_favour);
        txtCashcouponMoney = (TextView) findViewById(R.id.txt_favour_cashcoupon_money);
        txtBalanceMoney = (TextView) findViewById(R.id.txt_favour_balance_money);
        linearFavourcodeMain = (LinearLayout) findViewById(R.id.linear_favourcode_main);
        txtCode = (TextView) findViewById(R.id.txt_favour_code);
        relatBalanceMain = (RelativeLayout) findViewById(R.id.relat_favour_balance_main);
        relatCashcouponMain = (RelativeLayout) findViewById(R.id.relat_favour_cashcoupon_main);
        relat_WechatMain = (RelativeLayout) findViewById(R.id.relat_share_wechat_main);
        relat_PyqMain = (RelativeLayout) findViewById(R.id.relat_share_pyq_main);
        relat_MsgMain = (RelativeLayout) findViewById(R.id.relat_share_msg_main);

        // If there is no cache, or the cache's code is not "0", no request is made and the views
        // keep their layout values.
        loginModels = SharedprefsUtil.getInstance().getLoginCache();
        if (loginModels != null && loginModels.getCode().equals("0")) { //登录
            getFavourableData();
        }
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCom.i("devlog", "优惠页-->返回键");
                finish();
            }
        });

        btnFavour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCom.i("devlog", "优惠页-->输入优惠码");

                Intent itInput = new Intent(FavourableActivity.this, FavourableInputActivity.class);
                // Request code 202 is matched in onActivityResult, which refreshes the figures
                // when the input page closes.
                startActivityForResult(itInput, 202);
            }
        });

        relatBalanceMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCom.i("devlog", "优惠页-->余额");

                Intent itPrompt = new Intent(FavourableActivity.this, BalanceActivity.class);
                startActivity(itPrompt);
            }
        });

        relatCashcouponMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCom.i("devlog", "优惠页-->优惠券列表");

                Intent itPrompt = new Intent(FavourableActivity.this, CashCouponActivity.class);
                startActivity(itPrompt);
            }
        });

        relat_WechatMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share data is rebuilt on each click, so it carries the code shown at that
                // moment.
                SharedModels sharedModels = getSharedModels();
                if (sharedModels != null) {
                    // Share type 0 is passed for the WeChat chat row, as the field comment on
                    // relat_WechatMain says.
                    WeiXinShareModels wxShareModels = getWeiXinShareData(sharedModels, 0);
                    WXShareUtils.getInstance().shareByWeixin(WXShareUtils.SHARE_WEBPAGE, wxShareModels);
                }
            }
        });

        relat_PyqMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedModels sharedModels = getSharedModels();
                if (sharedModels != null) {
                    // Share type 1 is passed for the WeChat timeline row.
                    WeiXinShareModels wxShareModels = getWeiXinShareData(sharedModels, 1);
                    WXShareUtils.getInstance().shareByWeixin(WXShareUtils.SHARE_WEBPAGE, wxShareModels);
                }
            }
        });

        relat_MsgMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedModels sharedModels = getSharedModels();
                if (sharedModels != null) {
                    ComUtils.sendSMS(FavourableActivity.this, sharedModels.getMsgContent());
                }

            }
        });

    }

    /**
     * 微信分享数据
     */
    private WeiXinShareModels getWeiXinShareData(SharedModels sharedModels, int shareType) {
        // Copies the title, content and URL from the shared model and adds the share type chosen
        // by the caller.
        WeiXinShareModels wxModels = new WeiXinShareModels();
        wxModels.setTitle(sharedModels.getTitle());
        wxModels.setContent(sharedModels.getContent());
        wxModels.setShareType(shareType);
        wxModels.setUrl(sharedModels.getShareUrl());

        // The icon resource is decoded into a new Bitmap on every call.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), sharedModels.getResId());
        wxModels.setImgBitmap(icon);

        return wxModels;
    }

    /**
     * 获取分享数据
     */
    private SharedModels getSharedModels() {
        // The code is read from the view, not from moneyModels, so it is whatever setFavoutView
        // last wrote there, or the layout's initial text.
        String code = txtCode.getText().toString();
        String content = getString(R.string.alrivel_so_easy);
        // The same code goes into both the WeChat title and the SMS text through their format
        // strings.
        String title = getString(R.string.share_wx_code, code);
        SharedModels sharedModels = new SharedModels();
        sharedModels.setMsg(true);
        sharedModels.setResId(R.drawable.share_logo);
        sharedModels.setTitle(title);
        sharedModels.setShareUrl("http://share.example/mobile/appdownload");
        sharedModels.setContent(content);
        sharedModels.setMsgContent(getString(R.string.share_msg_code, code));

        return sharedModels;
    }

    @Override
    public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
        // The request runs on the thread pool, so this method only parses the result and hands it
        // off; the views are changed in mHandler. A null parse or any code other than "0" counts
        // as a failure.
        moneyModels = GsonParse.getCouponandMoneyData(result);
        if (moneyModels != null && moneyModels.getCode().equals("0")) {
            mHandler.sendEmptyMessage(MSG_FAVOUR_SUS);
        }else {
            mHandler.sendEmptyMessage(MSG_FAVOUR_FAIL);
        }

    }

    @Override
    public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
        // Network availability is checked when the error arrives, to choose between the no-network
        // toast and the generic failure toast.
        boolean isNet = NetWorkUtil.isNetworkAvailable(this);
        if (!isNet) {  //没有网络
            mHandler.sendEmptyMessage(MSG_FAVOUR_NOTNET);
        }else {
            mHandler.sendEmptyMessage(MSG_FAVOUR_FAIL);
        }
    }

    /**
     * The no-argument Handler is created while the activity is constructed on the main thread. Its
     * messages are therefore delivered on that thread, where the dialog and views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FAVOUR_SUS:
                    // Each case dismisses the dialog that getFavourableData showed.
                    loadingDialog.dismiss();
                    if (moneyModels != null) {
                        CouponandMoneyItemModels itemModels = moneyModels.getData();
                        setFavoutView(itemModels);
                    }
                    break;
                case MSG_FAVOUR_FAIL:
                    loadingDialog.dismiss();
                    ToastShow("获取数据失败~!");
                    break;
                case MSG_FAVOUR_NOTNET:
                    loadingDialog.dismiss();
                    ToastShow(R.string.not_net);
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 202: //优惠码输入页返回
                // resultCode is not checked, so the figures are fetched again whenever the input
                // page returns, including when it is closed with back and no code added.
                if (loginModels != null && loginModels.getCode().equals("0")) {
                    getFavourableData();
                }
                LogCom.i("devlog", "返回数据--->"+requestCode);
                break;
        }
    }
}
