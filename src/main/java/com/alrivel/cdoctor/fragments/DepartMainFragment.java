/*
 * Shows the hospital home tab: a two-column department grid, a looping banner pager, a strip of
 * doctor-group images, a region picker and the xiaoguizi entry with its popup and red dot.
 * initViews shows cached departments and banners first, then starts three background HTTP
 * requests; each response comes back through onHttpRecvOK or onHttpRecvError and is parsed in
 * selectTag. selectTag stores the parsed model in a field and posts a message code to mHandler,
 * which reads that field and updates the views, so each field must be set before its message is
 * sent. The banner pager holds one copy page at each end, and currIndex runs from 1 to totalIndex
 * over the real pages. Push broadcasts feed the same red-point path while the fragment is resumed.
 */
package com.alrivel.cdoctor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.ConsultantDoctorActivity;
import com.alrivel.cdoctor.activity.DepartDetailActivity;
import com.alrivel.cdoctor.activity.EspecialDepartActivity;
import com.alrivel.cdoctor.activity.EspecialDoctorListActivity;
import com.alrivel.cdoctor.activity.LoginActivity;
import com.alrivel.cdoctor.activity.MainActivity;
import com.alrivel.cdoctor.activity.SearchResultActivity;
import com.alrivel.cdoctor.adapter.DepartMainAdapter;
import com.alrivel.cdoctor.adapter.FragmentsAdapter;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.listeners.DepartChangeListener;
import com.alrivel.cdoctor.listeners.FragmentRestartListener;
import com.alrivel.cdoctor.models.FacultyDataModels;
import com.alrivel.cdoctor.models.FacultyDocGroupModels;
import com.alrivel.cdoctor.models.FacultyItemModels;
import com.alrivel.cdoctor.models.FacultyModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.RedPointDataModels;
import com.alrivel.cdoctor.models.RedPointModels;
import com.alrivel.cdoctor.models.UpdateItemModels;
import com.alrivel.cdoctor.models.UpdateModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.selfview.BannerViewPager;
import com.alrivel.cdoctor.selfview.NavigationBar;
import com.alrivel.cdoctor.selfview.PopWindowNotices;
import com.alrivel.cdoctor.selfview.PopWindowReginNotices;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.ExternalStorage;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院主页面-科室
 */
public class DepartMainFragment extends BaseFragment implements IHttpDataListener<Integer, Integer, String>, FragmentRestartListener, DepartChangeListener<String>, View.OnClickListener {
    // 轮播首尾附加页数
    private static final int DEF_ADD_COUNT = 2;
    // 专家列表类型
    public static final int ESPECIAL_TYPE_DOCTOR = 1;
    // 专家科室类型
    public static final int ESPECIAL_TYPE_DEPART = 2;
    // 轮播时间
    private static final long SCROLL_TIIMES = 3000;
    // 科室信息请求成功
    private static final int MSG_DEPART_SUS = 1001;
    // 网络不可用
    private static final int MSG_NOT_NET = 1002;
    // 科室信息请求失败
    private static final int MSG_DEPART_FAIL = 1003;
    // 轮播图更新成功
    private static final int MSG_UPDATE_SUS = 1004;
    // 箭头隐藏
    public static final int MSG_HANDLER_DISARROW = 1005;
    // 地区点击事件
    public static final int MSG_HANDLER_REGIN = 1006;
    // 小桂子红点
    public static final int MSG_HANDLER_RED_POINT = 1007;
    // 获取小桂子红点
    public static final int MSG_RED_POINT_SUS = 1008;
    //  通过推送得到小桂子红点
    public static final int MSG_PUSH_RED_POINT_SUS = 1009;
    // 自动轮播
    public static final int VIEWPAGER_SCROLL = 1010;


    // 根View
    private View mRootView = null;
    // 科室缓存model
    private FacultyModels facultyCache = null;
    // 科室数据
    private FacultyModels facultyModels = null;
    // 科室分组数据
    private List<FacultyItemModels> facultyItems = null;
    // 缓存model
    private List<FacultyItemModels> mLeftList = null;
    // 科室适配器
    private DepartMainAdapter departAdapter = null;
    // fragment片段
    private List<BaseFragment> mFragments = null;
    // banneradapter
    private FragmentsAdapter mAdapter = null;
    // 轮播数据
    private List<UpdateItemModels> bannerItemModels = null;
    // 更新数据
    private UpdateModels updateModels = null;
    // 科室model
    private FacultyDataModels facultyDataModels = null;
    // 下拉红点model
    private RedPointModels redPointModels = null;
    // size
    private int[] size = null;
    // 屏幕宽高
    private int heightWindows = 0, widthWindows = 0;

    // 地区
    private RelativeLayout relatRegion = null;
    // 地区文字
    private TextView txtRegion = null;
    // 小桂子
    private RelativeLayout relatXiaoguizi = null;
    // 红点
    private ImageView imgRedPoint = null;
    // popu
    private PopWindowNotices popWindow = null;
    // 地区popu
    private PopWindowReginNotices popReginWindow = null;
    // 右边箭头
    private LinearLayout linearArrow = null;

    // 搜索
    private RelativeLayout relatSearchMain = null;

    // gridview适配
    private GridView gridMian = null;


