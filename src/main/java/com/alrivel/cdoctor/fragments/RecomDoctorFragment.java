/*
 * Shows one doctor recommended to the logged-in user inside ConsultantDoctorActivity, or a success
 * or failure panel, chosen by the integer "iSus" in the fragment arguments. Requests are built by
 * HttpApiTool and run as ObtainRunnable jobs on the shared thread pool. Replies come back through
 * onHttpRecvOK or onHttpRecvError, where selectIndex parses them by request tag into fields and
 * posts a message code to mHandler. mHandler then updates the views, shows toasts or notifies the
 * host activity's handler. The parsed model fields and collectedState are the state shared between
 * the callbacks, the handler and the click listeners.
 */
package com.alrivel.cdoctor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.activity.ConsultantDoctorActivity;
import com.alrivel.cdoctor.activity.DoctorDetailActivity;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.CommonModels;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.alrivel.cdoctor.models.LikeDoctorModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.RecomDoctorDataModels;
import com.alrivel.cdoctor.models.RecomDoctorModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 智能推荐医生
 */
@SuppressLint("HandlerLeak")
public class RecomDoctorFragment extends BaseFragment implements
        IHttpDataListener<Integer, Integer, String> {

    /**
     * Message codes that selectIndex and onHttpRecvError send to mHandler; each case in mHandler
     * dismisses the loading dialog before acting.
     */
    private static final int MSG_DOCTORS_SUS = 1001;
    private static final int MSG_DOCTORS_FAIL = 1002;
    private static final int MSG_DOCTORS_NOT_NET = 1003;
    private static final int MSG_DOCTORS_INIT = 1004;
    private static final int MSG_DOCTORS_CANCEL = 1005;
    private static final int MSG_DOCTORS_CANCEL_FAIL = 1006;
    private static final int MSG_DOC_COLLECTED_SUS = 1007;
    private static final int MSG_DOC_COLLECTED_FAIL = 1008;

    private View mRootView = null;

    /*** 显示医生信息 */
    private LinearLayout submitDoctorMore = null;
    /*** 提交信息页面:成功 */
    private LinearLayout submitSus = null;
    private Button btnSubmitRetrySus = null;
    /*** 提交信息页面:失败 */
    private LinearLayout submitFail = null;
    private Button btnSubmitRetryFail = null;
    /*** 医生信息页面 */
    private LinearLayout submitDoctorMain = null;
    private TextView txtDoctorName = null;
    private TextView txtDoctorLevel = null;
    private ImageView imgStar = null;

    private TextView txtDoctorHosks = null;
    private TextView txtDoctorHos = null;
    private TextView txtDoctorRecentlyDate = null;
    private TextView txtDoctorMoney = null;
    private ImageView imgDoctorHead = null;
    private TextView txtDoclistFlag = null;
    private ImageView txtVip = null;
    private TextView txtSkillsTitle = null;

    private Button btnLookDoctorInfo = null;
    private Button btnNewMsgInfo = null;
    private TextView txtMoreContent = null;

    private DisplayImageOptions detialOptions = null;
    private ImageLoader imageLoader = null;
    /**
     * First doctor of the last successful recommendation reply; the detail button does nothing
     * while it is null.
     */
    private DoctorListItemDocModels docItem = null;

    /**
     * Panel selector read from the arguments: 1 success panel, 2 doctor panel plus recommendation
     * request, 3 failure panel; any other value leaves the layout's default visibility.
     */
    private int iSus = -1;
    /**
     * Stays null when there is no valid cached login, and then the recommendation and cancel
     * requests are silently skipped.
     */
    private String userId = null;
    private LoginModels loginModels = null;
    /**
     * Written by selectIndex when a reply is parsed and read later by mHandler, so the handler
     * only sees the models from the most recent reply of each type.
     */
    private RecomDoctorModels recomDoctorModels = null;
    private RecomDoctorDataModels recomDoctorDataModels = null;

    /**
     * Set by the buttons before a cancel request: true (from the doctor panel) makes a successful
     * cancel reinitialise the host, false (from the retry buttons) makes it hide the host's panel.
     */
    private boolean isNew = false;

    // 1收藏/2取消收藏
    private String collectedState = "2";
    /**
     * Label for the collect button of the doctor dialog, recomputed from collectedState on each
     * click.
     */
    private String collectTitle = "收藏医生";
    private static final String COLLECT_DOCTOR = "收藏医生";
    private static final String COLLECT_ALREADY = "取消收藏";// isShowStart
                                                             // 为true时显示

    private LikeDoctorModels likeDoctorModels = null;
    /**
     * String form of the shown doctor's id, set in setDoctorValue and sent with collect requests.
     */
    private String doctorId = null;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment; all view
     * changes from network replies go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int flag = msg.what;
            switch (flag) {
            // Fills the doctor panel only when the list has a non-null first entry, and shows the
            // extra text panel only when the recommendation text is non-empty.
            case MSG_DOCTORS_SUS:
                loadingDialog.dismiss();
                List<DoctorListItemDocModels> docInfo = recomDoctorDataModels
                        .getDoctorInfo();
                String recomInfo = recomDoctorDataModels.getRecomInfo();
                if (!ListUtils.isEmpty(docInfo)) {
                    // Only the first doctor is shown; any further entries in the list are ignored.
                    docItem = docInfo.get(0);
                    if (docItem != null) {
                        setDoctorValue(docItem);
                    }
                }
                if (!TextUtils.isEmpty(recomInfo) && txtMoreContent != null) {
                    // 显示
                    ishowDoctorMore(true);
                    txtMoreContent.setText(recomInfo);
                } else {
                    // 不显示
                    ishowDoctorMore(false);
                }
                break;

            // Prefers the server's own message from the last parsed reply and falls back to the
            // string resource when there is no model or the message is empty.
            case MSG_DOCTORS_FAIL:
                loadingDialog.dismiss();
                if (recomDoctorModels != null) {
                    String failMsg = recomDoctorModels.getMessage();
                    if (!TextUtils.isEmpty(failMsg)) {
                        ToastShow(failMsg);
                    } else {
                        ToastShow(R.string.get_recom_doctor_fail);
                    }
                } else {
                    ToastShow(R.string.get_recom_doctor_fail);
                }
                break;

            case MSG_DOCTORS_NOT_NET:
                loadingDialog.dismiss();
                ToastShow(R.string.not_net);
                break;

            // Cancel request succeeded after the new-submit button: the host activity is told to
            // reset its status.
            case MSG_DOCTORS_INIT:
                loadingDialog.dismiss();
                onSendNewMsg();
                break;

            // Cancel request succeeded after a retry button: onSendCancelMsg decides from iSus
            // whether the host is told.
            case MSG_DOCTORS_CANCEL:
                loadingDialog.dismiss();
                onSendCancelMsg();
                break;

            case MSG_DOCTORS_CANCEL_FAIL:
                loadingDialog.dismiss();
                ToastShow("失败了，请重试~！");
                break;

            // Flips collectedState after a successful request, e.g. state "1" (collect) succeeds,
            // shows the collected toast and becomes "2", so the star turns visible and the next
            // dialog offers to cancel.
            case MSG_DOC_COLLECTED_SUS:
                loadingDialog.dismiss();
                isFreshenPages();
                if (collectedState.equals("1")) {
                    ToastShow("收藏成功");
                    // 切换到取消收藏请求
                    collectedState = "2";
                } else if (collectedState.equals("2")) {
                    ToastShow("取消收藏成功");
                    // 切换到新的收藏数据
                    collectedState = "1";
                }
                // Star is visible exactly when the next request would cancel, i.e. when the doctor
                // is currently collected.
                imgStar.setVisibility(collectedState.equals("2") ? View.VISIBLE : View.GONE);
                break;

            // likeDoctorModels holds either the parsed failure reply or null from onHttpRecvError,
            // which picks the server text or the fixed retry text.
            case MSG_DOC_COLLECTED_FAIL:
                loadingDialog.dismiss();
                if (likeDoctorModels != null) {
                    String error = likeDoctorModels.getMessage();
                    if (!TextUtils.isEmpty(error)) {
                        ToastShow(error);
                    } else {
                        ToastShow("失败了,请重试.");
                    }
                } else {
                    ToastShow("失败了,请重试.");
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * Host set in onAttach; used to reach its main handler for reinitialise and cancel notices.
     */
    private ConsultantDoctorActivity cDoctorActivity = null;
    /**
     * Collected flag from the shown doctor, used to seed collectedState in setDoctorValue.
     */
    private boolean isShowStart = false;

    // 标记页面需要刷新
    private void isFreshenPages() {
        // Sets the shared-preferences refresh flag after a collect change, writing only when it is
        // currently false.
        boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
        if (!isFreshen) {
            SharedprefsUtil.getInstance().setFreshenPage(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // BaseFragment inflates the given layout; initViews then binds and configures everything
        // before the view is returned.
        mRootView = super.onCreateView(inflater, container, savedInstanceState,
                R.layout.recom_doctor_fragment);
        initViews(mRootView);
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ConsultantDoctorActivity; any other activity makes this cast throw
        // ClassCastException.
        cDoctorActivity = (ConsultantDoctorActivity) activity;
    }

    /**
     * Does nothing when the host or its handler is null.
     */
    private void onSendNewMsg() {
        if (cDoctorActivity != null) {
            // 重新提交,通知主页面
            Handler mainHandler = cDoctorActivity.getMainHandler();
            if (mainHandler != null) {
                mainHandler.sendEmptyMessage(ConsultantDoctorActivity.MSG_INIT_STATUS);
            }
        }
    }

    private void onSendCancelMsg() {
        // Only panel states 1 and 3 notify the host with MSG_CANCEL; state 2 sends nothing even
        // after a successful cancel.
        switch (iSus) {
        case 1:
            // 发送取消隐藏消息框
            if (cDoctorActivity != null) {
                Handler mainHandler = cDoctorActivity.getMainHandler();
                if (mainHandler != null) {
                    mainHandler
                            .sendEmptyMessage(ConsultantDoctorActivity.MSG_CANCEL);
                }
            }
            break;

        case 3:
            // 发送取消隐藏消息框
            if (cDoctorActivity != null) {
                Handler mainHandler = cDoctorActivity.getMainHandler();
                if (mainHandler != null) {
                    mainHandler
                            .sendEmptyMessage(ConsultantDoctorActivity.MSG_CANCEL);
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void initViews(View mRootView) {
        // Order matters: the login id must be read before checkSusOrFail may request
        // recommendations, the image loader must exist before a doctor is displayed, and views
        // must be found before visibility and listeners are set.
        if (mRootView != null) {
            getLoginInfo();
            initImgInfo();
            Bundle arguments = getArguments();
            if (arguments != null) {
                // getInt returns 0 when the key is absent, which falls through to the default case
                // in checkSusOrFail.
                iSus = arguments.getInt("iSus");
            }
            initSusFailView(mRootView);
            initDoctorView(mRootView);
            checkSusOrFail();
            setViewsListener();
        }
    }

    private void initImgInfo() {
        imageLoader = ImageLoader.getInstance();
        // Avatars are cached in memory and on disk, rotated by EXIF data and faded in over 100 ms.
        detialOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }

    private void initDoctorView(View mRootView) {
        // Finds the doctor panel views; the recommendation text view itself is found in
        // initSusFailView.
        submitDoctorMain = (LinearLayout) mRootView
                .findViewById(R.id.submit_info_fragment_doctor);
        txtDoctorName = (TextView) mRootView
                .findViewById(R.id.txt_doctor_list_name);
        txtDoctorLevel = (TextView) mRootView
                .findViewById(R.id.txt_doctor_list_level);
        imgStar = (ImageView) mRootView.findViewById(R.id.img_star);

        txtDoctorHosks = (TextView) mRootView
                .findViewById(R.id.txt_doctor_list_hosks);
        txtDoctorHos = (TextView) mRootView
                .findViewById(R.id.txt_doctor_list_hos);
        txtDoctorRecentlyDate = (TextView) mRootView
                .findViewById(R.id.txt_doctor_recently_date);
        txtDoctorMoney = (TextView) mRootView
                .findViewById(R.id.txt_doctor_list_money);
        imgDoctorHead = (ImageView) mRootView
                .findViewById(R.id.img_doctor_list_head);
        txtDoclistFlag = (TextView) mRootView
                .findViewById(R.id.txt_doclist_flag);
        txtVip = (ImageView) mRootView.findViewById(R.id.txt_vip);
        txtSkillsTitle = (TextView) mRootView
                .findViewById(R.id.txt_skills_title);
        btnLookDoctorInfo = (Button) mRootView
                .findViewById(R.id.btn_look_doctor_info);
        btnNewMsgInfo = (Button) mRootView.findViewById(R.id.btn_new_msg_info);

        submitDoctorMore = (LinearLayout) mRootView
                .findViewById(R.id.submit_info_fragment_doctor_more);
    }

    private void ishowDoctorMore(boolean ishow) {
        if (submitDoctorMore != null) {
            submitDoctorMore.setVisibility(ishow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Copies one doctor's fields into the panel, hiding empty optional parts: hospital and tag
     * hide when empty, a missing avatar uses the default head image, and empty skills show a
     * placeholder.
     */
    private void setDoctorValue(DoctorListItemDocModels docItem) {

        // 医生id
        doctorId = String.valueOf(docItem.getId());
        LogCom.i("zyl", "doctorId--->" + doctorId);
        // 是否已收藏
        isShowStart = docItem.getIs_fav();
        LogCom.i("zyl", "isShowStart--->" + isShowStart);
        // A collected doctor starts in state "2" so the first button press cancels; an uncollected
        // one starts in "1" so it collects.
        collectedState = isShowStart ? "2" : "1";

        // 收藏状态
        imgStar.setVisibility(isShowStart ? View.VISIBLE : View.GONE);

        txtDoctorName.setText(docItem.getName());
        txtDoctorLevel.setText(docItem.getLevel_text());

        String hospital = docItem.getHospital();
        txtDoctorHos.setVisibility(TextUtils.isEmpty(hospital) ? View.GONE
                : View.VISIBLE);
        txtDoctorHos.setText(hospital);

        String deptLabel = docItem.getDept_label();
        txtDoctorHosks.setText(deptLabel);

        String date = docItem.getLatest_book_date();
        txtDoctorRecentlyDate.setText(date);

        boolean isVip = docItem.getIs_48h();
        txtVip.setVisibility(isVip ? View.VISIBLE : View.GONE);

        // String.valueOf shows the numeric fee as returned with no currency formatting.
        txtDoctorMoney.setText(String.valueOf(docItem.getService_fee()));
        String imgUrl = docItem.getAvatar();
        if (!TextUtils.isEmpty(imgUrl)) {
            imageLoader.displayImage(imgUrl, imgDoctorHead, detialOptions);
        } else {
            imgDoctorHead.setImageResource(R.drawable.imghead);
        }

        String titleFlag = docItem.getTag_title();
        if (!TextUtils.isEmpty(titleFlag)) {
            txtDoclistFlag.setText(titleFlag);
            txtDoclistFlag.setVisibility(View.VISIBLE);
        } else {
            txtDoclistFlag.setVisibility(View.GONE);
        }
        String skills = docItem.getSkills();
        txtSkillsTitle.setText(TextUtils.isEmpty(skills) ? "暂无" : skills);
    }

    /**
     * Binds the success and failure panels with their retry buttons, plus the text view for the
     * recommendation text.
     */
    private void initSusFailView(View mRootView) {
        // 成功:提交成功
        submitSus = (LinearLayout) mRootView
                .findViewById(R.id.submit_info_fragment_sus);
        btnSubmitRetrySus = (Button) mRootView
                .findViewById(R.id.btn_submit_retry);

        // 失败
        submitFail = (LinearLayout) mRootView
                .findViewById(R.id.submit_info_fragment_fail);
        btnSubmitRetryFail = (Button) mRootView
                .findViewById(R.id.btn_submit_fail_retry);

        // 显示医生信息
        txtMoreContent = (TextView) mRootView
                .findViewById(R.id.txt_submit_info_doctor_more_content);
    }

    /**
     * Exactly one of the three panels is made visible for iSus 1, 2 or 3; case 2 also starts the
     * recommendation request.
     */
    private void checkSusOrFail() {
        // 1,成功;2显示医生;3执行重试;
        switch (iSus) {
        case 1:
            isDoctorPage(false);
            isSusPage(true);
            isFailPage(false);
            break;

        case 2:
            getRecomData();
            isDoctorPage(true);
            isSusPage(false);
            isFailPage(false);
            break;

        case 3:
            isDoctorPage(false);
            isSusPage(false);
            isFailPage(true);
            break;

        default:
            break;
        }
    }

    /**
     * These helpers skip the change when the panel was not found in the layout.
     */
    private void isSusPage(boolean ishow) {
        if (submitSus != null) {
            submitSus.setVisibility(ishow ? View.VISIBLE : View.GONE);
        }
    }

    private void isFailPage(boolean ishow) {
        if (submitFail != null) {
            submitFail.setVisibility(ishow ? View.VISIBLE : View.GONE);
        }
    }

    private void isDoctorPage(boolean ishow) {
        if (submitDoctorMain != null) {
            submitDoctorMain.setVisibility(ishow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Retry dialog from the success or failure panel; confirming sends the cancel request, whose
     * outcome is routed by isNew being false.
     */
    private void dialogSubmit() {
        Dialog submitDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_toast)
                .setCancelable(true)
                .setMessage(R.string.afresh_submit)
                .setPositiveButton(R.string.retry_submit,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // 重新提交
                                dialog.dismiss();
                                getCanceldata();
                            }
                        }).setNegativeButton(R.string.cancel, null).create();
        submitDialog.show();
    }

    /**
     * Three-way dialog: the positive button only closes it, the negative button sends a collect or
     * uncollect request with the current collectedState, and the neutral one sends a cancel
     * request that, with isNew true, reinitialises the host.
     */
    private void dialogNewSubmit(String collectTitle) {
        Dialog submitDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_toast)
                .setCancelable(true)
                .setMessage(R.string.afresh_submit)
                .setPositiveButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // 继续查看
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(collectTitle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // 收藏医生
                                dialog.dismiss();
                                // 1收藏/2取消收藏
                                getCollectedData(collectedState);
                            }
                        })
                .setNeutralButton(R.string.new_msg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // 新提交
                                dialog.dismiss();
                                getCanceldata();
                            }
                        }).create();
        submitDialog.show();
    }

    @Override
    protected void setViewsListener() {
        // Both retry buttons clear isNew before the dialog so a successful cancel is handled as
        // MSG_DOCTORS_CANCEL.
        btnSubmitRetrySus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNew = false;
                dialogSubmit();
            }
        });

        btnSubmitRetryFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNew = false;
                dialogSubmit();
            }
        });

        btnLookDoctorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the doctor id passed as a String extra under
                // "docid".
                if (docItem != null) {
                    // 医生详情
                    int oneDoctorId = docItem.getId();
                    Intent intent = new Intent(getActivity(),
                            DoctorDetailActivity.class);
                    intent.putExtra("docid", String.valueOf(oneDoctorId));
                    startActivity(intent);
                }
            }
        });

        btnNewMsgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 新提交或收藏
                isNew = true;
                // Title matches the action the request will perform: "1" offers to collect, "2"
                // offers to cancel the collection.
                if (collectedState.equals("1")) {
                    collectTitle = COLLECT_DOCTOR;
                } else if (collectedState.equals("2")) {
                    collectTitle = COLLECT_ALREADY;
                }
                dialogNewSubmit(collectTitle);
            }
        });
    }

    /* 获取用户登录id */
    private void getLoginInfo() {
        // userId is only filled when the cached login reply has code "0".
        if (isLogin()) {
            userId = getLoginUserid();
        }
    }

    private boolean isLogin() {
        loginModels = SharedprefsUtil.getInstance().getLoginCache();
        // A missing login cache counts as not logged in.
        return loginModels != null ? loginModels.getCode().equals("0") : false;
    }

    private String getLoginUserid() {
        LoginItemModels loginItem = loginModels.getData();
        // Returns null when the cached login has no data item.
        return loginItem != null ? String.valueOf(loginItem.getId()) : null;
    }

    private void getRecomData() {
        // With an empty userId nothing is sent and the loading dialog is not shown.
        if (!TextUtils.isEmpty(userId)) {
            loadingDialog.show();
            HttpParameter params = HttpApiTool.getRecomDoctors(userId);
            ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
            ThreadPoolManager.getInstance().execute(mObtainRunnable);
        }
    }

    private void getCanceldata() {
        // Same guard as getRecomData: no user id, no request and no dialog.
        if (!TextUtils.isEmpty(userId)) {
            loadingDialog.show();
            HttpParameter params = HttpApiTool.getCancelInfo(userId);
            ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
            ThreadPoolManager.getInstance().execute(mObtainRunnable);
        }
    }

    // 1收藏/2取消收藏
    private void getCollectedData(String iscollected) {
        // Sends the current collectedState as the action flag along with the shown doctor and the
        // user; the result returns under LIKE_DOCTOR_TYPE.
        loadingDialog.show();
        HttpParameter params = HttpApiTool.getLikeDoctor(doctorId, userId,
                iscollected);
        LogCom.d("zyl", "iscollected--->" + iscollected);
        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
        ThreadPoolManager.getInstance().execute(mObtainRunnable);
    }

    /* 结果分析 */
    private void selectIndex(Integer tag, String result) {
        // Dispatches a reply by its request tag; each parsed reply ends in exactly one success or
        // failure message, and unknown tags are ignored.
        switch (tag) {
        case UrlManager.RequestType.INQUIRY_CANCEL_TYPE:
            CommonModels cancelModels = GsonParse.getBaseData(result);
            if (cancelModels != null) {
                if (cancelModels.getCode().equals("0")) {
                    // isNew is read here, when the reply arrives, so it reflects the button that
                    // last started a request.
                    if (isNew) {
                        // 初始化页面
                        mHandler.sendEmptyMessage(MSG_DOCTORS_INIT);
                    } else {
                        // 发送取消隐藏消息框
                        mHandler.sendEmptyMessage(MSG_DOCTORS_CANCEL);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_DOCTORS_CANCEL_FAIL);
                }
            } else {
                mHandler.sendEmptyMessage(MSG_DOCTORS_CANCEL_FAIL);
            }
            break;

        case UrlManager.RequestType.RECOMMEND_DOCTOR_TYPE:
            recomDoctorModels = GsonParse.getRecomDoctorData(result);
            // Success needs a parsed model, code "0" and a non-null data block; any missing piece
            // reports the generic recommendation failure.
            if (recomDoctorModels != null) {
                if (recomDoctorModels.getCode().equals("0")) {
                    recomDoctorDataModels = recomDoctorModels.getData();
                    if (recomDoctorDataModels != null) {
                        mHandler.sendEmptyMessage(MSG_DOCTORS_SUS);
                    } else {
                        mHandler.sendEmptyMessage(MSG_DOCTORS_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_DOCTORS_FAIL);
                }
            } else {
                mHandler.sendEmptyMessage(MSG_DOCTORS_FAIL);
            }
            break;

        // 收藏医生
        case UrlManager.RequestType.LIKE_DOCTOR_TYPE:
            likeDoctorModels = GsonParse.getLikeDoctorData(result);
            // The parsed model is kept even on failure so the handler can show its message.
            if (likeDoctorModels != null) {
                if (likeDoctorModels.getCode().equals("0")) {
                    mHandler.sendEmptyMessage(MSG_DOC_COLLECTED_SUS);
                } else {
                    mHandler.sendEmptyMessage(MSG_DOC_COLLECTED_FAIL);
                }
            } else {
                mHandler.sendEmptyMessage(MSG_DOC_COLLECTED_FAIL);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
        // The status code is not used; only the tag and body decide the outcome.
        selectIndex(tag, result);
    }

    @Override
    public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
        // Without a network every failed request reports "not_net", whatever its type.
        boolean isNet = NetWorkUtil.isNetworkAvailable();
        if (!isNet) {
            mHandler.sendEmptyMessage(MSG_DOCTORS_NOT_NET);
        } else if (tag == UrlManager.RequestType.LIKE_DOCTOR_TYPE) {
            // no answer to take a message from: the generic collect failure
            likeDoctorModels = null;
            mHandler.sendEmptyMessage(MSG_DOC_COLLECTED_FAIL);
        } else {
            // Cancel errors get the cancel failure toast; any other tag, such as the
            // recommendation, gets the recommendation failure path, which may still show the
            // message of an earlier parsed recommendation reply.
            mHandler.sendEmptyMessage(tag == UrlManager.RequestType.INQUIRY_CANCEL_TYPE ? MSG_DOCTORS_CANCEL_FAIL : MSG_DOCTORS_FAIL);
        }
    }

}
