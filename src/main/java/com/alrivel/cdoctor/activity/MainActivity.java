/*
 * Builds the home screen: a banner, three featured doctors, and either an account summary (logged
 * in) or a discount-code entry panel (logged out), and it caches the launch and banner images on
 * disk. The cached login response in loginModels decides which layout is shown and which request
 * is sent. Requests run on ThreadPoolManager with this activity as listener. onHttpRecvOK hands
 * the JSON to selectTag, which stores the parsed model in a field and then posts a code to
 * mHandler, where views are bound. init must run before initListener, because initListener uses
 * views that init looks up.
 */
package com.alrivel.cdoctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.fragments.BannerFragment;
import com.alrivel.cdoctor.fragments.WaitMainFragment;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.DiscountModels;
import com.alrivel.cdoctor.models.DoctorInfoModels;
import com.alrivel.cdoctor.models.DoctorItemModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.MyGiftItemModels;
import com.alrivel.cdoctor.models.MyGiftModels;
import com.alrivel.cdoctor.models.OrderInfoModels;
import com.alrivel.cdoctor.models.ThreeDoctorItemModels;
import com.alrivel.cdoctor.models.ThreeDoctorModels;
import com.alrivel.cdoctor.models.UpdateItemModels;
import com.alrivel.cdoctor.models.UpdateModels;
import com.alrivel.cdoctor.models.UserInfoModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.ExternalStorage;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.MD5Utils;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meg7.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

/**
 * 主页
 */
public class MainActivity extends BaseActionBarActivity implements View.OnClickListener,IHttpDataListener<Integer, Integer, String> {

	/**
	 * Opens DepartmentActivity and logs the "home-do" event; its listener is set in initListener.
	 */
	private Button btnAlrivelRuning = null; 
	
	/**
	 * Shares a click branch with btnFreeLogin: when logged in it opens PersonalActivity under
	 * request 100's sibling code 101, otherwise LoginActivity under request 100.
	 */
	private TextView loginTxt = null;
	
	private EditText editHomeSearch = null;//搜索
	
	/**
	 * Tapping it sends the search box text to DoctorListActivity as "keyword" and then clears the
	 * box.
	 */
	private TextView txtHomeSearch = null;
	
	//第一个医生
	private CircleImageView imgOne = null;
	private TextView txtDoctorName = null;
	private TextView txtHosName = null;
	private TextView txtDoctorGrade = null;
	/**
	 * setDoctorViewValue tags this view "1" when a discount is shown and "0" otherwise, and
	 * onClick reads the tag to choose the analytics event; the second and third doctor views below
	 * follow the same rule.
	 */
	private TextView txtDoctorKnow = null;
	
	//第二个医生
	private CircleImageView imgTwo = null;
	private TextView txtTwoDoctorName = null;
	private TextView txtTwoHosName = null;
	private TextView txtTwoDoctorGrade = null;
	private TextView txtTwoDoctorKnow = null;
	
	//第三个医生
	private CircleImageView imgThree = null;
	private TextView txtThreeDoctorName = null;
	private TextView txtThreeHosName = null;
	private TextView txtThreeDoctorGrade = null;
	private TextView txtThreeDoctorKnow = null;
	
	//用户账户信息-- 登录之后
	private LinearLayout homeFavourMainLinear = null;
	private LinearLayout favourableNotdataLinear = null;
	private TextView getDataFavourTxt = null;
	private LinearLayout favourableLinear = null;
	private TextView favourMoneyTxt = null;
	private LinearLayout hisOrderNotdataLinear = null;
	private TextView hisOrderLookinfoTxt = null;
	private LinearLayout hisOrderLinear = null;
	private TextView historyCountTxt = null;
	private LinearLayout doctorNumberNotdataLinear = null;
	private TextView collectLookdoctorTxt = null;
	private LinearLayout doctorNumberLinear = null;
	private TextView collectDoctorNumberTxt = null;
	
	/**
	 * Visible only while logged out; it is hidden together with the coupon panel once isLogin() is
	 * true.
	 */
	private Button btnFreeLogin = null;
	
	//用户账户信息-- 登录之前
	private LinearLayout homeItemFavourablePage = null;
	private EditText editInputCode = null;
	private Button btnGo = null;
	private TextView favourableGetdataTxt = null;
	
	/**
	 * Codes posted to mHandler by selectTag and onHttpRecvError; only MSG_YHM_FAIL carries data,
	 * the server's message in msg.obj. They must stay distinct from each other.
	 */
	private static final int MSG_DATA_LOGIN_SUS = 1001;//登录成功
    private static final int MSG_DATA_FAIL = 1002;
    private static final int MSG_NOT_NET = 1003;
    private static final int MSG_DATA_NOTLOGIN_SUS = 1004;//未登录成功
    private static final int MSG_YHM_SUS = 1005;//优惠码成功
    private static final int MSG_YHM_FAIL = 116;//优惠码失败
    
