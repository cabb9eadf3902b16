/*
 * Shows the launch screen, prepares local state and fetches city data, then hands off to the next
 * screen. onCreate posts mRunnable to mHandler before calling initActivity, and both go through
 * the same message queue, so initData runs before any no-network dialog message that initActivity
 * queues. With a network, the city request runs on ThreadPoolManager and reports back through
 * onHttpRecvOK or onHttpRecvError, and both end in MSG_START. Without one, the dialog's button
 * closes the activity. MSG_START reads isShowGuide to choose AlrivelMainActivity or GuideActivity,
 * then finishes this screen.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.models.CityDataModels;
import com.alrivel.cdoctor.models.CityModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.CommonParams;
import com.alrivel.cdoctor.utils.ExternalStorage;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.HttpConstant;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;

import java.io.File;

public class LoadingActivity extends BaseActivity implements IHttpDataListener<Integer, Integer, String> {

    private LinearLayout linearLogoMain = null;
    private ImageView imgLoading = null;

    private final static int MSG_START = 1001;
    private final static int MSG_LOADING_NOTNET = 1002;

    /**
     * Built without a Looper argument while the activity is constructed, so its messages are
     * handled on the main thread; the HTTP callbacks use it to reach the UI and to delay the
     * start.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            switch (what) {

                case MSG_START:
                    // True opens AlrivelMainActivity and false opens GuideActivity; clearAllImg
                    // branches on the same flag.
                    boolean isGuide = SharedprefsUtil.getInstance().isShowGuide();
                    if (isGuide) {
                        startOtherActivity(AlrivelMainActivity.class);
                    } else {
                        startOtherActivity(GuideActivity.class);
                    }
                    break;

                case MSG_LOADING_NOTNET:
                    showDialogNotNet();
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Posted instead of called, so initData runs on the main thread after onCreate has returned.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            initData();
        }
    };

    /**
     * Finishing after the start keeps the launch screen off the back stack, so Back from the next
     * screen does not come here.
     */
    private void startOtherActivity(Class<?> otherClass) {
        Intent it = new Intent(LoadingActivity.this, otherClass);
        startActivity(it);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        init();
        initListener();
        mHandler.post(mRunnable);
        initActivity();
    }

    private void closedHttp() {
        // This can only lower an enabled debug flag to LogCom.ISDEBUG; a flag that is already
        // false stays false.
        if (HttpConstant.isDebug) {
            HttpConstant.setDebug(LogCom.ISDEBUG);
        }
    }

    private void initActivity() {
        // Checked once: if the network comes back later, nothing retries the request, and the
        // dialog only lets the user leave.
        boolean isNet = NetWorkUtil.isNetworkAvailable();
        if (isNet) {
            getCitys();
        } else {
            mHandler.sendEmptyMessage(MSG_LOADING_NOTNET);
        }
    }

    private void initData() {
        CommonParams.initParams(this);
        closedHttp();
        clearAllImg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A start still waiting out its delay must not open a screen after the user left.
        mHandler.removeMessages(MSG_START);
    }

    @Override
    protected void init() {
        linearLogoMain = (LinearLayout) findViewById(R.id.linear_logo_main);
        imgLoading = (ImageView) findViewById(R.id.img_loading);
        // The flag is cleared at every launch; LoginActivity sets it to true after a successful
        // login.
        boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
        if (isFreshen)
            SharedprefsUtil.getInstance().setFreshenPage(false);
    }

    private void clearAllImg() {
        boolean isGuide = SharedprefsUtil.getInstance().isShowGuide();
        // Runs only on the path where MSG_START opens GuideActivity; it creates the submit folder
        // and deletes the stored banners.
        if (!isGuide) {
            ExternalStorage.getInstance().creatSubmitPath();
            ExternalStorage.getInstance().delAllBanner();
        }
    }

    /**
     * When the loading image exists on storage, it replaces the logo block; a missing file leaves
     * both views as the layout set them.
     */
    protected void isShowImgLoading() {
        String loadingFile = ExternalStorage.getInstance().getLoadingImgPath();
        File imgFile = new File(loadingFile);
        if (imgFile.exists()) {
            linearLogoMain.setVisibility(View.GONE);
            imgLoading.setVisibility(View.VISIBLE);
            Bitmap bm = BitmapFactory.decodeFile(loadingFile);
            imgLoading.setImageBitmap(bm);
        }
    }

    /**
     * An empty path returns early, so no File is built for it.
     */
    private void removedImgLoading() {
        String loadingFile = ExternalStorage.getInstance().getLoadingImgPath();
        if (TextUtils.isEmpty(loadingFile))
            return;
        File imgFile = new File(loadingFile);
        if (imgFile != null && imgFile.exists()) {
            imgFile.delete();
        }
    }

    @Override
    protected void initListener() {

    }

    private void showDialogNotNet() {
        String confirm = getString(R.string.confirm);
        new AlertDialog.Builder(LoadingActivity.this).setTitle(
                        "提示").setMessage("当前没有网络,请检查您的网络?")
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * ObtainRunnable runs the city request off the main thread and reports the result to this
     * activity's listener methods.
     */
    private void getCitys() {

        HttpParameter params = HttpApiTool.getCityData();

        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);

        ThreadPoolManager.getInstance().execute(mObtainRunnable);

    }

    @Override
    public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
        // A reply that does not parse, has a code other than "0", or has no data leaves the stored
        // city data unchanged, but each of these outcomes still starts the next screen after 1000
        // ms.
        CityModels cityModels = GsonParse.getCityData(result);
        if (cityModels != null && cityModels.getCode().equals("0")) {
            CityDataModels cityData = cityModels.getData();
            if (cityData != null)
                SharedprefsUtil.getInstance().setCityData(cityData);
            mHandler.sendEmptyMessageDelayed(MSG_START, 1000);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_START, 1000);
        }
    }

    @Override
    public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
        // A failed request starts the next screen at once, without the one-second delay and
        // without storing city data.
        mHandler.sendEmptyMessage(MSG_START);
    }
}