    // banner viewpager
    private BannerViewPager viewpagerBannerMain = null;
    // 存放viewpager点
    private LinearLayout bannerPointMian = null;
    // 存放点集合
    private List<TextView> pointList = null;

    // 广告主布局
    private LinearLayout linearAdvViewMian = null;
    // 广告区域
    private LinearLayout linearAdvMian = null;

    // 当前位置
    private int currIndex = 1;
    // 总布局数量
    private int totalIndex = 0;

    // 小桂子 推荐状态 （星星状态）
    private int recomStatus = -1;

    // mainActivity
    private AlrivelMainActivity mAlrivelMainActivity = null;

    // 红点信息
    private RedPointDataModels redPointDataModels = null;

    // 用户id
    private String userId = null;

    // 是否有红点
    private int isRed = -1;

    // 消息接收器
    private MessageReceiver mMessageReceiver = null;

    // imageloader
    private ImageLoader imageLoader = ImageLoader.getInstance();

    // iMAGE 加载配置
    private DisplayImageOptions options = null;

    // 判断是否自动执行
    boolean isTaskRun;

    /**
     * Every view update after a network response, popup event, push or timer tick passes through
     * this handler. Senders store their data in a field first and then send only the message code,
     * so each case reads that field instead of msg.obj, except the region case.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case MSG_DEPART_SUS:
                    loadingDialog.dismiss();
                    // Saves the whole response, so the next getDepartCache can show the grid and
                    // image strip before the network answers.
                    SharedprefsUtil.getInstance().setDepartCache(facultyModels);
                    // setDepartData may pad this list in place with a null to make its count even,
                    // so facultyItems and mLeftList both hold the filler afterwards.
                    mLeftList = facultyItems;
                    setDepartData(mLeftList);
                    setDocGroupImg(facultyDataModels);
                    // 显示popu
                    showDropXiaogz();
                    break;
                case MSG_NOT_NET:
                    loadingDialog.dismiss();
                    ToastShow(R.string.not_net);
                    break;
                case MSG_DEPART_FAIL:
                    loadingDialog.dismiss();
                    // When cached data is already on screen, a failed reload keeps the old grid
                    // and shows no error.
                    if (facultyCache == null) {
                        ToastShow(R.string.net_error);
                    }
                    break;
                case MSG_UPDATE_SUS:
                    // 下载banner图片
                    isDownBannerImg();
                    break;
                case MSG_HANDLER_DISARROW:
                    // Both popups receive this handler in initViews, so these public message codes
                    // can be sent from them as well as from this class.
                    isHideRightArrow(true);
                    SharedprefsUtil.getInstance().setFlagXgz(true);
                    break;
                case MSG_HANDLER_REGIN:
                    // obj must hold "first,second" with at least one comma: for "110100,Beijing"
                    // the label shows Beijing and setCityInfo stores both parts. setCityInfo runs
                    // before callChange, so anything that reads the saved city during the reload
                    // sees the new choice.
                    String reginTitle = String.valueOf(msg.obj);
                    if (!TextUtils.isEmpty(reginTitle) && txtRegion != null) {
                        String[] newString = reginTitle.split(",");
                        txtRegion.setText(newString[1]);
                        SharedprefsUtil.getInstance().setCityInfo(newString[0], newString[1]); // 存储选择的城市信息
                        callChange(newString[1]); // 调用接口请求数据--重新加载科室信息
                    }
                    break;
                case MSG_HANDLER_RED_POINT:
                    // Clears the saved red-dot flag first, because ishowRedPoint reads that flag
                    // rather than a field.
                    SharedprefsUtil.getInstance().setRedPoint(false);
                    ishowRedPoint();
                    break;
                // 解析红点数据
                case MSG_RED_POINT_SUS:
                    // redPointModels was set by selectTag just before this message was sent.
                    RedPointDataModels redData = redPointModels.getData();
                    if (redData != null) {
                        isRed = redData.getHasRedDot();
                        recomStatus = redData.getRecomStatus();
                        // The popup gets the new status even if it is not shown now, so a later
                        // showDropXiaogz or showPopu uses current data.
                        setPoPuRecomValue();
                        ishowNewXiaogz(isRed, recomStatus);
                        LogCom.d("zyl", "isRed--->" + isRed + "  recomStatus--->" + recomStatus);
                    }
                    break;
                // 解析推送红点数据
                case MSG_PUSH_RED_POINT_SUS:
                    if (redPointDataModels != null) {
                        isRed = redPointDataModels.getHasRedDot();
                        recomStatus = redPointDataModels.getRecomStatus();
                        ishowNewXiaogz(isRed, recomStatus);
                        LogCom.d("zyl", "isRed--->" + isRed + "  recomStatus--->" + recomStatus);
                    }
                    break;
                // viewpage自动轮播
                case VIEWPAGER_SCROLL:
                    // Moves one page forward, and setViewPagerItems wraps copy pages: with
                    // totalIndex 3, currIndex 3 becomes 4, which is the copy of page 1, so it
                    // jumps to 1. autoStartViewPager then schedules the next tick, so the loop
                    // repeats every SCROLL_TIIMES ms until stopViewPager removes the pending
                    // message.
                    ++currIndex;
                    setViewPagerItems();
                    autoStartViewPager();
                    break;
                default:
                    break;
            }
        }
    };

    private void imgInitLoader() {
        // Memory and disk caching, EXIF-based rotation and a 100 ms fade-in. getAdvViews uses
        // these options, so this must run before any ad view is built.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(100)).build();
    }

    private void setPoPuRecomValue() {
        if (popWindow != null) {
            popWindow.setRecomStatus(recomStatus);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a AlrivelMainActivity, otherwise the cast fails. This fragment
        // registers itself with it as a FragmentRestartListener.
        mAlrivelMainActivity = (AlrivelMainActivity) activity;
        if (mAlrivelMainActivity != null) {
            mAlrivelMainActivity.addRestartListeners(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, requests and the banner pager are rebuilt each time the view is created, not once
        // per fragment instance.
        mRootView = super.onCreateView(inflater, container, savedInstanceState, R.layout.depart_main_fragment);
        initViews(mRootView);
        return mRootView;
    }

    @Override
    protected void initViews(View mRootView) {
        if (mRootView != null) {
            // The order here matters: initLoginInfo sets userId, which getRedPointData needs.
            // imgInitLoader and initWindowSize must come before getDepartCache, which builds ad
            // views. The header and pager views must exist before setViewsListener attaches
            // listeners to them.
            initLoginInfo(); // 初始化登录信息
            getUpdateData(); // 更新数据
            getRedPointData(); // 获取红点数据
            imgInitLoader(); // 初始化图片加载配置
            initWindowSize(); // 初始化屏幕尺寸
            setAlrivelActionBar(mRootView); // 设置chuantyactionbar


            // The popups are created after the requests start. Their responses are handled through
            // mHandler, which runs messages only after this method returns when the fragment is
            // built on the main thread.
            popWindow = new PopWindowNotices(getActivity());
            popWindow.setmHandler(mHandler);
            popReginWindow = new PopWindowReginNotices(getActivity()); // 地区选择popu
            popReginWindow.setmHandler(mHandler);
            gridMian = (GridView) mRootView.findViewById(R.id.grid_mian);
            linearAdvViewMian = (LinearLayout) mRootView.findViewById(R.id.linear_adv_view_mian);
            linearAdvMian = (LinearLayout) mRootView.findViewById(R.id.linear_adv_mian);
            initHeader(mRootView);
            setViewsListener();
            // Runs last because it fills gridMian and the ad strip from the cache and then starts
            // the department request.
            getDepartCache(); // 获取科室缓存
        }
    }

    /**
     * 设置ChuantyActionBar
     */
    private void setAlrivelActionBar(View mRootView) {
        relatRegion = (RelativeLayout) mRootView.findViewById(R.id.relat_region);
        txtRegion = (TextView) mRootView.findViewById(R.id.txt_region);
        String[] cityInfo = SharedprefsUtil.getInstance().getCityInfo();
        if (cityInfo != null && cityInfo.length > 0) {
            // Index 1 is the city name shown in the header; index 0 is the other value that the
            // region handler stores with setCityInfo.
            String city = cityInfo[1];
            txtRegion.setText(city);
        }

        relatSearchMain = (RelativeLayout) mRootView.findViewById(R.id.relat_search_main);

        relatXiaoguizi = (RelativeLayout) mRootView.findViewById(R.id.relat_xiaoguizi);
        imgRedPoint = (ImageView) mRootView.findViewById(R.id.img_red_point);
        // 是否显示小红点
        ishowRedPoint();
        linearArrow = (LinearLayout) mRootView.findViewById(R.id.linear_xiaoguizi_arrow);

    }