    /**
     * Written by selectTag before MSG_YHM_SUS is posted; the handler forwards it to LoginActivity
     * as "salecode".
     */
    private MyGiftModels myGiftModels = null;
    
    /**
     * Written by selectTag and read by the handler on MSG_DATA_NOTLOGIN_SUS.
     */
    private ThreeDoctorModels threeDocModels = null;//三个医生
    
    /**
     * Written by selectTag and read by the handler on MSG_DATA_LOGIN_SUS.
     */
    private DoctorInfoModels doctorModels = null;
    
    /**
     * Cached login response; a code of "0" means logged in. It is re-read from SharedprefsUtil in
     * init, refreshData and onRestart.
     */
    private LoginModels loginModels = null;  //登录

    private DisplayImageOptions homeOptions = null;
    private ImageLoader imageLoader = null;
	
	/**
	 * Filled by the logged-in reply and passed to PersonalActivity as "userInfo".
	 */
	private UserInfoModels userInfo = null;
	private List<ThreeDoctorItemModels> doctorInfo = null;
	/**
	 * Set only when isDownBannerImg finds every banner image already stored; while it is null,
	 * setBannerValue shows no banner.
	 */
	private List<UpdateItemModels> bannerItemModels = null;
	
	/**
	 * These stay null until three or more doctors have been bound; onClick checks them for null
	 * before opening a detail page.
	 */
	private ThreeDoctorItemModels itemOne = null;
	private ThreeDoctorItemModels itemTwo =null;
	private ThreeDoctorItemModels itemThree = null;
	
