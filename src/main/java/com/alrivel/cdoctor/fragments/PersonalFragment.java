/*
 * Shows the personal-center screen: a header that switches between logged-in and logged-out
 * layouts, counters for balance, coupons and saved doctors, and menu rows that open other screens
 * or web pages. Login state comes from the cached login model in SharedprefsUtil. When a user id
 * is present, getPresonalData hands a user-home request to the thread pool, with this fragment as
 * the HTTP listener. The callbacks parse the reply and post a message code to mHandler, and the
 * handler updates the views. A successful reply rewrites the login cache and clears the shared
 * refresh flag; onRestart, driven by the host activity, re-reads login state and reloads only
 * while that flag is set.
 */
package com.alrivel.cdoctor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.activity.BalanceActivity;
import com.alrivel.cdoctor.activity.CallPhoneActivity;
import com.alrivel.cdoctor.activity.CashCouponActivity;
import com.alrivel.cdoctor.activity.AlrivelMainActivity;
import com.alrivel.cdoctor.activity.CollectDoctorActivity;
import com.alrivel.cdoctor.activity.FeedBackActivity;
import com.alrivel.cdoctor.activity.GuideActivity;
import com.alrivel.cdoctor.activity.LoginActivity;
import com.alrivel.cdoctor.activity.ModifyPersonalActivity;
import com.alrivel.cdoctor.activity.ShareInfoActivity;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.listeners.FragmentRestartListener;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.PromotionModels;
import com.alrivel.cdoctor.models.UserHomeItemModels;
import com.alrivel.cdoctor.models.UserHomeModels;
import com.alrivel.cdoctor.models.UserInfoModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.CommonParams;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心页面
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener,FragmentRestartListener,IHttpDataListener<Integer, Integer, String>
{
	private View mRootView = null;
	private UserInfoModels userInfo = null;
	private LinearLayout linearFeedbackMain = null;// 意见反馈
	private LinearLayout linearRecomMain = null;// 推荐朋友
	private LinearLayout linearProtocolMain = null;// 服务协议
	private LinearLayout linearAboutMain = null;// 关于我们
	private LinearLayout linearCallmeMian = null;// 联系我们
	private LinearLayout linearHaopingMian = null;// 好评
	private LinearLayout linearCardMain = null;// 金卡会员
	private LinearLayout linearGuideMain = null;// 导览图
	private TextView txtVerCode = null;// 版本号
	private TextView txtBalanceMoney = null;// 我的余额
	private TextView txtCouponMoney = null;// 我的优惠券
	private TextView txtDoctorMoney = null;// 我的收藏医生
	private RelativeLayout relatMyalanceMain = null;// 我的余额容器
	private RelativeLayout relatMyCouponMain = null;// 我的优惠券容器
	private RelativeLayout relatMyDoctorMain = null;// 我的收藏医生容器
	private TextView txtLoginRegister = null;// 登录注册
	private TextView txtUserName = null;// 用户名字
	private TextView txtPhoneNumber = null;// 电话号码
	private LinearLayout linearUserPhoneName = null;// 编辑
	private LinearLayout headItemUnlogin = null;// 未登录头部
	private LinearLayout headItemLogin = null;// 登录头部
	/**
	 * Holds the cache read by the latest isLogin call; getLoginUserid reads it, so isLogin must
	 * run first.
	 */
	private LoginModels loginModels = null;
	/**
	 * Set to an empty string when logged out; refreshUI and getPresonalData treat empty or null as
	 * logged out.
	 */
	private String userId = null;//用户ID
	private AlrivelMainActivity mAlrivelMainActivity = null;//主页面
	/**
	 * Message codes the HTTP callbacks post to mHandler: success, failure, and no network.
	 */
	private static final int MSG_PERSONAL_SUS = 1001;
	private static final int MSG_PERSONAL_FAIL = 1002;
	private static final int MSG_PERSONAL_NOTNET = 1003;
	/**
	 * Written by the HTTP callbacks and read by mHandler when it handles their message.
	 */
	private UserHomeModels userHomeModels = null;
	/**
	 * StringBuilder.replace(3, 7, "****") replaces the characters at indexes 3 to 6, four digits
	 * in all; for example "12345678901" becomes "123****8901".
	 */
	private static final int START_INDEX = 3;// 开始位置
	private static final int END_INDEX = 7;// 结束位置
	/**
	 * Taken from the last successful reply and passed as the "promotion" extra to screens opened
	 * through startAppointActivity.
	 */
	private PromotionModels promotion = null;
	/**
	 * Set by setHeadView after the first successful load; from then on showDialog and
	 * dismissDialog do nothing, so later reloads run without a dialog.
	 */
	private boolean isLoading = false;//首次加载完成后不再显示加载框
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			int what = msg.what;
			switch (what)
			{
			case MSG_PERSONAL_SUS:
				dismissDialog();
				// If the reply carries no data, only the dialog is dismissed; views, cache and
				// refresh flag stay as they were.
				if (userHomeModels != null)
				{
					UserHomeItemModels userHome = userHomeModels.getData();
					if (userHome != null)
					{
						//加载首页数据成功后，将变量置为false
						SharedprefsUtil.getInstance().setFreshenPage(false);
						// Stored before the views update so menu taps made after this load carry
						// the promotion.
						promotion = userHome.getPromotion();
						updateLoginData(userHome);
						setHeadView(userHome);
					}
				}
				break;
			case MSG_PERSONAL_FAIL:
				dismissDialog();
				// Prefers the server's message and falls back to net_error when it is empty; a
				// reply with a non-"0" code and an empty message shows net_error.
				String error = mRootView.getResources().getString(R.string.net_error);
				if (userHomeModels!=null)
				{
					String ser_error = userHomeModels.getMessage();
					ToastShow(TextUtils.isEmpty(ser_error)?error:ser_error);
				}else{
					ToastShow(error);
				}
				break;
			case MSG_PERSONAL_NOTNET:
				dismissDialog();
				ToastShow(R.string.not_net);
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be AlrivelMainActivity, or the cast throws. Registering here is what makes
		// onRestart get called.
		mAlrivelMainActivity = (AlrivelMainActivity) activity;
		if(mAlrivelMainActivity!=null){
			mAlrivelMainActivity.addRestartListeners(this);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// initViews runs on every view creation, so each new view re-reads login state and
		// requests fresh data.
		mRootView = super.onCreateView(inflater, container, savedInstanceState, R.layout.personal_page);
		initViews(mRootView);
		return mRootView;
	}
	/**
	 * loadingDialog comes from BaseFragment; both helpers stop touching it once isLoading is true.
	 */
	private void dismissDialog(){
		if(!isLoading){
			loadingDialog.dismiss();
		}
	}
	private void showDialog(){
		if(!isLoading){
			loadingDialog.show();
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}
	@Override
	public void onRestart()
	{
		// Login state is re-read on every restart, but the network reload runs only while the
		// shared freshen flag is true; the success path sets it false.
		getLoginData();
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
		if(isFreshen){
			getPresonalData();
		}
	}
	private void refreshUI(){
		// A non-empty userId shows the logged-in header and hides the logged-out one; otherwise
		// the reverse.
		if(!TextUtils.isEmpty(userId)){//登录状态
			ishowLoginView(true);
			ishowUnloginView(false);
		}else{
			ishowLoginView(false);
			ishowUnloginView(true);
		}
	}

	//获取登录信息
	private void getLoginData(){
		// On the first call from initViews the counters and headers are not bound yet, which is
		// why clearView and the show/hide helpers check for null.
		if(isLogin()){
			userId = getLoginUserid();
		}else{
			userId = "";
			clearView();
		}
		refreshUI();
	}
	private boolean isLogin(){
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		// Logged in only when a cache exists and its code is "0"; as a side effect it refreshes
		// loginModels for getLoginUserid.
		return loginModels != null?loginModels.getCode().equals("0"):false;
	}
	private String getLoginUserid(){
		LoginItemModels loginItem = loginModels.getData();
		// Turns the numeric id into text, e.g. id 42 gives "42"; returns null when the cache has
		// no data.
		return loginItem != null?String.valueOf(loginItem.getId()):null;
	}
	@Override
	protected void initViews(View mRootView)
	{
		if(mRootView!=null){
			// Login state and the request start before any view is bound; refreshUI runs again
			// below once the header views exist.
			getLoginData();
			getPresonalData();
			initHeadView(mRootView);
			initBalanceView(mRootView);
			linearGuideMain = (LinearLayout) mRootView.findViewById(R.id.linear_guide_mian);// 导览图
			linearCardMain = (LinearLayout) mRootView.findViewById(R.id.linear_card_mian);// 金卡会员
			linearHaopingMian = (LinearLayout) mRootView.findViewById(R.id.linear_haoping_mian);// 好评
			linearCallmeMian = (LinearLayout) mRootView.findViewById(R.id.linear_callme_mian);// 联系我们
			linearFeedbackMain = (LinearLayout) mRootView.findViewById(R.id.linear_feedback_mian);// 意见反馈
			linearRecomMain = (LinearLayout) mRootView.findViewById(R.id.linear_recom_mian);// 推荐朋友
			linearProtocolMain = (LinearLayout) mRootView.findViewById(R.id.linear_protocol_mian);// 服务协议
			linearAboutMain = (LinearLayout) mRootView.findViewById(R.id.linear_about_mian);// 关于我们
			txtVerCode = (TextView) mRootView.findViewById(R.id.txt_ver_code);// 版本号
			// The version text is set only when the version parameter is non-empty; otherwise the
			// layout's own text stays.
			if (!TextUtils.isEmpty(CommonParams.getAPP_VERSION_PARAM()))
			{
				String ver = CommonParams.getAPP_VERSION_PARAM();
				String allVer = getString(R.string.ver_code, ver);
				txtVerCode.setText(allVer);
			}
			refreshUI();//登录状态数据呈现刷新
			setViewsListener();
		}
	}
	/**
	 * 头部视图
	 * 
	 * @param mRootView
	 */
	private void initHeadView(View mRootView)
	{
		txtLoginRegister = (TextView) mRootView.findViewById(R.id.txt_login_register);
		txtUserName = (TextView) mRootView.findViewById(R.id.txt_user_name);//昵称or用户名
		txtPhoneNumber = (TextView) mRootView.findViewById(R.id.txt_number);//电话号码
		linearUserPhoneName = (LinearLayout) mRootView.findViewById(R.id.linear_user_phone_name);//编辑按钮
		headItemUnlogin = (LinearLayout) mRootView.findViewById(R.id.personal_head_item_unlogin);
		headItemLogin = (LinearLayout) mRootView.findViewById(R.id.personal_head_item_login);
	}
	/**
	 * 显示登录
	 */
	protected void ishowUnloginView(boolean ishow){
		// Visibility only moves between GONE and VISIBLE; a header left INVISIBLE is not changed
		// by either branch.
		if(headItemUnlogin!=null){
			if(ishow){
				if(headItemUnlogin.getVisibility()==View.GONE){
					headItemUnlogin.setVisibility(View.VISIBLE);
				}
			}else{//登录
				if(headItemUnlogin.getVisibility()==View.VISIBLE){
					headItemUnlogin.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Same rule as ishowUnloginView, applied to the logged-in header.
	 */
	protected void ishowLoginView(boolean ishow){
		if(headItemLogin!=null){
			if(ishow){//登录
				if(headItemLogin.getVisibility()==View.GONE){
					headItemLogin.setVisibility(View.VISIBLE);
				}
			}else{
				if(headItemLogin.getVisibility()==View.VISIBLE){
					headItemLogin.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * 初始化余额栏目对相视图
	 * 
	 * @param mRootView
	 */
	private void initBalanceView(View mRootView)
	{
		txtBalanceMoney = (TextView) mRootView.findViewById(R.id.txt_balance_money);//我的余额
		txtCouponMoney = (TextView) mRootView.findViewById(R.id.txt_coupon_money);//我的优惠劵
		txtDoctorMoney = (TextView) mRootView.findViewById(R.id.txt_doctor_money);//我的收藏医生
		relatMyalanceMain = (RelativeLayout) mRootView.findViewById(R.id.relat_my_balance_main);//我的余额
		relatMyCouponMain = (RelativeLayout) mRootView.findViewById(R.id.relat_my_coupon_main);//我的优惠劵
		relatMyDoctorMain = (RelativeLayout) mRootView.findViewById(R.id.relat_my_doctor_main);//我的收藏医生
	}
	private void updateLoginData(UserHomeItemModels userHome){
		// Builds a fresh login model from the reply's code and message plus its user object; only
		// the success path calls this, so the cached code is "0" and later isLogin calls see the
		// latest user.
		LoginModels loginModels = new LoginModels();
		loginModels.setCode(userHomeModels.getCode());
		loginModels.setMessage(userHomeModels.getMessage());
		LoginItemModels user = userHome.getUser();
		loginModels.setData(user);
		//重新更新缓存
		SharedprefsUtil.getInstance().setLoginCache(loginModels);
	}
	private void clearView(){
		// Resets the three counters to "0"; each view is checked because this can run before
		// initBalanceView binds them.
		if(txtBalanceMoney!=null){
			txtBalanceMoney.setText("0");
		}
		if(txtCouponMoney!=null){
			txtCouponMoney.setText("0");
		}
		if(txtDoctorMoney!=null){
			txtDoctorMoney.setText("0");
		}
	}
	private void setHeadView(UserHomeItemModels userHome)
	{
		// Marks the first successful load so later reloads skip the loading dialog.
		if(!isLoading){
			isLoading = true;
		}
		LoginItemModels userInfo = userHome.getUser();
		if(userInfo!=null){
			String name = userInfo.getName();
			String number = userInfo.getMobile();
			txtUserName.setText(TextUtils.isEmpty(name)?"":name);
			// Masks only numbers of at least 11 characters, which keeps the replace range in
			// bounds; shorter numbers leave the previous text in place.
			if(!TextUtils.isEmpty(number)&&number.length()>=11){
				String newCode = getReplaceString(number);
				txtPhoneNumber.setText(TextUtils.isEmpty(newCode)?"":newCode);//中间4位数字替换为*
			}
		}
		String balances = userHome.getBalances_total();
		// An empty balance shows as "0".
		txtBalanceMoney.setText(TextUtils.isEmpty(balances)?"0":balances);
		String coupons = String.valueOf(userHome.getCoupons_count());
		txtCouponMoney.setText(TextUtils.isEmpty(coupons)?"0":coupons);
		String doctors = String.valueOf(userHome.getFav_doctors_count());
		txtDoctorMoney.setText(TextUtils.isEmpty(doctors)?"0":doctors);
	}
	private String getReplaceString(String number){
		StringBuilder replaceStar = new StringBuilder(number);
		// Replaces the characters from index 3 up to but not including index 7 with four
		// asterisks.
		replaceStar.replace(START_INDEX, END_INDEX, "****");
		return replaceStar.toString();
	}
	@Override
	protected void setViewsListener()
	{
		// Every row and counter is bound in initViews before this runs; all taps go to the single
		// onClick below.
		linearGuideMain.setOnClickListener(this);
		linearCardMain.setOnClickListener(this);
		linearHaopingMian.setOnClickListener(this);
		linearCallmeMian.setOnClickListener(this);
		linearFeedbackMain.setOnClickListener(this);
		linearRecomMain.setOnClickListener(this);
		linearProtocolMain.setOnClickListener(this);
		linearAboutMain.setOnClickListener(this);

		linearUserPhoneName.setOnClickListener(this);
		relatMyalanceMain.setOnClickListener(this);
		relatMyCouponMain.setOnClickListener(this);
		relatMyDoctorMain.setOnClickListener(this);

		txtLoginRegister.setOnClickListener(this);
	}
	private void startAppointActivity(Class<?> mClass){
		// Checks login from the cache at tap time rather than using userId; logged-out users go to
		// LoginActivity, and the promotion extra is added only when a reply supplied one.
		boolean isLogin = isLogin();
		if(isLogin){
			Intent it = new Intent(getActivity(), mClass);
			if(promotion!=null){
				it.putExtra("promotion",promotion);
			}
			startActivity(it);
		}else{
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}
	@Override
	public void onClick(View v)
	{
		int vid = v.getId();
		switch (vid)
		{
		case R.id.linear_user_phone_name:// 编辑键
			LogCom.i("dev", "个人中心-->编辑键");
			startAppointActivity(ModifyPersonalActivity.class);
			break;
		case R.id.txt_login_register:// 登录注册
			// Opens login directly with no login check.
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.relat_my_balance_main:// 我的余额
			LogCom.i("dev", "个人中心-->我的余额");
			startAppointActivity(BalanceActivity.class);
			break;
		case R.id.relat_my_coupon_main:// 我的优惠券
			LogCom.i("dev", "个人中心-->我的优惠券");
			startAppointActivity(CashCouponActivity.class);
			break;
		case R.id.relat_my_doctor_main:// 我的收藏医生
			LogCom.i("dev", "个人中心-->我的收藏医生");
			startAppointActivity(CollectDoctorActivity.class);
			break;
		case R.id.linear_recom_mian:// 朋友推荐
			LogCom.i("dev", "个人中心-->朋友推荐");
			// Rows that report an analytics event send it before opening their screen.
			MobclickAgent.onEvent(getActivity(), "user-rec");
			startAppointActivity(ShareInfoActivity.class);
			break;
		case R.id.linear_feedback_mian:// 意见反馈
			LogCom.i("dev", "个人中心-->意见反馈");
			MobclickAgent.onEvent(getActivity(), "user-feed");
			Intent feedbackIt = new Intent(getActivity(),FeedBackActivity.class);
			feedbackIt.putExtra("userInfo",userInfo);
			startActivity(feedbackIt);
			break;
		case R.id.linear_callme_mian:// 联系我们
			LogCom.i("dev", "个人中心-->联系我们");
			MobclickAgent.onEvent(getActivity(), "user_contact");
			Intent it = new Intent(getActivity(), CallPhoneActivity.class);
			startActivity(it);
			break;
		case R.id.linear_haoping_mian:// 好评
			LogCom.i("dev", "个人中心-->好评");
			// Any exception from the rating call, including no store app to open, shows the
			// not_market toast.
			try
			{
				MobclickAgent.onEvent(getActivity(), "user_rate");
				ComUtils.getHaoping(getActivity());
			} catch (Exception e)
			{
				ToastShow(R.string.not_market);
			}
			break;
		case R.id.linear_card_mian:// 金卡会员
			LogCom.i("dev", "个人中心-->金卡会员键");
			// Opens a fixed web page through ComUtils, with the same false flag used by the other
			// web rows.
			ComUtils.startWebActivity(getActivity(),"http://portal.example/mobile/vip",false);
			break;
		case R.id.linear_protocol_mian:// 服务协议
			LogCom.i("dev", "个人中心-->服务协议");
			MobclickAgent.onEvent(getActivity(), "user-term");
			ComUtils.startWebActivity(getActivity(), "http://portal.example/mobile/tos", false);
			break;
		case R.id.linear_guide_mian:// 导览
			LogCom.i("dev", "个人中心-->导览图");
			MobclickAgent.onEvent(getActivity(), "user_guide");
			Intent guideIntent = new Intent(getActivity(),GuideActivity.class);
			// Tells the guide screen which page opened it.
			guideIntent.putExtra("from", "presonal");
			startActivity(guideIntent);
			break;
		case R.id.linear_about_mian:// 关于我们
			LogCom.i("dev", "个人中心-->关于我们");
			MobclickAgent.onEvent(getActivity(), "user-about");
			ComUtils.startWebActivity(getActivity(), "http://portal.example/mobile/about", false);
			break;

		default:
			break;
		}
	}
	/**
	 * 获取我的首页信息
	 */
	private void getPresonalData(){
		// No request and no dialog when logged out; every handler case dismisses the dialog shown
		// here.
		if(!TextUtils.isEmpty(userId)){
			showDialog();
			HttpParameter params = HttpApiTool.getUserHome(userId);
			ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
			// The request runs on a pool thread, so the callbacks only parse and post a message
			// instead of touching views.
			ThreadPoolManager.getInstance().execute(mObtainRunnable);
		}
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result)
	{
		// Success needs a parsed reply with code "0"; a failed parse or any other code goes to the
		// failure case, which shows the server message if there is one.
		userHomeModels = GsonParse.getUserHomeData(result);
		if(userHomeModels!=null&&userHomeModels.getCode().equals("0")){
			mHandler.sendEmptyMessage(MSG_PERSONAL_SUS);
		}else{
			mHandler.sendEmptyMessage(MSG_PERSONAL_FAIL);
		}
	}
	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo)
	{
		// No network gives the not_net toast. Any other error goes through the failure path, with
		// no response to take a message from.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if(!isNet){
			mHandler.sendEmptyMessage(MSG_PERSONAL_NOTNET);
		}else{
			userHomeModels = null;
			mHandler.sendEmptyMessage(MSG_PERSONAL_FAIL);
		}
	}

}
