/*
 * Signs a user in with a phone number, an SMS verification code and an optional sale code. The
 * sale code comes from a gift passed in the Intent, or else from a text field. Both requests run
 * on ThreadPoolManager and report to onHttpRecvOK, which dispatches by tag through selectTag, or
 * to onHttpRecvError. Parsed replies are kept in loginModels and verifyCodeModels and turned into
 * MSG_* messages, which mHandler shows as toasts. A successful login caches the reply, raises the
 * freshen-page flag and closes the screen.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.listeners.GetDataListener;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.MyGiftItemModels;
import com.alrivel.cdoctor.models.MyGiftModels;
import com.alrivel.cdoctor.models.VerifyCodeModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.selfview.TimeButton;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActionBarActivity implements IHttpDataListener<Integer, Integer, String>,
        GetDataListener<String> {

    /**
     * The three login messages and MSG_VCODE_FAIL dismiss loadingDialog, but MSG_VCODE_SUS does
     * not, because only the login request shows the dialog.
     */
    private final static int MSG_LOGIN_SUS = 101;
    private final static int MSG_LOGIN_FAIL = 102;
    private final static int MSG_LOGIN_NOT_NET = 103;
    private final static int MSG_VCODE_SUS = 104;
    private final static int MSG_VCODE_FAIL = 105;

    private EditText phoneInputEdit = null;
    private EditText confirmCodeEdit = null;
    private EditText yhCodeEdit = null;
    private TimeButton getCodeBtn = null;
    private Button continueBtn = null;
    private LinearLayout linearLoginWarnningMain = null;
    private LinearLayout giftLoginLinear = null;
    private TextView giftTxt = null;
    private TextView txtService = null;
    private LinearLayout linearDelMain = null;

    private LoginModels loginModels = null;
    private VerifyCodeModels verifyCodeModels = null;
    /**
     * Set once from the "salecode" extra; null means no gift, which selects the warning block and
     * the typed sale code.
     */
    private MyGiftModels myGiftModels = null;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            switch (what) {

                case MSG_LOGIN_SUS:
                    loadingDialog.dismiss();
                    ToastShow(R.string.login_sus);
                    // Raises the freshen-page flag before closing; LoadingActivity clears it again
                    // on its next launch.
                    SharedprefsUtil.getInstance().setFreshenPage(true);
                    finish();
                    break;
                case MSG_LOGIN_FAIL:
                    loadingDialog.dismiss();
                    // loginModels holds this login's parsed response, null when the request
                    // failed. Any server message in it is preferred over the generic string.
                    if (loginModels != null) {
                        ToastShow(loginModels.getMessage());
                    } else {
                        ToastShow(R.string.login_fail);
                    }
                    break;
                case MSG_LOGIN_NOT_NET:
                    loadingDialog.dismiss();
                    ToastShow(R.string.not_net);
                    break;
                case MSG_VCODE_SUS:
                    ToastShow(R.string.send_vcode_sus);
                    break;
                case MSG_VCODE_FAIL:
                    loadingDialog.dismiss();
                    // The parsed reply is kept even when its code is not "0", so the server's
                    // message can be shown here.
                    if (verifyCodeModels != null) {
                        ToastShow(verifyCodeModels.getMessage());
                    } else {
                        ToastShow(R.string.send_vcode_fail);
                    }
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the setting is already in place while
        // BaseActionBarActivity's onCreate runs.
        setSelfActionBar(true);
        super.onCreate(savedInstanceState);
        // Must come before init, because init calls setGiftViewValue, which reads myGiftModels.
        getIntents();
        setActionbarTitle(R.string.confirm_phone);
        isLeft(View.GONE);
        isImgBack(true);
        setContentView(R.layout.login_page);
        init();
        initListener();
        // Comes after init, because getCodeBtn is only looked up there; the saved state is handed
        // to the TimeButton.
        codeOncreate(savedInstanceState);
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
        Intent intent = getIntent();
        if (intent != null) {
            myGiftModels = (MyGiftModels) intent.getSerializableExtra("salecode");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the TimeButton before the activity's own teardown in super.onDestroy.
        codeOndestroy();
        super.onDestroy();
    }

    private void codeOndestroy() {
        if (getCodeBtn != null) {
            getCodeBtn.onDestroy(false);
        }
    }

    private void codeOncreate(Bundle bundle) {
        if (getCodeBtn != null) {
            getCodeBtn.onCreate(bundle);
        }
    }

    @Override
    protected void init() {
        phoneInputEdit = (EditText) findViewById(R.id.edit_confirm_phone_input);
        confirmCodeEdit = (EditText) findViewById(R.id.edit_confirm_code);
        yhCodeEdit = (EditText) findViewById(R.id.edit_yh_code);
        txtService = (TextView) findViewById(R.id.txt_service);
        linearDelMain = (LinearLayout) findViewById(R.id.linear_del_main);
        getCodeBtn = (TimeButton) findViewById(R.id.btn_get_code);
        // The button gets this activity as its GetDataListener, so getData supplies the phone
        // text, and it also gets a direct reference to the phone field.
        getCodeBtn.setGetListener(this);
        getCodeBtn.setPhoneInputEdit(phoneInputEdit);
        continueBtn = (Button) findViewById(R.id.btn_continue);
        linearLoginWarnningMain = (LinearLayout) findViewById(R.id.linear_login_warnning_main);
        giftLoginLinear = (LinearLayout) findViewById(R.id.gift_login_page);
        giftTxt = (TextView) findViewById(R.id.txt_title_two);
        setGiftViewValue();
    }

    private void ishowDelView(boolean ishow) {
        if (linearDelMain != null) {
            // INVISIBLE instead of GONE keeps the clear button's space, so the row does not shift
            // as text appears and disappears.
            linearDelMain.setVisibility(ishow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setGiftViewValue() {
        if (myGiftModels != null) {
            linearLoginWarnningMain.setVisibility(View.GONE);
            giftLoginLinear.setVisibility(View.VISIBLE);
            MyGiftItemModels giftItem = myGiftModels.getData();
            // Type "0" shows the amount through the balance_bind string and type "1" a fixed
            // one-voucher text; any other type, or a null item, leaves giftTxt as the layout set
            // it.
            if (giftItem != null && giftItem.getType().equals("0")) {
                giftTxt.setText(getString(R.string.balance_bind, giftItem.getMount()));
            } else if (giftItem != null && giftItem.getType().equals("1")) {
                giftTxt.setText("免单劵一张");
            }
        } else {
            linearLoginWarnningMain.setVisibility(View.VISIBLE);
            giftLoginLinear.setVisibility(View.GONE);
        }
    }

    private void getLoginData(String moblie, String verifycode, String salecode) {

        // Shown here and dismissed by whichever login message mHandler handles next.
        loadingDialog.show();

        HttpParameter params = HttpApiTool.getLoginRequest(moblie, verifycode, salecode);

        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);

        ThreadPoolManager.getInstance().execute(mObtainRunnable);

    }

    private void getVCodeData(String moblie) {

        HttpParameter params = HttpApiTool.getVerifyCodeRequest(moblie);

        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);

        ThreadPoolManager.getInstance().execute(mObtainRunnable);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogCom.i("zyl", "退出登录页面");
                LoginActivity.this.finish();
            }
        });

        linearDelMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneInputEdit.setText("");
            }
        });

        getCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogCom.i("zyl", "获取验证码.");
                // The checks run in order: empty number, then ComUtils.isMobileNO. Only a number
                // that passes both disables the phone field and requests a code, so the number the
                // code goes to stays in the field.
                if (TextUtils.isEmpty(getData())) {
                    ToastShow("手机号不能为空~!");
                } else if (!ComUtils.isMobileNO(getData())) {
                    ToastShow("手机号格式不对,请重新输入~!");
                } else {
                    LogCom.i("zyl", "可以获取~!");
                    if (phoneInputEdit.isEnabled())
                        phoneInputEdit.setEnabled(false);
                    getVCodeData(getTxtString(phoneInputEdit));
                }
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogCom.i("zyl", "一键登录按钮.");
                boolean isMobileNo = true;
                if (!isMobileNo) {
                    ToastShow("手机号格式不对,请重新输入~!");
                } else {
                    // With a gift, its sale code is sent and the typed field is ignored; a gift
                    // with no data item sends null. Without a gift, the text of yhCodeEdit is
                    // sent, and it may be empty.
                    String saleCode = null;
                    if (myGiftModels != null) {
                        MyGiftItemModels giftItem = myGiftModels.getData();
                        if (giftItem != null) {
                            MobclickAgent.onEvent(LoginActivity.this, "gift-phone");
                            saleCode = giftItem.getSalecode();
                        }
                    } else {
                        saleCode = getTxtString(yhCodeEdit);
                    }

                    // The fields are not checked again here; the text watchers enable continueBtn
                    // only while both the phone and code fields hold text.
                    getLoginData(getData(), getTxtString(confirmCodeEdit), saleCode);
                    MobclickAgent.onEvent(LoginActivity.this, "reg-code");
                }
            }
        });

        phoneInputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputString = s.toString();
                String confirmCode = getTxtString(confirmCodeEdit);
                // Any phone text shows the clear button and enables the code button; empty text
                // hides and disables both.
                if (!TextUtils.isEmpty(inputString)) {
                    ishowDelView(true);
                    getCodeBtn.setEnabled(true);
                } else {
                    ishowDelView(false);
                    getCodeBtn.setEnabled(false);
                }
                // Same rule as the code field's watcher, so continueBtn stays enabled only while
                // both fields hold text, whichever field changed last.
                if (TextUtils.isEmpty(inputString) || TextUtils.isEmpty(confirmCode)) {
                    continueBtn.setEnabled(false);
                } else {
                    continueBtn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputString = s.toString();
                String phoneCode = getTxtString(phoneInputEdit);
                if (TextUtils.isEmpty(inputString) || TextUtils.isEmpty(phoneCode)) {
                    continueBtn.setEnabled(false);
                } else {
                    continueBtn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the service-terms page opens in a web
                // activity.
                MobclickAgent.onEvent(LoginActivity.this,"user-term");
                ComUtils.startWebActivity(LoginActivity.this, "http://service.example/mobile/tos", false);
            }
        });

    }

    /**
     * The tag selects the parser, and an unknown tag is ignored without any message. A login
     * succeeds only with a parsed reply whose code is "0" and that carries a data item. For
     * example, code "0" with no data still ends in MSG_LOGIN_FAIL, and its toast shows that
     * reply's message.
     */
    private void selectTag(Integer tag, String result) {
        switch (tag) {
            case UrlManager.RequestType.LOGIN_TYPE:
                loginModels = GsonParse.getLoginData(result);
                if (loginModels != null && loginModels.getCode().equals("0")) {
                    LoginItemModels loginItem = loginModels.getData();
                    if (loginItem != null) {
                        // The whole reply is cached before the success message is sent, so the
                        // cache is written before the screen closes.
                        SharedprefsUtil.getInstance().setLoginCache(loginModels);
                        mHandler.sendEmptyMessage(MSG_LOGIN_SUS);
                    } else {
                        mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
                }
                break;
            case UrlManager.RequestType.VERIFYCODE_TYPE:
                verifyCodeModels = GsonParse.getVerifyCodeData(result);
                if (verifyCodeModels != null && verifyCodeModels.getCode().equals("0")) {
                    mHandler.sendEmptyMessage(MSG_VCODE_SUS);
                } else {
                    mHandler.sendEmptyMessage(MSG_VCODE_FAIL);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
        selectTag(tag, result);
    }

    @Override
    public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
        // With no network either request is reported through the login's no-network message. A
        // failed code request (tag 101) reports that the code was not sent. No parsed reply came
        // with the failure, so the earlier reply's message is dropped. Each message dismisses
        // loadingDialog.
        boolean isNet = NetWorkUtil.isNetworkAvailable();
        if (!isNet) {
            mHandler.sendEmptyMessage(MSG_LOGIN_NOT_NET);
        } else if (tag == UrlManager.RequestType.VERIFYCODE_TYPE) {
            verifyCodeModels = null;
            mHandler.sendEmptyMessage(MSG_VCODE_FAIL);
        } else {
            loginModels = null;
            mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
        }
        LogCom.e("zyl", "tag--->" + tag + "  errorCode--->" + errorCode + "  errorInfo--->" + errorInfo);
    }

    @Override
    public String getData() {
        return getTxtString(phoneInputEdit);
    }

}