    /**
     * 是否显示小红点
     */
    private void ishowRedPoint() {
        boolean ishow = SharedprefsUtil.getInstance().ishowRedPoint();
        if (imgRedPoint != null) {
            // INVISIBLE rather than GONE keeps the dot's space, so the header layout does not
            // shift when it toggles.
            imgRedPoint.setVisibility(ishow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 是否右面展现箭头
     */
    private void isHideRightArrow(boolean ishide) {
        if (linearArrow != null) {
            // The arrow is shown together with the popup and hidden again by MSG_HANDLER_DISARROW.
            linearArrow.setVisibility(ishide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * 第一次进入显示小桂子
     */
    public void showDropXiaogz() {
        //flagXgz  是否显示小桂子
        boolean isXgz = SharedprefsUtil.getInstance().ishowXgz();
        // Runs after every successful department load, but shows the popup only while ishowXgz()
        // returns false.
        if (popWindow != null && !isXgz) {
            setPoPuRecomValue();
            popWindow.showPopu(relatXiaoguizi); // 小桂子pop显示
            isHideRightArrow(false); // 右侧显示箭头
        }
    }

    /**
     * 是否有更新显示小桂子
     */
    public void ishowNewXiaogz(int redPoint, int recomStatus) {
        //flagXgz  是否显示小桂子
        boolean isXgz = SharedprefsUtil.getInstance().ishowXgz();
        // There are three outcomes. If the flag is set and redPoint is 1, the dot is saved, the
        // popup text and status are set, and the popup opens only while this tab is current. If
        // redPoint is 0, a clear message is posted. Any other case, such as -1 or a red dot with
        // the flag unset, changes nothing.
        if (popWindow != null && isXgz && redPoint == 1) {
            SharedprefsUtil.getInstance().setRedPoint(true); // 存储小桂子红点
            popWindow.setNoticesTxt(getNoticesID(recomStatus)); // 设置文字
            popWindow.setRecomStatus(recomStatus); // 设置推荐状态
            if (ishowPopu()) {
                popWindow.showPopu(relatXiaoguizi); // 小桂子pop显示
                isHideRightArrow(false); // 右侧显示箭头
            }
            ishowRedPoint(); // 是否显示小红点
        } else if (redPoint == 0) {
            // Clears the dot through the handler, the same path used after opening the xiaoguizi
            // screen.
            mHandler.sendEmptyMessage(MSG_HANDLER_RED_POINT);
        }
    }

    /**
     * 获取小桂子显示文字
     */
    private int getNoticesID(int recomStatus) {
        // Only status 3 selects the "fail" text. Every other value, including 2 and the initial
        // -1, keeps the "selected" default.
        int id = R.string.xiaoguizi_notices_selected;
        switch (recomStatus) {
            case 2: // 已经被选中
                id = R.string.xiaoguizi_notices_selected;
                break;
            case 3: // 未被选中
                id = R.string.xiaoguizi_notices_fail;
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * 是否显示popu
     */
    private boolean ishowPopu() {
        // Prevents the popup from appearing over another tab when a push or red-point reply
        // arrives while the user is elsewhere.
        return mAlrivelMainActivity != null && mAlrivelMainActivity.getCurrIndex() == NavigationBar.CTY_INDEX;
    }

    /**
     * 初始化屏幕尺寸
     */
    private void initWindowSize() {
        // size[0] is used as the screen width and size[1] as the height.
        size = ComUtils.getWindowSize(getActivity());
        if (size != null && size.length >= 2) {
            heightWindows = size[1];
        }
        widthWindows = size[0];
    }

    /**
     * 获取广告视图
     *
     * @param fDocGroup
     */
    @SuppressLint("InflateParams")
    protected View getAdvViews(FacultyDocGroupModels fDocGroup) {
        View mAdView = null;
        // Returns null when the fragment has no context; setDocGroupImg skips null views.
        if (getContext() == null) {
            return null;
        }
        mAdView = LayoutInflater.from(getContext()).inflate(R.layout.home_adv_view, null);
        if (mAdView == null) {
            return null;
        }
        ImageView imgBgView = (ImageView) mAdView.findViewById(R.id.img_bg_view);
        // The image is the screen width minus 24 dp, and its height is 23% of that. Example: a
        // 1080 px screen at density 3 gives 1080 - 72 = 1008 px wide and (int)(1008 * 0.23) = 231
        // px high. If the sizes are unknown (0), the layout's own size stays.
        if (heightWindows > 0 && widthWindows > 0) {
            ViewGroup.LayoutParams params = imgBgView.getLayoutParams();
            int tmpWidth = widthWindows - ComUtils.dip2px(24);
            params.height = (int) (tmpWidth * 0.23);
            params.width = tmpWidth;
            imgBgView.setLayoutParams(params);
        }
        String imgUrl = fDocGroup.getImg();
        // With an empty URL nothing is loaded, and the layout's default image stays.
        if (!TextUtils.isEmpty(imgUrl)) {
            imageLoader.displayImage(imgUrl, imgBgView, options);
        }
        // The model is stored in the view's tag, so the shared click handler reads it back from
        // the clicked view.
        imgBgView.setTag(fDocGroup);
        imgBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacultyDocGroupModels fDocModels = (FacultyDocGroupModels) v.getTag();
                if (fDocModels != null) {
                    LogCom.i("zyl", "imgID--->" + fDocModels.getId() + "  imgType--->" + fDocModels.getType());
                    int type = fDocModels.getType();
                    int id = fDocModels.getId();
                    startEspecialActivity(type, id);
                }
            }
        });
        return mAdView;
    }

    /**
     * 导航跳转
     *
     * @param type
     * @param id
     */
    private void startEspecialActivity(int type, int id) {
        Intent it = null;
        // Type 1 opens the doctor list with group_id. Type 2 opens the department list with
        // group_id and depart_type, which is always 2 here.
        switch (type) {
            // 专家列表
            case ESPECIAL_TYPE_DOCTOR:
                it = new Intent(getActivity(), EspecialDoctorListActivity.class);
                it.putExtra("group_id", id);
                break;
            // 专家科室类
            case ESPECIAL_TYPE_DEPART:
                it = new Intent(getActivity(), EspecialDepartActivity.class);
                it.putExtra("group_id", id);
                it.putExtra("depart_type", type);
                break;
            default:
                break;
        }
        // Other group types open nothing.
        if (it != null) {
            startActivity(it);
        }
    }

    /**
     * 是否显示广告主区域
     */
    protected void iShowAdvMain(boolean ishow) {
        if (linearAdvMian != null) {
            // GONE removes the whole ad area from the layout when there are no doctor groups.
            linearAdvMian.setVisibility(ishow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Method desc：设置GridView要显示的条目的总高度
     *
     * @param gridView
     */
    @SuppressLint("NewApi")
    public void setListViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Two columns, matching setNullData, which pads the list to an even count.
        int col = 2;
        // 每行取一个item测量高度
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * 初始化头部布局
     */
    private void initHeader(View mRootView) {

        viewpagerBannerMain = (BannerViewPager) mRootView.findViewById(R.id.viewpager_depart_banner_main);
        bannerPointMian = (LinearLayout) mRootView.findViewById(R.id.linear_depart_banner_point_mian);

        // Keeps three pages on each side alive, so wrapping from a copy page to its twin does not
        // recreate fragments.
        viewpagerBannerMain.setOffscreenPageLimit(3);
        // The dot count comes from mFragments, so the fragments must be built first.
        initFragments();
        setPointSettings();
    }

    /**
     * 设置轮播fragment的位置
     */
    private void setViewPagerItems() {
        // Wraps first and then jumps without animation, so landing on a copy page swaps it for its
        // identical real page with no visible change.
        setCurrenIndex(); // 设置实时位置
        if (viewpagerBannerMain != null) {
            viewpagerBannerMain.setCurrentItem(currIndex, false);
        }
    }

    /**
     * 设置实时位置
     */
    private void setCurrenIndex() {
        // The pager holds totalIndex + 2 pages. Page 0 copies the last real page and page
        // totalIndex + 1 copies the first. Example with totalIndex 3: 0 becomes 3 and 4 becomes 1;
        // pages 1 to 3 stay as they are.
        if (currIndex == 0) {
            currIndex = totalIndex;
        } else if (currIndex == totalIndex + 1) {
            currIndex = 1;
        }
    }

    /**
     * 设置轮播点
     */
    private void setPointSettings() {
        // One dot per real banner, not counting the two copy pages. A single default page adds no
        // dots.
        int fragmentSize = mFragments.size();
        if (isFragmentSize()) {
            setPointView(fragmentSize - 2);
        }
    }

    /**
     * 选中轮播点
     */
    private void selectedPoint(int index) {
        // Storing the pager's page here lets auto-scroll continue from wherever the user swiped.
        currIndex = index;
        int tmpIndex = getTmpIndex();
        if (tmpIndex >= 0 && tmpIndex <= pointList.size() - 1) {
            setPointSelectedState(tmpIndex);
        }
    }

    /**
     * 设置当前点
     *
     * @param tmpIndex
     */
    private void setPointSelectedState(int tmpIndex) {
        // Deselects every dot before selecting one, so exactly one dot is selected.
        for (int i = 0; i < pointList.size(); i++) {
            pointList.get(i).setSelected(false);
        }
        pointList.get(tmpIndex).setSelected(true);
    }

    /**
     * 获得点位置
     */
    private int getTmpIndex() {
        // Converts a pager page to a dot. With totalIndex 3: page 0 gives dot 2, page 4 gives dot
        // 0, and page 2 gives dot 1.
        int tmpIndex = 0;
        if (currIndex == 0) {
            tmpIndex = totalIndex - 1;
        } else if (currIndex == totalIndex + 1) {
            tmpIndex = 0;
        } else {
            tmpIndex = currIndex - 1;
        }
        return tmpIndex;
    }

    /**
     * 根据fragment数量动态添加
     *
     * @param size
     */
    private void setPointView(int size) {
        // With size 0 or no container, pointList is not created.
        if (size > 0 && bannerPointMian != null) {
            pointList = new ArrayList<TextView>();
            for (int i = 0; i < size; i++) {
                // 设置间隔距离和大小
                TextView child = getPointViews(i);
                pointList.add(child);
                bannerPointMian.addView(child);
            }
        }
    }

    /**
     * 获取viewpointer
     *
     * @param index
     * @return
     */
    private TextView getPointViews(int index) {
        TextView point = new TextView(getActivity());
        point.setBackgroundResource(R.drawable.btn_point_selector);
        // The first dot starts selected because currIndex starts at 1, the first real page.
        if (index == 0) {
            point.setSelected(true);
        }
        // Width, height and left margin are raw pixels, not dp, so dots look smaller on denser
        // screens.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
        params.setMargins(15, 0, 0, 0);
        point.setLayoutParams(params);
        return point;
    }

    /**
     * 是否下载banner图片
     */
    private void isDownBannerImg() {
        if (updateModels != null && updateModels.getData() != null) {
            bannerItemModels = updateModels.getData();
            boolean isbannerImg = ExternalStorage.getInstance().isBannerImg(bannerItemModels);
            LogCom.i("zyl", "isbannerImg-->" + isbannerImg);
            // The new banner list is written to the cache and its unsaved images are downloaded.
            // The pager is built from the cache in readUpdateCache, so fresh banners show the
            // next time this fragment builds its views.
            if (!isbannerImg) {
                MainActivity.downBannerImg(bannerItemModels);
            }
            // The cache is overwritten whether or not a download was needed.
            isUpdateData(updateModels);
        }
    }


    /**
     * 更新布局数据
     */
    private void isUpdateData(UpdateModels newMod) {
        SharedprefsUtil.getInstance().setUpdateCache(newMod); // 存更新数据
        LogCom.i("zyl", "存储banner图片");
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        // The list is created once and reused. Each call appends to whatever it already holds.
        if (mFragments == null) {
            mFragments = new ArrayList<BaseFragment>();
        }
        readUpdateCache();
        setViewPagerBannerAdapter();
    }

    /**
     * 读取缓存bannertu
     */
    private void readUpdateCache() {
        UpdateModels updateCache = SharedprefsUtil.getInstance().getUpdateCache();
        if (updateCache != null && updateCache.getData() != null) {
            List<UpdateItemModels> tmpUpateList = updateCache.getData();
            // Set before the image check, because setDefModels then overwrites it with 1 when the
            // cached images are not all present.
            totalIndex = tmpUpateList.size();
            boolean isbannerImg = ExternalStorage.getInstance().isBannerImg(tmpUpateList);
            // Cached banners are used only when isBannerImg reports their images as saved;
            // otherwise the single default page is shown.
            if (isbannerImg) {
                addBannerFragments(tmpUpateList);
            } else {
                setDefModels(); // 无更新则设为默认值
            }
        } else {
            setDefModels(); // 无更新则设为默认值
        }
    }

    /**
     * 创建adapter
     */
    private void setViewPagerBannerAdapter() {
        // With no fragments, no adapter is set. The child fragment manager is used because the
        // banner pages are nested in this fragment.
        if (!ListUtils.isEmpty(mFragments)) {
            mAdapter = new FragmentsAdapter(getChildFragmentManager(), mFragments);
            if (viewpagerBannerMain != null) {
                viewpagerBannerMain.setAdapter(mAdapter);
            }
        }
    }

    /**
     * 添加fragment
     */
    private void addBannerFragments(List<UpdateItemModels> tmpUpateList) {
        int size = tmpUpateList.size();
        if (mFragments != null) {
            // Adds size + 2 pages with a copy at each end. Example: [A, B, C] gives C, A, B, C, A.
            // The list must not be empty, because index 0 reads element size - 1.
            int addCount = size + 2;
            for (int i = 0; i < addCount; i++) {
                if (i == 0) {
                    mFragments.add(new BannerItemFragment(tmpUpateList.get(size - 1)));
                } else if (i == size + 1) {
                    mFragments.add(new BannerItemFragment(tmpUpateList.get(0)));
                } else {
                    mFragments.add(new BannerItemFragment(tmpUpateList.get(i - 1)));
                }
            }
        }
    }

    /**
     * 设置默认轮播
     */
    private void setDefModels() {
        // A single page with no copies, so isFragmentSize is false: no dots and no auto-scroll.
        totalIndex = 1;
        UpdateItemModels tmpModels = new UpdateItemModels();
        tmpModels.setAction_url("http://app.example/mobile/about");
        tmpModels.setDef(true);
        mFragments.add(new BannerItemFragment(tmpModels));
    }

    /**
     * 设置监听
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setViewsListener() {

        // getItem can return null for the filler cell that setNullData adds, which is why
        // childModels is checked.
        gridMian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogCom.i("zyl", "position--->" + position);
                if (departAdapter != null) {
                    MobclickAgent.onEvent(getActivity(), "home_faculty");
                    FacultyItemModels childModels = departAdapter.getItem(position);
                    if (childModels != null) {
                        Intent it = new Intent(getActivity(), DepartDetailActivity.class);
                        it.putExtra("depart_detail", childModels);
                        startActivity(it);
                    }
                }
            }

        });


        viewpagerBannerMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Keeps currIndex and the selected dot in step with swipes as well as timer moves.
                selectedPoint(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Dragging stops the timer. When the pager settles and the timer is off, any copy
                // page is wrapped and the timer restarts. isTaskRun prevents restarting a timer
                // that is already running.
                if (state == ViewPager.SCROLL_STATE_IDLE && !isTaskRun) {
                    setViewPagerItems();
                    autoStartViewPager();
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING && isTaskRun) {
                    stopViewPager();
                }
            }
        });

        // These three views share this fragment as their click handler; onClick tells them apart
        // by id.
        relatRegion.setOnClickListener(this);
        relatXiaoguizi.setOnClickListener(this);
        relatSearchMain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.relat_region:
                LogCom.i("zyl", "地区");
                popReginWindow.showPopu(relatRegion);
                break;
            case R.id.relat_search_main:
                LogCom.i("zyl", "搜索");
                startActivity(new Intent(getActivity(), SearchResultActivity.class));
                break;
            case R.id.relat_xiaoguizi:
                LogCom.i("zyl", "小桂子");
                MobclickAgent.onEvent(getActivity(), "home_help");
                // The xiaoguizi screen needs a login. Opening it clears the red dot; without a
                // login, the login screen opens instead.
                if (isLogin()) {
                    mHandler.sendEmptyMessage(MSG_HANDLER_RED_POINT); // 消除红点
                    startActivitys(ConsultantDoctorActivity.class);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
                break;
        }

    }

    /**
     * 初始化登录信息
     */
    private void initLoginInfo() {
        // userId is set only when logged in and is otherwise left as it was, so a value from an
        // earlier call stays.
        if (isLogin()) {
            userId = getLoginUserid();
        }
    }

    /**
     * 是否登录过
     *
     * @return
     */
    private boolean isLogin() {
        // Logged in means a cached login whose code is "0". This call also refreshes loginModels,
        // which getLoginUserid reads.
        loginModels = SharedprefsUtil.getInstance().getLoginCache();
        return loginModels != null ? loginModels.getCode().equals("0") : false;
    }

    // LoginModels
    private LoginModels loginModels = null;

    /**
     * 获取登录返回的用户id
     *
     * @return
     */
    private String getLoginUserid() {
        // Call this only after isLogin returned true, since it reads loginModels without a null
        // check.
        LoginItemModels loginItem = loginModels.getData();
        return loginItem != null ? String.valueOf(loginItem.getId()) : null;
    }

    /**
     * 启动Activity
     *
     * @param myClass
     */
    private void startActivitys(Class<?> myClass) {
        Intent it = new Intent(getActivity(), myClass);
        // -1 means no red-point status has arrived yet, so no recom_status extra is sent.
        if (recomStatus != -1) {
            it.putExtra("recom_status", recomStatus);
        }
        startActivity(it);
    }

    /**
     * 获取缓存内容
     */
    private void getDepartCache() {
        // facultyCache also decides later behaviour: when it is set, getDepartmentData shows no
        // loading dialog and MSG_DEPART_FAIL shows no toast.
        facultyCache = SharedprefsUtil.getInstance().getDepartCache(); // 获取缓存信息
        if (facultyCache != null) {
            FacultyDataModels cacheFacultyDataModels = facultyCache.getData();
            if (cacheFacultyDataModels != null) {
                LogCom.i("zyl", "读取缓存~！");
                List<FacultyItemModels> department_groups = cacheFacultyDataModels.getDepartment_groups();
                if (!ListUtils.isEmpty(department_groups)) {
                    setDepartData(department_groups);
                }
                // The image strip is rebuilt from the cache even when the department list is
                // empty.
                setDocGroupImg(cacheFacultyDataModels);
            }
        }
        // The network request always follows, so fresh data replaces the cached view.
        getDepartmentData();
    }

    /**
     * 设置广告轮播数据
     *
     * @param tmpFacultyDataModels
     */
    private void setDocGroupImg(FacultyDataModels tmpFacultyDataModels) {
        // The argument must not be null; both callers check this first.
        List<FacultyDocGroupModels> cacheDoctorGroups = tmpFacultyDataModels.getDoctor_groups();
        if (!ListUtils.isEmpty(cacheDoctorGroups) && linearAdvViewMian != null) {
            iShowAdvMain(true);
            // Clears the strip before refilling it, so repeated loads do not stack duplicate
            // images.
            linearAdvViewMian.removeAllViews();
            int size = cacheDoctorGroups.size();
            for (int i = 0; i < size; i++) {
                FacultyDocGroupModels tmpGroup = cacheDoctorGroups.get(i);
                if (tmpGroup != null) {
                    View tmpView = getAdvViews(tmpGroup);
                    if (tmpView != null) {
                        linearAdvViewMian.addView(tmpView);
                    }
                }
            }
        } else if (linearAdvMian != null && linearAdvViewMian != null) {
            iShowAdvMain(false);
            linearAdvViewMian.removeAllViews();
        }
    }

    /**
     * 设置科室数据
     *
     * @param mLeftList
     */
    private void setDepartData(List<FacultyItemModels> mLeftList) {
        this.mLeftList = mLeftList;
        // The first non-empty list creates the adapter, and later lists go through upateDepart. An
        // empty list only shows a toast, and the current adapter keeps its old items.
        if (!ListUtils.isEmpty(this.mLeftList) && departAdapter == null) { // 尚未创建适配器
            setNullData(); // 填充空数据
            departAdapter = new DepartMainAdapter(getActivity(), this.mLeftList);
            gridMian.setAdapter(departAdapter);
        } else if (!ListUtils.isEmpty(this.mLeftList) && departAdapter != null) { // 已有适配器
            setNullData(); // 填充空数据
            departAdapter.upateDepart(mLeftList);
        } else if (ListUtils.isEmpty(this.mLeftList)) {
            ToastShow(R.string.city_empty);
        }
        // The grid height is recalculated after every change, because
        // setListViewHeightBasedOnChildren sets a fixed height.
        if (gridMian != null && departAdapter != null) {
            setListViewHeightBasedOnChildren(gridMian);
            departAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 填充空数据
     */
    private void setNullData() {
        int currSize = mLeftList.size();
        LogCom.d("zyl", "currSize--->" + currSize);
        // Pads an odd count with one null so every two-column row is full: 5 becomes 6. It changes
        // the list in place, and an even list gets nothing.
        if (currSize % 2 != 0) {
            mLeftList.add(null);
        }
    }

    /**
     * 获取科室数据
     */
    private void getDepartmentData() {
        // The dialog appears only when no cache is shown. MSG_DEPART_SUS, MSG_DEPART_FAIL and
        // MSG_NOT_NET dismiss it.
        if (facultyCache == null) {
            loadingDialog.show();
        }
        HttpParameter params = HttpApiTool.getFacultyRequest();
        // The request runs on the thread pool, and its result comes back to this fragment tagged
        // with the request type.
        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
        ThreadPoolManager.getInstance().execute(mObtainRunnable);
    }

    /**
     * 获取更新数据
     */
    private void getUpdateData() {
        HttpParameter params = HttpApiTool.getUpdateRequest(3);
        ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
        ThreadPoolManager.getInstance().execute(mObtainRunnable);
    }

    /**
     * 获取小桂子红点信息
     */
    private void getRedPointData() {
        // No request is made until a logged-in user id is known.
        if (!TextUtils.isEmpty(userId)) {
            HttpParameter params = HttpApiTool.getRedPointState(userId);
            ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
            ThreadPoolManager.getInstance().execute(mObtainRunnable);
        }
    }

    /**
     * 设置科室分组数据
     */
    private void setFacultyItemDoctorData() {
        facultyItems = facultyDataModels.getDepartment_groups();
    }

    /**
     * 选择解析类型
     *
     * @param tag
     * @param json
     */
    private void selectTag(int tag, String json) {
        switch (tag) {
            case UrlManager.RequestType.UPDATE_TYPE: // 更新数据
                updateModels = GsonParse.getUpateData(json);
                // Update and red-point responses count only when the code is "0". Other results,
                // and errors, are ignored without any message.
                if (updateModels != null && updateModels.getCode().equals("0")) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_SUS);
                }
                break;
            case UrlManager.RequestType.DEPT_TREE_GROUP_TYPE: // 首页科室
                facultyModels = GsonParse.getFacultyData(json);
                if (facultyModels != null && facultyModels.getCode().equals("0")) {
                    facultyDataModels = facultyModels.getData();
                    // Both branches do the same thing, so the result does not depend on
                    // facultyCache. Any non-null data posts success.
                    if (facultyCache != null && facultyDataModels != null) {
                        setFacultyItemDoctorData();
                        mHandler.sendEmptyMessage(MSG_DEPART_SUS);
                    } else if (facultyDataModels != null) {
                        setFacultyItemDoctorData();
                        mHandler.sendEmptyMessage(MSG_DEPART_SUS);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_DEPART_FAIL);
                }
                break;
            case UrlManager.RequestType.ADVICE_IS_RED_TYPE: // 小桂子红点
                redPointModels = GsonParse.getRedPointData(json);
                if (redPointModels != null && redPointModels.getCode().equals("0")) {
                    mHandler.sendEmptyMessage(MSG_RED_POINT_SUS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
        // Only department requests report errors to the user: no network shows not_net, and any
        // other error goes to MSG_DEPART_FAIL. Errors from the other requests are ignored.
        boolean isNet = NetWorkUtil.isNetworkAvailable();
        if (!isNet && tag == UrlManager.RequestType.DEPT_TREE_GROUP_TYPE) {
            mHandler.sendEmptyMessage(MSG_NOT_NET);
        } else if (tag == UrlManager.RequestType.DEPT_TREE_GROUP_TYPE) {
            mHandler.sendEmptyMessage(MSG_DEPART_FAIL);
        }
    }

    @Override
    public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
        // The success code is not checked here; selectTag judges success by the code field in the
        // JSON.
        selectTag(tag, result);
    }

    /**
     * fragment数量是否大于1
     */
    private boolean isFragmentSize() {
        int fragmentSize = mFragments.size();
        // True only when the banner pages with their copies are in use, at least 3 fragments. The
        // single default page gives false.
        return fragmentSize > 0 && fragmentSize > 1;
    }

    /**
     * 自动轮播
     */
    private void autoStartViewPager() {
        if (isFragmentSize()) {
            isTaskRun = true;
            // Removing any pending tick first keeps only one timer message queued, so repeated
            // calls do not speed up the rotation.
            mHandler.removeMessages(VIEWPAGER_SCROLL);
            mHandler.sendEmptyMessageDelayed(VIEWPAGER_SCROLL, SCROLL_TIIMES);
        }
    }

    /**
     * 停止轮播
     */
    private void stopViewPager() {
        if (isFragmentSize()) {
            // Clearing isTaskRun lets the next idle state in the page listener restart rotation.
            isTaskRun = false;
            mHandler.removeMessages(VIEWPAGER_SCROLL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopViewPager();
        // The receiver is registered on resume and removed here, so push red-point updates arrive
        // only while the fragment is resumed.
        unMessageregisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-aligns the pager with currIndex, which may point at a copy page, before restarting
        // the timer.
        if (isFragmentSize()) {
            setViewPagerItems();
        }
        autoStartViewPager();
        registerMessageReceiver();
    }

    @Override
    public void onRestart() {
        // Called by the host activity, which this fragment registered with in onAttach. It
        // refreshes only the login and red-point state, not departments or banners.
        LogCom.i("zyl", "onRestart----->departfragment");
        initLoginInfo(); // 初始化登录信息
        getRedPointData(); // 获取红点数据
    }

    @Override
    public void showView() {
    }

    @Override
    public void callChange(String city) {
        LogCom.d("zyl", "city--->" + city);
        getDepartmentData();
    }

    /**
     * 取消广播
     */
    private void unMessageregisterReceiver() {
        if (mMessageReceiver != null) {
            getActivity().unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * 注册广播接收
     */
    public void registerMessageReceiver() {
        // A new receiver is created on each resume. Registration uses the activity, so the
        // fragment must be attached.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority matters only for ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction("com.alrivel.cdoctor.MESSAGE_RECEIVED_ACTION");
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 广播接收器
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // extras holds the red-point JSON. The parsed model goes into redPointDataModels,
            // which the MSG_PUSH_RED_POINT_SUS case reads, so it must be stored before the message
            // is sent.
            if ("com.alrivel.cdoctor.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                String extras = intent.getStringExtra("extras");
                if (!TextUtils.isEmpty(extras)) {
                    redPointDataModels = GsonParse.getPushRedPointData(extras); // 解析推送红点数据
                    if (redPointDataModels != null) {
                        mHandler.sendEmptyMessage(MSG_PUSH_RED_POINT_SUS);
                        LogCom.i("zyl", "extras---->redPoint--->reddot--->" + redPointDataModels.getHasRedDot() + "  recomstatus--->" + redPointDataModels.getRecomStatus());
                    }
                }
            }
        }
    }
}