	private LinearLayout relatDoctorOne = null;
	private LinearLayout relatDoctorTwo = null;
	private LinearLayout relatDoctorThree = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before init, because init looks up every view with
		// findViewById.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		setActionBarHide();
		init();
		initListener();
		isDownLoadImg();//判断是否下载启动页广告图片
		// This runs after init has already started the data request. Because the reply is handled
		// through mHandler on the main thread, which cannot run until onCreate returns, a
		// bannerItemModels set here is still seen when the banner is bound.
		isDownBannerImg();
	}

	/**
	 * Downloads the launch ad image only when ExternalStorage reports that none is stored yet.
	 */
	private void isDownLoadImg() {
		boolean isDownLoadImg =  ExternalStorage.getInstance().isLoadingImg();
		if(!isDownLoadImg){
			downLoadImg();
		}
		
	}

	/**
	 * Called after every successful load, so the banner fragment is replaced each time with the
	 * list under "updateItem".
	 */
	private void setBannerValue() {
		if(bannerItemModels!=null){
			Bundle arguments = new Bundle();
			arguments.putSerializable("updateItem", (Serializable) bannerItemModels);
			replaceAllowingFragment(R.id.frame_banner_page, BannerFragment.class, arguments);
		}
	}

	/**
	 * Removes the waiting-room fragment from frame_notice_page after logout. Called from
	 * onActivityResult, which runs before this activity resumes, so the commit may come after
	 * its state was saved.
	 */
	private void removedFragment() {
		Fragment noticeFragment = getSupportFragmentManager().findFragmentById(R.id.frame_notice_page);
		if(noticeFragment != null){
			getSupportFragmentManager().beginTransaction().remove(noticeFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Reads the cached update response. If isBannerImg reports that the images are not yet stored,
	 * it starts downloads and leaves bannerItemModels null, so no banner is shown on this run. A
	 * null cache or null data does nothing.
	 */
	private void isDownBannerImg() {
		
		UpdateModels currMod = SharedprefsUtil.getInstance().getUpdateCache();
		if(currMod != null && currMod.getData() != null){
			List<UpdateItemModels> banner = currMod.getData();
			boolean isbannerImg =  ExternalStorage.getInstance().isBannerImg(banner);
			LogCom.i("zyl", "isbannerImg-->"+isbannerImg);
			if(!isbannerImg){
				downBannerImg(banner);
			}else{//如果已下载，就直接设置
				bannerItemModels = currMod.getData();//加载图片
			}
		}
		
	}
	
	/**
	 * Downloads each banner image and saves it under the MD5 of its URL plus ".png"; also used
	 * by the departments tab.
	 */
	public static void downBannerImg(List<UpdateItemModels> banner) {
		// Uses one client for all items and sends one asynchronous GET per item. Replies may
		// finish in any order, and each one saves its own file independently.
		if(banner!=null && banner.size()>0){
			AsyncHttpClient imgBannerClient = new AsyncHttpClient();
			int size = banner.size();
			for(int i=0;i < size;i++){
				final String url = banner.get(i).getAttach_filename();
				imgBannerClient.get(url, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						// Only status 200 is decoded and saved. Because the file name is the URL's
						// MD5, the same URL always maps to the same file.
						if(statusCode==200){
							Bitmap bm = BitmapFactory.decodeByteArray(responseBody, 0,responseBody.length);  
							String bannerImg = MD5Utils.getSysMD5(url, "UTF-8")+".png";
							String fileName = ExternalStorage.getInstance().getBannerImgPath(bannerImg);
							LogCom.i("zyl", "Banner---fileName---->"+fileName);
							try {
								ComUtils.saveFile(bm, fileName);
								LogCom.d("zyl", "Banner保存图片成功");
							} catch (IOException e) {
								e.printStackTrace();
								LogCom.e("zyl", "Banner保存图片失败");
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable throwable) {
						LogCom.e("zyl", "Banner---onFailure---保存图片失败");
					}
				});
			}
		}
	}

	/**
	 * 下载启动页广告
	 */
	private void downLoadImg() {
		
		// Only the first item of the cached update data is used as the launch image; a null cache
		// or an empty list downloads nothing.
		UpdateModels currMod = SharedprefsUtil.getInstance().getUpdateCache();
		if(currMod != null){
			UpdateItemModels updateItem = ListUtils.isEmpty(currMod.getData()) ? null : currMod.getData().get(0);
			if(updateItem != null){
				String imgUrl = updateItem.getAttach_filename();
		        AsyncHttpClient imgClient = new AsyncHttpClient();
		        imgClient.get(imgUrl, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
						if(statusCode==200){
							//获取网络上的图片
							Bitmap bm = BitmapFactory.decodeByteArray(responseBody, 0,responseBody.length);  
							// The launch image has one fixed path, so each successful download
							// overwrites the previous file.
							String fileName = ExternalStorage.getInstance().getLoadingImgPath();
							LogCom.i("zyl", "fileName---->"+fileName);
							try {
								ComUtils.saveFile(bm, fileName);
								LogCom.d("zyl", "保存图片成功");
							} catch (IOException e) {
								e.printStackTrace();
								LogCom.e("zyl", "保存图片失败");
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable throwable) {
						LogCom.e("zyl", "onFailure---保存图片失败");
					}
				});
			}
		}
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// When already logged in, the page reloads only if another screen raised the freshen flag;
		// the flag is cleared first so the reload happens once. Otherwise the login cache is
		// re-read, because a login may have happened elsewhere, and isFreshenNewData reloads only
		// if the user is now logged in.
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
		
		if(loginModels!=null && loginModels.getCode().equals("0")){
			if(isFreshen){//登录成功,刷新界面
				SharedprefsUtil.getInstance().setFreshenPage(false);
				isFreshenNewData();
			}
		}else{
			loginModels  = SharedprefsUtil.getInstance().getLoginCache();
			isFreshenNewData();
		}
		
	}

	/**
	 * Unlike requestMainData, this has no logged-out branch: with no valid login it neither
	 * changes the layout nor sends a request.
	 */
	private void isFreshenNewData() {
			
		if(loginModels!=null && loginModels.getCode().equals("0")){
			updateUI();
			LoginItemModels itemModels = loginModels.getData();
			if(itemModels!=null){
				getDoctorInfo(itemModels.getId());
			}
		}
	}
	
	/**
	 * Used after LoginActivity or PersonalActivity return. Re-reading the cache means that after a
	 * logout, updateUI shows the coupon panel and requestMainData falls back to the three-doctor
	 * request.
	 */
	private void refreshData(){
		
		loginModels  = SharedprefsUtil.getInstance().getLoginCache();
		updateUI();
		requestMainData();
		
	}
	

	@Override
	protected void init() {
		btnAlrivelRuning = (Button) findViewById(R.id.btn_alrivel_runing);
		loginTxt = (TextView) findViewById(R.id.txt_login);
		
		// Must be read before updateUI and requestMainData below, which both branch on it.
		loginModels  = SharedprefsUtil.getInstance().getLoginCache();
		
		editHomeSearch = (EditText) findViewById(R.id.edit_home_search);
		txtHomeSearch = (TextView) findViewById(R.id.txt_home_search_button);
		
		// These lookups must come before updateUI; its null checks would otherwise skip every view
		// silently.
		initImgInfo();
		initDoctorView();
		initUserView();
		initFavourView();
		
		updateUI();
		requestMainData();
		
		// Runs the update check on any network type, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		isOldApk();
		
	}
	

	/**
	 * Shows the dialog only when that package is installed and the stored flag is still false. The
	 * flag is set only on confirm, so the dialog reappears on each launch until it is confirmed.
	 */
	private void isOldApk() {
		boolean isInstalled = ComUtils.isAppInstalled(this, "com.shizihudong.cty");
		boolean isCachInstalled = SharedprefsUtil.getInstance().isInstalledAPK();
		if(isInstalled && !isCachInstalled){
			showDialogInstalled();
		}
		
	}

	/**
	 * Because the dialog is not cancelable, the confirm button is the only way to close it, and
	 * that click stores the flag.
	 */
	private void showDialogInstalled() {
		
		String confirm = getString(R.string.confirm);
		String title = getString(R.string.installed_title);
		String msg = getString(R.string.installed_msg);
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				SharedprefsUtil.getInstance().setInstalledAPK(true);
				dialog.dismiss();
			}
		}).show();
		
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
	 * Doctor avatars are cached in memory and on disk and fade in over 100 ms.
	 */
	private void initImgInfo() {
		imageLoader = ImageLoader.getInstance();
    	homeOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true) 
        .cacheOnDisc(true) 
        .considerExifParams(true) 
        .displayer(new FadeInBitmapDisplayer(100))
        .build(); 
		
	}

	/**
	 * Logged in with login data present: requests the user's doctor info (account counts, doctors,
	 * orders). Logged in but with null data: sends nothing. Logged out: requests the three
	 * featured doctors with a null faculty id.
	 */
	private void requestMainData() {
		if(loginModels!=null && loginModels.getCode().equals("0")){
			LoginItemModels itemModels = loginModels.getData();
			if(itemModels!=null){
				getDoctorInfo(itemModels.getId());
			}
		}else{
			getThreeDoctorData(null);
		}
		
	}

	private void initDoctorView() {
		
		relatDoctorOne = (LinearLayout) findViewById(R.id.relat_doctor_one);
		imgOne = (CircleImageView) findViewById(R.id.img_one);
		txtDoctorName = (TextView) findViewById(R.id.txt_home_doctor_name);
		txtHosName = (TextView) findViewById(R.id.txt_home_hos_name);
		txtDoctorGrade = (TextView) findViewById(R.id.txt_home_doctor_grade);
		txtDoctorKnow = (TextView) findViewById(R.id.txt_home_doctor_know);
		txtDoctorKnow.setOnClickListener(this);
		relatDoctorOne.setOnClickListener(this);
		
		relatDoctorTwo = (LinearLayout) findViewById(R.id.relat_doctor_two);
		imgTwo = (CircleImageView) findViewById(R.id.img_two);
		txtTwoDoctorName = (TextView) findViewById(R.id.txt_two_home_doctor_name);
		txtTwoHosName = (TextView) findViewById(R.id.txt_two_home_hos_name);
		txtTwoDoctorGrade = (TextView) findViewById(R.id.txt_two_home_doctor_grade);
		txtTwoDoctorKnow = (TextView) findViewById(R.id.txt_two_home_doctor_know);
		txtTwoDoctorKnow.setOnClickListener(this);
		relatDoctorTwo.setOnClickListener(this);
		
		relatDoctorThree = (LinearLayout) findViewById(R.id.relat_doctor_three);
		imgThree = (CircleImageView) findViewById(R.id.img_three);
		txtThreeDoctorName = (TextView) findViewById(R.id.txt_three_home_doctor_name);
		txtThreeHosName = (TextView) findViewById(R.id.txt_three_home_hos_name);
		txtThreeDoctorGrade = (TextView) findViewById(R.id.txt_three_home_doctor_grade);
		txtThreeDoctorKnow = (TextView) findViewById(R.id.txt_three_home_doctor_know);
		txtThreeDoctorKnow.setOnClickListener(this);
		relatDoctorThree.setOnClickListener(this);
		
	}

	private void setDoctorViewValue(List<ThreeDoctorItemModels> doctorInfo) {
		// Needs at least three items; with fewer, no view or item field changes. For example, a
		// two-doctor list, although it passes the handler's size>0 check, leaves the previous
		// content on screen.
		if(doctorInfo!=null && doctorInfo.size()>=3){
			itemOne = doctorInfo.get(0);
			
			DiscountModels disConOne = itemOne.getDiscount();
			// When isdis is "1", the button shows the discount_info string formatted with the
			// discount text and is tagged "1"; otherwise it shows the default label and is tagged
			// "0".
			if(disConOne!=null && disConOne.getIsdis().equals("1")){
				String infOne = disConOne.getInfo();
				txtDoctorKnow.setText(getString(R.string.discount_info,infOne));			
				txtDoctorKnow.setTag("1");
			}else{
				txtDoctorKnow.setText("了解一下");
				txtDoctorKnow.setTag("0");
			}
			txtDoctorName.setText(itemOne.getName());
			txtHosName.setText(itemOne.getHospital());
			txtDoctorGrade.setText(itemOne.getGrade());
			String imgOneUrl = itemOne.getHeadimgurl();
			if(!TextUtils.isEmpty(imgOneUrl)){
				imageLoader.displayImage(imgOneUrl, imgOne, homeOptions);
			}
			itemTwo = doctorInfo.get(1);
			
			DiscountModels disConTwo = itemTwo.getDiscount();
			if(disConTwo!=null && disConTwo.getIsdis().equals("1")){
				String infTwo = disConTwo.getInfo();
				txtTwoDoctorKnow.setText(getString(R.string.discount_info,infTwo));			
				txtTwoDoctorKnow.setTag("1");
			}else{
				txtTwoDoctorKnow.setText("了解一下");
				txtTwoDoctorKnow.setTag("0");
			}
			txtTwoDoctorName.setText(itemTwo.getName());
			txtTwoHosName.setText(itemTwo.getHospital());
			txtTwoDoctorGrade.setText(itemTwo.getGrade());
			String imgTwoUrl = itemTwo.getHeadimgurl();
			if(!TextUtils.isEmpty(imgTwoUrl)){
				imageLoader.displayImage(imgTwoUrl, imgTwo, homeOptions);
			}
			itemThree = doctorInfo.get(2);
			
			DiscountModels disConThree = itemThree.getDiscount();
			if(disConThree!=null && disConThree.getIsdis().equals("1")){
				String infThree = disConThree.getInfo();
				txtThreeDoctorKnow.setText(getString(R.string.discount_info,infThree));			
				txtThreeDoctorKnow.setTag("1");
			}else{
				txtThreeDoctorKnow.setText("了解一下");
				txtThreeDoctorKnow.setTag("0");
			}
			
			txtThreeDoctorName.setText(itemThree.getName());
			txtThreeHosName.setText(itemThree.getHospital());
			txtThreeDoctorGrade.setText(itemThree.getGrade());
			String imgThreeUrl = itemThree.getHeadimgurl();
			if(!TextUtils.isEmpty(imgThreeUrl)){
				imageLoader.displayImage(imgThreeUrl, imgThree, homeOptions);
			}		
		}

	}
	
	/**
	 * Uses the same code-"0" test that several methods also write inline.
	 */
	private boolean isLogin(){
		return loginModels==null?false:loginModels.getCode().equals("0");
	}
	
	/**
	 * Switches the account summary and the coupon panel so that exactly one of them is visible;
	 * the login button follows the coupon panel.
	 */
	private void updateUI() {
		
		if(homeFavourMainLinear!=null){
			homeFavourMainLinear.setVisibility(isLogin()?View.VISIBLE:View.GONE);
		}
		if(homeItemFavourablePage!=null){
			homeItemFavourablePage.setVisibility(isLogin()?View.GONE:View.VISIBLE);
		}
		if(btnFreeLogin!=null){
			btnFreeLogin.setVisibility(!isLogin()?View.VISIBLE:View.GONE);
		}
	}
	

	
	private void initUserView(){
		
		homeFavourMainLinear = (LinearLayout) findViewById(R.id.home_item_data_have);
		favourableNotdataLinear = (LinearLayout) findViewById(R.id.linear_favourable_notdata);
		getDataFavourTxt = (TextView) findViewById(R.id.txt_favour_get_data);
		getDataFavourTxt.setOnClickListener(this);
		favourableLinear = (LinearLayout) findViewById(R.id.linear_favourable);
		favourableLinear.setOnClickListener(this);
		favourMoneyTxt = (TextView) findViewById(R.id.txt_favour_money);
		
		hisOrderNotdataLinear = (LinearLayout) findViewById(R.id.linear_his_order_notdata);
		hisOrderLookinfoTxt = (TextView) findViewById(R.id.txt_his_order_lookinfo);
		hisOrderLookinfoTxt.setOnClickListener(this);
		hisOrderLinear = (LinearLayout) findViewById(R.id.linear_his_order);
		hisOrderLinear.setOnClickListener(this);
		historyCountTxt = (TextView) findViewById(R.id.txt_history_count);
		
		doctorNumberNotdataLinear = (LinearLayout) findViewById(R.id.linear_doctor_number_notdata);
		collectLookdoctorTxt = (TextView) findViewById(R.id.txt_collect_lookdoctor);
		collectLookdoctorTxt.setOnClickListener(this);
		doctorNumberLinear = (LinearLayout) findViewById(R.id.linear_doctor_number);
		doctorNumberLinear.setOnClickListener(this);
		collectDoctorNumberTxt = (TextView) findViewById(R.id.txt_collect_doctor_number);
		
	}

	private void setUserViewValue(UserInfoModels userInfo) {   //绑定数据显示 优惠金额、历史订单数、收藏医生数
		if(userInfo!=null){
			String money = userInfo.getSavingcnt();
			// A null or empty count is treated as "0". The original string, not the parsed number,
			// is what gets displayed. For example, "" gives 0, so the no-data placeholder is
			// shown.
			int savingcnt = Integer.parseInt(TextUtils.isEmpty(money)?"0":money);
			String hisCounts = userInfo.getHistoryordercnt();
			int historyordercnt = Integer.parseInt(TextUtils.isEmpty(hisCounts)?"0":hisCounts);
			String collectCounts = userInfo.getCollectordercnt();
			int collectordercnt = Integer.parseInt(TextUtils.isEmpty(collectCounts)?"0":collectCounts);
			
			// For each of the three counts, a nonzero value shows the data layout with its text,
			// and zero shows the placeholder instead.
			if(savingcnt!=0){
				favourableNotdataLinear.setVisibility(View.GONE);
				favourableLinear.setVisibility(View.VISIBLE);	
				favourMoneyTxt.setText(money);
				
			}else{
				
				favourableNotdataLinear.setVisibility(View.VISIBLE);
				favourableLinear.setVisibility(View.GONE);
			}
			if(historyordercnt!=0){
				hisOrderNotdataLinear.setVisibility(View.GONE);
				hisOrderLinear.setVisibility(View.VISIBLE);
				historyCountTxt.setText(hisCounts);
			}else{
				
				hisOrderNotdataLinear.setVisibility(View.VISIBLE);
				hisOrderLinear.setVisibility(View.GONE);
			}
			if(collectordercnt!=0){
				doctorNumberNotdataLinear.setVisibility(View.GONE);
				doctorNumberLinear.setVisibility(View.VISIBLE);
				collectDoctorNumberTxt.setText(collectCounts);
			}else{
				doctorNumberNotdataLinear.setVisibility(View.VISIBLE);
				doctorNumberLinear.setVisibility(View.GONE);
			}
			
			
		}
		
	}
	
	private void initFavourView(){
		homeItemFavourablePage = (LinearLayout) findViewById(R.id.home_item_favourable_page);
		btnFreeLogin = (Button) findViewById(R.id.btn_free_login);
		
		editInputCode = (EditText) findViewById(R.id.edit_input_home_code);
		btnGo = (Button) findViewById(R.id.btn_go);
		btnGo.setOnClickListener(this);
		favourableGetdataTxt = (TextView) findViewById(R.id.txt_favourable_home_getdata);
		favourableGetdataTxt.setOnClickListener(this);
		
		
	}

	@Override
	protected void initListener() {
		btnAlrivelRuning.setOnClickListener(this);
		loginTxt.setOnClickListener(this);
		txtHomeSearch.setOnClickListener(this);
		btnFreeLogin.setOnClickListener(this);
		
	}
    

	/**
	 * DoctorDetailActivity receives only the doctor id, under the "docid" key.
	 */
	private void startDocDetailActivity(ThreeDoctorItemModels itemModels) {
		String doctorId = itemModels.getDoctorid();
		Intent intent  = new Intent(MainActivity.this,DoctorDetailActivity.class);
		intent.putExtra("docid", doctorId);
		startActivity(intent);
	}
    
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.txt_favour_get_data://如何获取优惠
			LogCom.i("zyl", "优惠如何获取");			
			ComUtils.startWebActivity(this, "如何获取优惠码", "http://app-host.example/mobile/aboutcode");
			break;
		case R.id.linear_favourable://现在优惠信息页面
			startActivity(new Intent(this,FavourableActivity.class));
			LogCom.i("zyl", "优惠信息");
			break;
		case R.id.txt_his_order_lookinfo://历史订单--查看医生
		case R.id.txt_collect_lookdoctor://收藏医生--查看医生
			LogCom.i("zyl", "查看医生");
			Intent lookIt = new Intent(this,DepartmentActivity.class);
			startActivity(lookIt);
			
			break;
		case R.id.linear_his_order://历史订单
			LogCom.i("zyl", "历史订单");
			startActivity(new Intent(this,HistoryOrderActivity.class));
			break;
			
		case R.id.linear_doctor_number://收藏医生信息
			LogCom.i("zyl", "收藏医生信息");
			startActivity(new Intent(this,CollectDoctorActivity.class));
			break;
		case R.id.relat_doctor_one: //第一个医生
		case R.id.txt_home_doctor_know:
			LogCom.i("zyl", "了解第一个医生");
			// String.valueOf turns a missing tag into "null". Before any doctors are bound, a tap
			// therefore logs "home-3doc" and opens nothing, because itemOne is still null.
			if(String.valueOf(txtDoctorKnow.getTag()).equals("1")){
				MobclickAgent.onEvent(MainActivity.this, "home-20off");	
			}else{
				MobclickAgent.onEvent(MainActivity.this, "home-3doc");		
			}
			if(itemOne!=null){
				startDocDetailActivity(itemOne);
			}
			break;
		case R.id.relat_doctor_two://第二个医生
		case R.id.txt_two_home_doctor_know:
			if(String.valueOf(txtTwoDoctorKnow.getTag()).equals("1")){
				MobclickAgent.onEvent(MainActivity.this, "home-20off");
			}else{
				MobclickAgent.onEvent(MainActivity.this, "home-3doc");
			}
			LogCom.i("zyl", "了解第二个医生");
			
			if(itemTwo!=null){
				startDocDetailActivity(itemTwo);
			}
			break;
		case R.id.relat_doctor_three: //第三个医生
		case R.id.txt_three_home_doctor_know:
			if(String.valueOf(txtThreeDoctorKnow.getTag()).equals("1")){
				MobclickAgent.onEvent(MainActivity.this, "home-20off");
			}else{
					MobclickAgent.onEvent(MainActivity.this, "home-3doc");		
			}
			LogCom.i("zyl", "了解第三个医生");
			
			if(itemThree!=null){
				startDocDetailActivity(itemThree);
			}	
			
			break;
			
		case R.id.btn_go:
			LogCom.i("zyl", "GO按钮");			
			MobclickAgent.onEvent(MainActivity.this, "home-code");
			// An empty code shows a toast and sends no request. A non-empty code starts the gift
			// request, whose reply arrives as MSG_YHM_SUS or MSG_YHM_FAIL.
			String inputCode = getTxtString(editInputCode);
			if(TextUtils.isEmpty(inputCode)){
				ToastShow("优惠码不能为空~!");
				return;
			}else{
				getMyGiftData(inputCode);
			}
			break;
		case R.id.txt_favourable_home_getdata:
			LogCom.i("zyl", "GO按钮---如何获取优惠按钮");	
			ComUtils.startWebActivity(this, "如何获取优惠码", "http://app-host.example/mobile/aboutcode");
			break;
		case R.id.txt_home_search_button:
			
			String searchInfo = getTxtString(editHomeSearch);
			if(TextUtils.isEmpty(searchInfo)){
				ToastShow("搜索内容不能为空~!");
				return;
			}
			MobclickAgent.onEvent(MainActivity.this, "faculty-search");
			Intent it = new Intent(MainActivity.this,DoctorListActivity.class);
			it.putExtra("keyword", searchInfo);
			it.putExtra("title", "搜索结果");
			startActivity(it);
			// The box is cleared only after the search has been launched, so the keyword has
			// already been copied into the intent.
			editHomeSearch.setText("");
			
			break;
			
		case R.id.txt_login:
		case R.id.btn_free_login:
			LogCom.i("zyl", "首页登录按钮");
			// Request codes 100 and 101 are matched in onActivityResult: 100 expects "islogin" and
			// 101 expects "exit".
			if(loginModels!=null && loginModels.getCode().equals("0")){
				Intent intent = new Intent(MainActivity.this,PersonalActivity.class);
				intent.putExtra("userInfo", userInfo);
				startActivityForResult(intent, 101);
				
				LogCom.i("zyl", "已经登录");				
			}else{
				LogCom.i("zyl", "未登录");
				startActivityForResult(new Intent(this,LoginActivity.class), 100); 
			}
			
			break;
			
		case R.id.btn_alrivel_runing://查看所有医生
			LogCom.i("zyl", "查看所有医生");
			Intent departIt = new Intent(MainActivity.this,DepartmentActivity.class);
			startActivity(departIt);
			MobclickAgent.onEvent(MainActivity.this, "home-do");
			break;
		}
	}


	/**
	 * Each request shows loadingDialog, and the handler branches dismiss it. This activity is
	 * passed to ObtainRunnable as the IHttpDataListener, so the result comes back through
	 * onHttpRecvOK or onHttpRecvError.
	 */
	private void getThreeDoctorData(String facultyid) {
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getThreeDoctorRequest(facultyid);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	
	private void getDoctorInfo(String userid) {
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getDoctorInfoRequest(userid);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	
	private void getMyGiftData(String salecode) {   //优惠码请求数据
		loadingDialog.show();
		HttpParameter params = HttpApiTool.getMyGiftRequest(salecode);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}
	/**
	 * Parses the JSON for the reply's tag, stores the model in its field and only then posts a
	 * message, so the handler always reads the model from this reply. Tags not listed here are
	 * ignored.
	 */
	private void selectTag(int tag,String json) {
		
		switch (tag) {
		
		case 103://三个医生
			threeDocModels = GsonParse.getThreeDocModels(json);
			if(threeDocModels!=null && threeDocModels.getCode().equals("0")){
				mHandler.sendEmptyMessage(MSG_DATA_NOTLOGIN_SUS);
			}else{
				mHandler.sendEmptyMessage(MSG_DATA_FAIL);
			}
			
			break;
			
		case UrlManager.RequestType.DOCTOR_INFO_TYPE://医生信息
			doctorModels = GsonParse.getDoctorInfoData(json);
			if(doctorModels!=null && doctorModels.getCode().equals("0")){
				mHandler.sendEmptyMessage(MSG_DATA_LOGIN_SUS);
			}else{
				mHandler.sendEmptyMessage(MSG_DATA_FAIL);
			}
			
			break;
			
		case UrlManager.RequestType.MYGIFT_TYPE://优惠码
			myGiftModels = GsonParse.getMyGiftDate(json);
			if(myGiftModels!=null && myGiftModels.getCode().equals("0")){
				MyGiftItemModels myGiftItem = myGiftModels.getData();
				if(myGiftItem!=null){
					mHandler.sendEmptyMessage(MSG_YHM_SUS);//优惠码成功
				}else{
					mHandler.sendEmptyMessage(MSG_DATA_FAIL);
				}
			}else if(myGiftModels!=null && !myGiftModels.getCode().equals("0")){
				Message msg = new Message();
				msg.what = MSG_YHM_FAIL;
				String error = myGiftModels.getMessage();
				msg.obj = error;
				mHandler.sendMessage(msg);
			}else{
				mHandler.sendEmptyMessage(MSG_DATA_FAIL);
			}
			break;
		}
	}

	

	/**
	 * Created together with the activity on the main thread, so it is bound to the main Looper.
	 * Every view update from a request therefore runs on the UI thread, whatever thread called
	 * selectTag.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DATA_LOGIN_SUS: //登录
				loadingDialog.dismiss();
				// On a logged-in reply, the banner is rebound and the waiting-room fragment is
				// shown only when the order list is non-empty. Doctors and account counts are
				// bound only when present.
				DoctorItemModels data = doctorModels.getData();	
				userInfo = data.getUserinfo();
				doctorInfo = data.getDoctor();
				List<OrderInfoModels> orderInfo = data.getOrder();//如果不为null，就显示侯诊界面
				
				setBannerValue();
				if(orderInfo!=null && orderInfo.size()>0){
					Bundle arguments = new Bundle();
					arguments.putSerializable("orderdata", data);
					replaceFragment(R.id.frame_notice_page, WaitMainFragment.class, arguments);
				}
				
				if(doctorInfo!=null && doctorInfo.size()>0){
					setDoctorViewValue(doctorInfo);
				}
				if(userInfo!=null){
					setUserViewValue(userInfo);
				}
				
				break;
			case MSG_DATA_FAIL:
				loadingDialog.dismiss();
				ToastShow(R.string.net_error);
				break;
				
			case MSG_NOT_NET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
			case MSG_DATA_NOTLOGIN_SUS://未登录
				loadingDialog.dismiss();
				doctorInfo = threeDocModels.getData();
				setBannerValue();
				if(doctorInfo!=null && doctorInfo.size()>0){
					setDoctorViewValue(doctorInfo);
				}
				break;
			case MSG_YHM_SUS://优惠码
				loadingDialog.dismiss();
				// A valid code changes nothing more while logged in. While logged out, it opens
				// LoginActivity with the gift model under request 100, so a successful login
				// refreshes this page.
				if(loginModels!=null && loginModels.getCode().equals("0")){
					
				}else{
					Intent it = new Intent(MainActivity.this,LoginActivity.class);
					it.putExtra("salecode", myGiftModels);
					startActivityForResult(it, 100);
				}
				
				break;
			case MSG_YHM_FAIL:
				loadingDialog.dismiss();
				// String.valueOf shows "null" if the server sent no message.
				String fail = String.valueOf(msg.obj);
                ToastShow(fail);
				break;
			}

		}
		
	};

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		selectTag(tag, result);
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// Network availability is checked when the error arrives, to choose between the no-network
		// toast and the generic error toast.
		boolean isNet = NetWorkUtil.isNetworkAvailable(this);
		if(!isNet){
			mHandler.sendEmptyMessage(MSG_NOT_NET);
		}else{
			mHandler.sendEmptyMessage(MSG_DATA_FAIL);
		}
		LogCom.d("zyl", "tag--->"+tag+"  errorCode--->"+errorCode+"  errorInfo--->"+errorInfo);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// For 100 and 101 only the extras are read, not resultCode. A 101 reply with "exit" set
		// both reloads the page in its logged-out state and removes the waiting-room fragment.
		// Code 3001 is forwarded to whatever fragment currently fills frame_notice_page.
		switch (requestCode) {
		case 100:
			if(data!=null){
				boolean isLogin = data.getBooleanExtra("islogin", false);
				if(isLogin){//刷新界面
					refreshData();
					LogCom.i("zyl", "返回数据--->"+requestCode);
				}
			}
			break;
		case 101:
			if(data!=null){
				boolean isExit = data.getBooleanExtra("exit", false);
				if(isExit){
					refreshData();
					removedFragment();
					LogCom.i("zyl", "返回数据--->"+requestCode);
				}
			}
			break;
		case 3001://转交给侯诊页面
			LogCom.d("zyl", "主页--->"	+resultCode);
			Fragment currFragment = getSupportFragmentManager().findFragmentById(R.id.frame_notice_page);
			currFragment.onActivityResult(requestCode, resultCode, data);
			break;
		}
		
	}
	
	
}
