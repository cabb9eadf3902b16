/*
 * Lets a signed-in user enter a promotion code and submit it. onCreate resolves userId from the
 * cached login before the views exist. init then finds the views, and initListener enables btnJx
 * only while the input field holds text. A click queues the request on the thread pool. The HTTP
 * callbacks post a message to mHandler, which shows the outcome in a toast; on success it also
 * sets result code 202 and closes, so the caller can reload its figures.
 */
package com.alrivel.cdoctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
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

/**
 * 优惠输入码页面
 */
public class FavourableInputActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String> {
    /**
     * Message ids read only by this activity's mHandler. They repeat FavourableActivity's values,
     * but each activity has its own handler.
     */
    private static final int MSG_INPUT_SUS = 1001;
    private static final int MSG_INPUT_FAIL = 1002;
    private static final int MSG_INPUT_NOTNET = 1003;

    private EditText editInputCode = null;
    private Button btnJx = null;
    private TextView txtFavourableGetdata = null;

    /**
     * Stays null when the user is not signed in or the login has no data item; getInputData sends
     * it unchanged.
     */
    private String userId = null;
    private LoginModels loginModels = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSelfActionBar(true);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before init, because it needs only the preferences cache,
        // not the views.
        getIntents();
        setActionbarTitle(R.string.favourabl_title);
        isLeft(View.GONE);
        isImgBack(true);

        setContentView(R.layout.favourable_input_page);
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

    private void getIntents() {
        if (isLogin()) {
            userId = getLoginUserid();
        }
    }

    private boolean isLogin() {
        // Also stores the cache in loginModels, which getLoginUserid then reads; calling
        // getLoginUserid before this would dereference null.
        loginModels = SharedprefsUtil.getInstance().getLoginCache();
        // A null cache counts as not signed in, as does a cache whose code is not "0".
        return loginModels != null ? loginModels.getCode().equals("0") : false;
    }

    private String getLoginUserid() {
        LoginItemModels loginItem = loginModels.getData();
        return loginItem != null ? loginItem.getId() : null;
    }

    @Override
    protected void init() {
        editInputCode = (EditText) findViewById(R.id.edit_input_code);
        btnJx = (Button) findViewById(R.id.btn_jx);
        txtFavourableGetdata = (TextView) findViewById(R.id.txt_favourable_getdata);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCom.i("devlog", "优惠码页-->返回键");
                finish();
            }
        });

        btnJx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCom.i("devlog", "优惠码页-->继续按钮");

                String salecode = getTxtString(editInputCode);
                getInputData(salecode);
            }
        });

        editInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables btnJx, so once the field has been edited an empty code
                // cannot be submitted; the button's starting state comes from the layout.
                if (!TextUtils.isEmpty(s)) {
                    btnJx.setEnabled(true);
                }else {
                    btnJx.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtFavourableGetdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCom.i("devlog", "优惠码页-->如何获取优惠码");

                ComUtils.startWebActivity(FavourableInputActivity.this, "如何获取优惠码", "http://share.example/mobile/aboutcode");
            }
        });
    }

    /**
     * 获取数据
     */
    private void getInputData(String salecode) {
        // Every case in mHandler dismisses this dialog.
        loadingDialog.show();
        HttpParameter params = HttpApiTool.getFreeCodeRequest(userId, salecode);
        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
        ThreadPoolManager.getInstance().execute(mObtainRunnable);
    }

    @Override
    public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
        // Only the code field is checked: a null parse or any code other than "0" counts as a
        // failure. The request runs on the thread pool, so all UI work is left to mHandler.
        CouponModels couponModls = GsonParse.getCouponData(result);
        if (couponModls !=null && couponModls.getCode().equals("0")) {
            mHandler.sendEmptyMessage(MSG_INPUT_SUS);
        }else {
            mHandler.sendEmptyMessage(MSG_INPUT_FAIL);
        }
    }

    @Override
    public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
        // Distinguishes having no network from other errors, so the user sees the matching toast.
        boolean isNet = NetWorkUtil.isNetworkAvailable(this);
        if (!isNet) {  //没有网络
            mHandler.sendEmptyMessage(MSG_INPUT_NOTNET);
        }else {
            mHandler.sendEmptyMessage(MSG_INPUT_FAIL);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INPUT_SUS:
                    loadingDialog.dismiss();
                    ToastShow("添加优惠券成功~!");
                    // FavourableActivity receives 202 as its resultCode, but it reloads on request
                    // code 202 whatever this value is.
                    setResult(202);
                    finish();
                    break;
                case MSG_INPUT_FAIL:
                    loadingDialog.dismiss();
                    ToastShow("添加优惠券失败,请重试~!");
                    break;
                case MSG_INPUT_NOTNET:
                    loadingDialog.dismiss();
                    ToastShow(R.string.not_net);
                    break;
            }

        }
    };


}
