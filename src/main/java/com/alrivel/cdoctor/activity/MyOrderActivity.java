/*
 * Shows one order received in the launching intent's "orderlistchild" extra and lets the user act
 * on it according to its status and visit type. setMyOrderViewValue fills the views, then picks
 * the pay or call-time button, whether the health card row shows, and which notice fragment fills
 * the notice container. Clicks start background requests through ObtainRunnable with this activity
 * as listener, and onHttpRecvOK and onHttpRecvError only parse the reply and post a message code.
 * mHandler then dismisses the loading dialog and shows toasts or opens the next screen. Call times
 * are fetched once and cached, picked in CallTimeDialogActivity (request 300), and the chosen id
 * is posted back to the server.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.fragments.WaitFinishInfoFragment;
import com.alrivel.cdoctor.fragments.WaitIdCodeFragment;
import com.alrivel.cdoctor.fragments.WaitLookFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.AddCallTimeModels;
import com.alrivel.cdoctor.models.CallTimeItemModels;
import com.alrivel.cdoctor.models.CallTimeModels;
import com.alrivel.cdoctor.models.GetOrderItemModels;
import com.alrivel.cdoctor.models.GetOrderModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.OrderInfoModels;
import com.alrivel.cdoctor.models.OrderListChildModels;
import com.alrivel.cdoctor.models.SharedModels;
import com.alrivel.cdoctor.models.SubmitOrderModels;
import com.alrivel.cdoctor.models.UpdatePatientItemModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.meg7.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

//我的订单
public class MyOrderActivity extends BaseActionBarActivity implements
        IHttpDataListener<Integer, Integer, String> {

    /**
     * Message codes posted by selectTag, selectError and onHttpRecvError and handled by mHandler;
     * each request has its own success and failure pair, plus one shared no-network code.
     */
    private static final int MSG_MYORDER_SUS = 1001;

    private static final int MSG_MYORDER_FAIL = 1002;

    private static final int MSG_MYORDER_NOTNET = 1003;

    private static final int MSG_MYORDER_TIME_SUS = 1004;

    private static final int MSG_MYORDER_TIME_FAIL = 1005;

    private static final int MSG_MYORDER_ADDTIME_SUS = 1006;

    private static final int MSG_MYORDER_ADDTIME_FAIL = 1007;

    //我的订单, 传递过来的对象
    private OrderListChildModels orderChildModels = null;

    /**
     * Set by getIntents only when the cached login has code "0", otherwise left null; it is sent
     * as-is in the submit-order and add-call-time requests.
     */
    private String userId = null;

    /**
     * Filled by isLogin and read by getLoginUserid, so isLogin must run first.
     */
    private LoginModels loginModels = null;

    //我的订单,显示图片
    private DisplayImageOptions myOrderOptions = null;

    //我的订单,显示图片
    private ImageLoader imageLoader = null;

    //我的订单,订单状态
    private TextView txtMyOrderState = null;

    //我的订单,订单编号
    private TextView txtMyOrderCode = null;

    //我的订单,订单时间
    private TextView txtMyOrderTimes = null;

    //我的订单,医生头像
    private CircleImageView imgMyOrderHead = null;

    //我的订单,医生姓名
    private TextView txtMyOrdername = null;

    //我的订单,医生级别
    private TextView txtMyOrderLevel = null;

    //我的订单,所属医院
    private TextView txtMyOrderHosName = null;

    //我的订单,所属科室
    private TextView txtMyOrderHosDepart = null;

    //我的订单,服务费
    private TextView txtMyOrderServiceMoney = null;

    //我的订单,挂号费
    private TextView txtMyOrderGhMoney = null;

    //我的订单,其它费用
    private TextView txtMyOrderOthermoney = null;

    //我的订单,就诊人名字
    private TextView txtMyOrderUserName = null;

    //我的订单,预约时间
    private TextView txtMyOrderInnerTime = null;

    //我的订单,左边费用布局容器
    private LinearLayout linearMyOrderMoneyLeft = null;

    //我的订单,服务模式布局
    private LinearLayout linearMyOrderInnerService = null;

    //我的订单,付款或预约回访时间按钮
    private Button btnPayBack = null;

    //我的订单,预览健康卡
    private Button btnPreview = null;

    //我的订单,发送健康卡
    private Button btnSend = null;

    //我的订单,健康卡布局容器(显示隐藏)
    private LinearLayout linearHealthCard = null;

    //我的订单,抢单分享按钮
    private Button btnRob = null;

    /**
     * Written by selectTag when the submit-order reply arrives and read by the MSG_MYORDER_SUS
     * branch of mHandler.
     */
    private GetOrderModels submitModels = null;

    /**
     * Assigned in mHandler from submitModels and handed to OrderPayActivity as the
     * "submitItemModels" extra.
     */
    private GetOrderItemModels submitItemModels = null;

    //我的订单,选择的预约时间id
    private String calltimeid = null;

    //我的订单,预约时间数据
    private CallTimeModels callTimeModels = null;

    //订单状态
    private static final String WAIT_PAY = "10";

    /**
     * Order status values as sent by the server (the order list's codes), compared as strings.
     */
    private static final String WAIT_ADD_INFO = "20";

    private static final String WAIT_LOOK = "30";

    private static final String WAIT_LOOK_END = "40";

    private static final String WAIT_BACK_CALLPHONE = "50";

    private static final String WAIT_CANCEL = "15";

    private static final String WAIT_ALL_END = "70";

    /**
     * Created with the activity, so its messages run on that thread's looper; all UI work for
     * request results is done here rather than in the listener callbacks.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;

            switch (what) {
                case MSG_MYORDER_SUS:
                    // Every branch dismisses the loading dialog first, because the request methods
                    // show it before starting the request.
                    loadingDialog.dismiss();

                    // Raises the shared refresh flag because the order was changed by this submit.
                    isFreshenPages();

                    submitItemModels = submitModels.getData();

                    // The toast is shown even when the reply carried no data item and no payment
                    // page is opened.
                    ToastShow("提交订单成功~!");

                    if (submitItemModels != null) {

                        Intent intent = new Intent(MyOrderActivity.this,
                                OrderPayActivity.class);

                        intent.putExtra("submitItemModels", submitItemModels);

                        startActivity(intent);

                    }

                    // The page finishes after a successful submit whether or not OrderPayActivity was
                    // started, so the order page is not left on the back stack.
                    finish();

                    break;

                case MSG_MYORDER_FAIL:
                    loadingDialog.dismiss();

                    ToastShow("提交订单失败,请重试~!");

                    break;
                case MSG_MYORDER_NOTNET:
                    loadingDialog.dismiss();

                    ToastShow(R.string.not_net);

                    break;
                // Reached both after a fresh fetch and straight from a click when callTimeModels
                // is already cached, so it must only rely on the cached field.
                case MSG_MYORDER_TIME_SUS:
                    loadingDialog.dismiss();

                    isFreshenPages();

                    Intent intent = new Intent(MyOrderActivity.this,
                            CallTimeDialogActivity.class);

                    intent.putExtra("callTimeModels", callTimeModels);

                    intent.putExtra("doctorid", String.valueOf(orderChildModels.getDoctor().getId()));

                    // Request code 300 is matched in onActivityResult, which reads the chosen
                    // "calltimeid" and submits it.
                    startActivityForResult(intent, 300);

                    break;
                case MSG_MYORDER_TIME_FAIL:
                    loadingDialog.dismiss();

                    ToastShow("获取预约时间失败,请重试~!");

                    break;
                case MSG_MYORDER_ADDTIME_SUS:
                    loadingDialog.dismiss();

                    // Hiding the button after a successful submit stops the same order from
                    // sending another call time until setMyOrderViewValue runs again.
                    if (btnPayBack.getVisibility() == View.VISIBLE) {

                        btnPayBack.setVisibility(View.GONE);
                    }

                    ToastShow("提交预约时间成功~!");

                    break;
                case MSG_MYORDER_ADDTIME_FAIL:
                    loadingDialog.dismiss();

                    ToastShow("提交预约时间失败,请重试~!");

                default:
                    break;
            }

        }

    };


    /**
     * Sets the shared-preferences refresh flag to true; reading it first means the write is
     * skipped when it is already set.
     */
    private void isFreshenPages() {
        boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
        if (!isFreshen) {
            SharedprefsUtil.getInstance().setFreshenPage(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setSelfActionBar is called before super.onCreate, and the layout is only set after the
        // action bar has its title and buttons.
        setSelfActionBar(true);

        super.onCreate(savedInstanceState);

        setActionbarTitle(R.string.my_order);

        // getIntents runs before init because init calls setMyOrderViewValue, which reads
        // orderChildModels and userId.
        getIntents();

        isRight(false);

        isLeft(View.VISIBLE);

        setLeftText(R.string.finish_order);

        isImgBack(false);

        setContentView(R.layout.my_order_page);

        init();

        initListener();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent replaces the stored intent so getIntents reads the new order rather than the
        // one the activity was created with.
        setIntent(intent);

        getIntents();

        // The call times cached so far belong to the previous order's doctor.
        callTimeModels = null;

        // init is not run again because the views are already bound; only the image setup check
        // and the view values are repeated.
        initImgInfo();

        setMyOrderViewValue();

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

        // These lookups need setContentView to have run first, and each id must exist in
        // my_order_page or the field stays null.
        txtMyOrderState = (TextView) findViewById(R.id.txt_order_item_state);

        txtMyOrderCode = (TextView) findViewById(R.id.txt_order_item_code);

        txtMyOrderTimes = (TextView) findViewById(R.id.txt_order_item_times);

        imgMyOrderHead = (CircleImageView) findViewById(R.id.img_order_item_middle_head);

        txtMyOrdername = (TextView) findViewById(R.id.txt_order_item_middle_name);

        txtMyOrderLevel = (TextView) findViewById(R.id.txt_order_item_middle_level);

        txtMyOrderHosName = (TextView) findViewById(R.id.txt_order_item_middle_hos_name);

        txtMyOrderHosDepart = (TextView) findViewById(R.id.txt_order_item_middle_hos_depart);

        txtMyOrderServiceMoney = (TextView) findViewById(R.id.txt_order_item_middle_service_money);

        txtMyOrderGhMoney = (TextView) findViewById(R.id.txt_order_item_middle_money_gh_money);

        txtMyOrderOthermoney = (TextView) findViewById(R.id.txt_order_item_middle_othermoney_money);

        txtMyOrderUserName = (TextView) findViewById(R.id.txt_get_history_data);

        txtMyOrderInnerTime = (TextView) findViewById(R.id.txt_order_middle_inner_time);

        btnPayBack = (Button) findViewById(R.id.btn_pay_back);

        btnPreview = (Button) findViewById(R.id.btn_preview);

        btnSend = (Button) findViewById(R.id.btn_send);

        linearHealthCard = (LinearLayout) findViewById(R.id.linear_health_card);

        btnRob = (Button) findViewById(R.id.btn_rob);

        linearMyOrderInnerService = (LinearLayout) findViewById(R.id.linear_order_middle_inner_service);

        linearMyOrderMoneyLeft = (LinearLayout) findViewById(R.id.linear_order_item_middle_money_left);

        // initImgInfo must run before setMyOrderViewValue, which passes imageLoader and
        // myOrderOptions to displayImage.
        initImgInfo();

        setMyOrderViewValue();

    }

    private void setMyOrderViewValue() {

        // With no order in the intent nothing is filled, so the layout keeps its default texts and
        // the button states from the layout.
        if (orderChildModels != null) {

            //设置订单的状态
            txtMyOrderState.setText(orderChildModels.getStatusDesc());
            // Status 15 is the same value as WAIT_CANCEL and is drawn in the unselected colour;
            // every other status uses the orange colour.
            if (orderChildModels.getStatus() == 15) {
                int cancelColor = getResources().getColor(R.color.not_select_state);
                txtMyOrderState.setTextColor(cancelColor);
            } else {
                int orgColor = getResources().getColor(R.color.org_color);
                txtMyOrderState.setTextColor(orgColor);
            }
            //设置订单的编号
            String orderId = getString(R.string.order_list_number, orderChildModels.getOrderId());
            txtMyOrderCode.setText(orderId);

            //设置订单的时间
            txtMyOrderTimes.setText(orderChildModels.getCtime());

            //设置医生头像
            String imgUrl = orderChildModels.getDoctor().getAvatar();
            // An empty avatar URL skips loading, so the view keeps whatever image it already
            // shows.
            if (!TextUtils.isEmpty(imgUrl)) {
                imageLoader.displayImage(imgUrl, imgMyOrderHead, myOrderOptions);
            }

            //设置医生名字
            txtMyOrdername.setText(orderChildModels.getDoctor().getName());

            //设置医生级别
            txtMyOrderLevel.setText(orderChildModels.getDoctor().getLevel_text());

            //设置医生所属医院
            txtMyOrderHosName.setText(orderChildModels.getDoctor().getHospital());

            //设置医生所属科室
            txtMyOrderHosDepart.setText(orderChildModels.getDoctor().getDept_label());

            //设置医生服务费
            String serviceMoney = getString(R.string.rmb, orderChildModels.getServiceFee());
            txtMyOrderServiceMoney.setText(serviceMoney);

            //设置医生挂号费
            String ghMoney = getString(R.string.rmb, orderChildModels.getRegistFee());
            txtMyOrderGhMoney.setText(ghMoney);

            //设置其它费用
            String otherMoney = getString(R.string.rmb, orderChildModels.getOtherFee());
            txtMyOrderOthermoney.setText(otherMoney);

            //设置患者名字
            txtMyOrderUserName.setText(orderChildModels.getPatient().getName());

            //设置预约的时间
            txtMyOrderInnerTime.setText(orderChildModels.getGoDate());

            //订单的状态
            String state = String.valueOf(orderChildModels.getStatus());

            //设置订单的模式
            String type = String.valueOf(orderChildModels.getType());

            //是否显示健康卡布局
            isShowHealthCard(state, type);

            //设置付款按钮
            setPayButton(state);

            //要显示哪一种布局
            setFragmentType(state, type);


        }
    }

    //更新就诊人名字
    public void setUserName(UpdatePatientItemModels item) {

        if (txtMyOrderUserName != null && item != null) {
            txtMyOrderUserName.setText(item.getUsername());

            LogCom.i("dev", "Username--->" + item.getUsername());
        }
    }

    //是否显示健康卡布局
    private void isShowHealthCard(String state, String type) {

        LogCom.d("dev", "state--->" + state + " type--->" + type);

        // For type "2" the card row is only made visible when the status is WAIT_LOOK; any other
        // status leaves its visibility as it was. Type "1" always hides it, and other types change
        // nothing.
        if (type.equals("2")) {

            if (WAIT_LOOK.equals(state)) {
                linearHealthCard.setVisibility(View.VISIBLE);
            }

        } else if (type.equals("1")) {

            linearHealthCard.setVisibility(View.GONE);

        }
    }

    //设置付款按钮状态
    private void setPayButton(String state) {

        // Only WAIT_PAY and WAIT_BACK_CALLPHONE set up the button. The tag stored here selects the
        // click action, and all other states hide it.
        if (WAIT_PAY.equals(state)) { //等待付款

            btnPayBack.setText(R.string.go_pay);
            btnPayBack.setTag("1");
            btnPayBack.setVisibility(View.VISIBLE);

        } else if (WAIT_BACK_CALLPHONE.equals(state)) { //电话预约时间

            btnPayBack.setText(R.string.call_time);
            btnPayBack.setTag("5");
            btnPayBack.setVisibility(View.VISIBLE);

        } else {

            btnPayBack.setVisibility(View.GONE);

        }

    }

    //设置抢单按钮状态
    private void setRobButton(String state) {

        // Shows the share button for statuses 40, 50 and 70 and hides it for all others.
        if (WAIT_LOOK_END.equals(state) || WAIT_BACK_CALLPHONE.equals(state) || WAIT_ALL_END.equals(state)) {
            btnRob.setVisibility(View.VISIBLE);
        } else {
            btnRob.setVisibility(View.GONE);
        }

    }

    //要显示哪一种布局
    private void setFragmentType(String state, String type) {

        // The fragment gets the order summary under "orderItem" and the caller marker "myOrder"
        // under "from".
        Bundle arguments = new Bundle();

        arguments.putSerializable("orderItem", getOrderInfoModels());

        arguments.putString("from", "myOrder");

        // Status "20" with type "1" loads WaitIdCodeFragment and with type "2" loads
        // WaitFinishInfoFragment; status "30" loads WaitLookFragment. Any other status or type
        // leaves the notice container as it is.
        if (state.equals(WAIT_ADD_INFO)) { //等待完善资料

            if (type.equals("1")) {

                //主要是完善就诊人的身份证号
                replaceFragment(R.id.linear_my_order_notice, WaitIdCodeFragment.class, arguments);

            } else if (type.equals("2")) {

                //主要是完善就诊人资料
                replaceFragment(R.id.linear_my_order_notice, WaitFinishInfoFragment.class, arguments);

            }

        } else if (state.equals(WAIT_LOOK)) { //等待就诊

            replaceFragment(R.id.linear_my_order_notice, WaitLookFragment.class, arguments);

        }

    }

    //订单信息数据,传给通知页面的Fragment使用
    private OrderInfoModels getOrderInfoModels() {

        // Returns null when no order was received, so the fragment then gets a null "orderItem"
        // argument.
        OrderInfoModels orderItem = null;

        if (orderChildModels != null) {

            orderItem = new OrderInfoModels();

            orderItem.setOrderid(String.valueOf(orderChildModels.getOrderId()));

            orderItem.setStatus(String.valueOf(orderChildModels.getStatus()));

            orderItem.setStatusdesc(orderChildModels.getStatusDesc());

            orderItem.setDate(orderChildModels.getGoDate());

            // The three doctor fields are joined with no separator, so hospital "A", department
            // "B" and level "C" give "ABC".
            orderItem.setMark(orderChildModels.getDoctor().getHospital() + orderChildModels.getDoctor().getDept_label() + orderChildModels.getDoctor().getLevel_text());

            orderItem.setName(orderChildModels.getDoctor().getName());

            orderItem.setType(String.valueOf(orderChildModels.getType()));

            orderItem.setOrderid(String.valueOf(orderChildModels.getOrderId()));
        }

        return orderItem;
    }

    //初始化图片相关
    private void initImgInfo() {

        // The null checks let init and onNewIntent both call this without replacing the loader or
        // the options built the first time.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }

        if (myOrderOptions == null) {

            // Images are cached in memory and on disk, follow EXIF orientation and fade in over
            // 100 ms.
            myOrderOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(100))
                    .build();
        }

    }

    //获取上个页面传递过来的值
    private void getIntents() {

        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra sets orderChildModels to null, which setMyOrderViewValue and the
            // click handlers check.
            orderChildModels = (OrderListChildModels) intent.getSerializableExtra("orderlistchild");
        }

        // When not logged in, userId keeps its earlier value, which is null unless a previous
        // intent set it.
        if (isLogin()) {
            userId = getLoginUserid();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the cached call times so a destroyed activity does not hold on to them.
        callTimeModels = null;

    }

    //判断用户是否登录
    private boolean isLogin() {

        loginModels = SharedprefsUtil.getInstance().getLoginCache();

        // A login counts only when a cached login exists and its code is "0".
        return loginModels != null ? loginModels.getCode().equals("0") : false;

    }

    //获取用户的id
    private String getLoginUserid() {

        // Relies on isLogin having just stored a non-null loginModels; a login without data yields
        // a null id.
        LoginItemModels loginItem = loginModels.getData();

        return loginItem != null ? loginItem.getId() : null;
    }

    @Override
    protected void initListener() {

        //返回
        txtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LogCom.i("dev", "历史订单--->取消键");

                finish();

            }
        });

        //费用明细
        linearMyOrderMoneyLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        //预约服务
        linearMyOrderInnerService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                serviceToast();

            }
        });

        //付款或是预约时间
        btnPayBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // String.valueOf turns a missing tag into "null". A button that setPayButton never
                // tagged therefore does nothing. setPayButton tags WAIT_PAY with "1" and
                // WAIT_BACK_CALLPHONE with "5".
                String tag = String.valueOf(v.getTag());
                if (tag.equals("1")) {
                    getOrderData();
                } else if (tag.equals("5")) {

                    // The first call-time click fetches from the server; later clicks reuse the
                    // cached list and go straight to the picker.
                    if (callTimeModels == null) {

                        getCallTimeData();
                    } else {

                        mHandler.sendEmptyMessage(MSG_MYORDER_TIME_SUS);
                    }

                }

                LogCom.i("dev", "历史订单--->支付或是预约回访--->" + tag);

            }
        });

        //预览健康卡
        btnPreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LogCom.i("dev", "历史订单--->预览健康卡");

                // The health card URL is the health_card_url resource formatted with this order's
                // id.
                String preUrl = getString(R.string.health_card_url, orderChildModels.getOrderId());

                ComUtils.startWebActivity(MyOrderActivity.this, "预览健康卡", preUrl);

            }
        });

        //发送健康卡
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LogCom.i("dev", "历史订单--->发送健康卡");

                if (orderChildModels != null) {
                    SharedModels sharedModels = getSharedModels();


                    ComUtils.startForSharedActivity(MyOrderActivity.this, sharedModels);

                }

            }
        });

        //抢单分享
        btnRob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orderChildModels != null) {
                    SharedModels sharedModels = getRobSharedModels();

                    ComUtils.startForSharedActivity(MyOrderActivity.this, sharedModels);
                }

            }
        });

    }

    //提示服务内容
    private void serviceToast() {

        if (orderChildModels != null) {

            String msg = null;
            // Service type 1 gets the first service text; any other value gets the second.
            if (orderChildModels.getServiceType() == 1) {
                msg = "免去排队挂号,两个工作日内安排就诊,院内全程陪诊,名医电话回访.";
            } else {
                msg = "代你办理手续, 院内导诊,准时看病,名医电话回访.";
            }
            ToastShow(msg);
        }

    }

    //发送健康卡信息
    private SharedModels getSharedModels() {

        // doctorInfo joins hospital, department, name and level with no separator and is used both
        // in the share content and in the message text.
        String date = orderChildModels.getGoDate();

        String doctorInfo = orderChildModels.getDoctor().getHospital() + orderChildModels.getDoctor().getDept_label()
                + orderChildModels.getDoctor().getName() + orderChildModels.getDoctor().getLevel_text();

        String shareString = getString(R.string.health_card_title);

        String content = getString(R.string.doctor_detail_share, doctorInfo);

        String preUrl = getString(R.string.health_card_url, orderChildModels.getOrderId());

        SharedModels sharedModels = new SharedModels();

        sharedModels.setMsg(true);
        sharedModels.setResId(R.drawable.wx_share_doctor_head);
        sharedModels.setFrend(false);
        sharedModels.setTitle(shareString);
        sharedModels.setContent(content);
        sharedModels.setShareUrl(preUrl);
        // The message text is formatted from the visit date, the doctor text and the same preview
        // URL used as the share link.
        sharedModels.setMsgContent(getString(R.string.health_card_msg, date, doctorInfo, preUrl));

        return sharedModels;
    }

    //抢单分享信息
    private SharedModels getRobSharedModels() {

        // Built only from string resources, with no order data and no share URL.
        String shareString = getString(R.string.rob_wx_info);

        String content = getString(R.string.alrivel_so_easy);

        SharedModels sharedModels = new SharedModels();

        sharedModels.setMsg(true);
        sharedModels.setResId(R.drawable.wx_share_doctor_head);
        sharedModels.setTitle(shareString);
        sharedModels.setContent(content);
        sharedModels.setMsgContent(getString(R.string.rob_msg_info));

        return sharedModels;
    }

    //向服务器提交订单
    private void getOrderData() {

        // A null result, when no order was received, skips the request and leaves the loading
        // dialog hidden.
        SubmitOrderModels sumbitModels = getOrderListChildModels();

        if (sumbitModels != null) {

            // The dialog is shown before the request starts; mHandler dismisses it whichever
            // message code comes back.
            loadingDialog.show();

            HttpParameter params = HttpApiTool.getSumbitOrderRequest(sumbitModels);

            // The reply comes back through onHttpRecvOK or onHttpRecvError, which dispatch on the
            // request's tag.
            ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);

            ThreadPoolManager.getInstance().execute(mObtainRunnable);

        }

    }

    //从服务器获取选择预约的时间
    private void getCallTimeData() {

        loadingDialog.show();

        // The call times are fetched for the doctor of this order, the same id that is passed to
        // CallTimeDialogActivity.
        String doctorid = String.valueOf(orderChildModels.getDoctor().getId());

        HttpParameter params = HttpApiTool.getCallTime(doctorid);

        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);

        ThreadPoolManager.getInstance().execute(mObtainRunnable);

    }

    //向服务器提交预约的时间
    private void getAddCallTimeData() {

        loadingDialog.show();

        String doctorid = String.valueOf(orderChildModels.getDoctor().getId());

        // calltimeid comes from the picker result in onActivityResult; userId is null when the
        // user is not logged in.
        HttpParameter params = HttpApiTool.getAddTime(calltimeid, userId, doctorid);

        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);

        ThreadPoolManager.getInstance().execute(mObtainRunnable);

    }

    //要提交给服务器的订单数据
    private SubmitOrderModels getOrderListChildModels() {

        // Returns null when no order was received, which getOrderData treats as nothing to submit.
        SubmitOrderModels submit = null;

        if (orderChildModels != null) {

            submit = new SubmitOrderModels();
            //服务类型
            submit.setServertype(String.valueOf(orderChildModels.getServiceType()));
            //看诊方式
            submit.setSelectType(String.valueOf(orderChildModels.getType()));
            //服务费
            submit.setServiceMoney(String.valueOf(orderChildModels.getServiceFee()));
            //挂号费
            submit.setGhMoney(String.valueOf(orderChildModels.getRegistFee()));
            //其它费
            submit.setExtrasMoney(String.valueOf(orderChildModels.getOtherFee()));
            //所有费用
            submit.setAllMoney(String.valueOf(orderChildModels.getTotalFee()));
            // 号源id
            submit.setBookid(String.valueOf(orderChildModels.getBookTimeId()));
            //用户id
            submit.setUserId(userId);
            //大概看诊时间
            submit.setGodate(orderChildModels.getGoDate());
            //医生id
            submit.setDoctorid(String.valueOf(orderChildModels.getDoctor().getId()));
            //订单id
            submit.setOrderid(String.valueOf(orderChildModels.getOrderId()));

        }

        return submit;
    }

    //在操作成功后处理数据
    private void selectTag(int tag, String result) {

        switch (tag) {
            case UrlManager.RequestType.SUBMIT_ORDER_TYPE: { //提交订单结果

                // Kept in the field because mHandler reads its data again when showing the payment
                // page.
                submitModels = GsonParse.getSubmitOrderData(result);

                // Success needs code "0" and a non-null data item; anything else, including a
                // reply that cannot be parsed into a model, posts the failure code.
                if (submitModels != null && submitModels.getCode().equals("0")) {

                    // This local only checks that data exists; mHandler reads it again into the
                    // field of the same name.
                    GetOrderItemModels submitItemModels = submitModels.getData();

                    if (submitItemModels != null) {

                        LogCom.d("dev", submitItemModels.getDoctorname() + "  " + submitItemModels.getMaxcoupon());

                        mHandler.sendEmptyMessage(MSG_MYORDER_SUS);

                    } else {
                        mHandler.sendEmptyMessage(MSG_MYORDER_FAIL);
                    }

                } else {
                    mHandler.sendEmptyMessage(MSG_MYORDER_FAIL);
                }

                break;
            }
            case UrlManager.RequestType.GET_CALLTIME_TYPE: { //选择预约的时间,接收数据

                // The parsed result is kept in the field so that later clicks can reuse it. An
                // empty list still counts as success; a failed reply is not kept, so the next click
                // asks again.
                callTimeModels = GsonParse.getCallTimeData(result);

                // A list of any length, empty included, counts as success; only a non-"0" code or
                // a null list is a failure.
                if (callTimeModels != null && callTimeModels.getCode().equals("0")) {

                    List<CallTimeItemModels> listTime = callTimeModels.getData();

                    if (listTime != null) {
                        mHandler.sendEmptyMessage(MSG_MYORDER_TIME_SUS);
                    } else {
                        callTimeModels = null;
                        mHandler.sendEmptyMessage(MSG_MYORDER_TIME_FAIL);
                    }

                } else {
                    callTimeModels = null;
                    mHandler.sendEmptyMessage(MSG_MYORDER_TIME_FAIL);
                }

                break;
            }
            case UrlManager.RequestType.ADD_CALL_TYPE: { //提交预约的时间

                AddCallTimeModels addCallTime = GsonParse.getAddCallData(result);

                // Success needs a parsed reply with code "0"; the message is only logged.
                if (addCallTime != null && addCallTime.getCode().equals("0")) {

                    LogCom.d("dev", addCallTime.getCode() + "  " + addCallTime.getMessage());

                    mHandler.sendEmptyMessage(MSG_MYORDER_ADDTIME_SUS);
                } else {
                    mHandler.sendEmptyMessage(MSG_MYORDER_ADDTIME_FAIL);
                }
            }

            default:
                break;
        }

    }

    //在操作失败时处理数据
    private void selectError(Integer tag) {

        // Only the two call-time requests have their own failure codes; any other tag, including
        // order submit, shows the order-submit failure toast.
        switch (tag) {
            case UrlManager.RequestType.GET_CALLTIME_TYPE: {

                mHandler.sendEmptyMessage(MSG_MYORDER_TIME_FAIL);

                break;

            }
            case UrlManager.RequestType.ADD_CALL_TYPE: {

                mHandler.sendEmptyMessage(MSG_MYORDER_ADDTIME_FAIL);

                break;
            }

            default:
                mHandler.sendEmptyMessage(MSG_MYORDER_FAIL);
                break;
        }

    }

    @Override
    public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
        // Parsing and dispatch happen here, but no view is touched; the posted message does the UI
        // work.
        selectTag(tag, result);
    }

    @Override
    public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {

        // Without a network every failed request shows the same no-network toast; otherwise the
        // failure is reported per request tag.
        boolean isNet = NetWorkUtil.isNetworkAvailable(this);

        if (!isNet) {
            mHandler.sendEmptyMessage(MSG_MYORDER_NOTNET);
        } else {
            selectError(tag);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 300: { //接收预约时间传回来的值

                // The result code is not checked; any returned intent with a non-empty
                // "calltimeid" starts the add-call-time request.
                if (data != null) {
                    calltimeid = data.getStringExtra("calltimeid");

                    if (!TextUtils.isEmpty(calltimeid)) {

                        LogCom.i("dev", "calltimeid--->" + calltimeid);

                        getAddCallTimeData();
                    }
                }
                break;
            }
            case 3001: { //转交给当前通知页面的Fragment处理

                LogCom.d("dev", "订单页--->" + resultCode);

                // The result goes to whichever fragment setFragmentType last placed in the notice
                // container.
                Fragment currFragment = getSupportFragmentManager().findFragmentById(R.id.linear_my_order_notice);

                currFragment.onActivityResult(requestCode, resultCode, data);

                break;
            }


            default:
                break;
        }
    }


}
