/*
 * Shows one doctor's profile, booking options, weekly schedule and favourite star, loads it from
 * the server and lets the user book, share, favourite or open the service introductions. Requests
 * go out on the shared thread pool with this activity as listener. selectTag parses each reply and
 * posts a message code to mHandler, which updates the views from the parsed model.
 * doctorItemModels, collectedState and isCollected are the shared state tying the reply, the star
 * icon and the click handlers together. Each view is found in init before initListener attaches
 * listeners, and userId comes from the login cache and is read again after the login screen
 * returns.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.DoctorWorkTimeAdapter;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.http.HttpApiTool;
import com.alrivel.cdoctor.http.UrlManager;
import com.alrivel.cdoctor.models.BookTimeItemModels;
import com.alrivel.cdoctor.models.DoctorDetailItemModels;
import com.alrivel.cdoctor.models.DoctorDetailModels;
import com.alrivel.cdoctor.models.DoctorWeekModels;
import com.alrivel.cdoctor.models.LikeDoctorModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.models.SharedModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.impl.HttpParameter;
import com.teldavex.http.api.utils.IHttpDataListener;
import com.teldavex.http.api.utils.ObtainRunnable;
import com.teldavex.http.api.utils.ThreadPoolManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meg7.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetailActivity extends BaseActionBarActivity implements
		IHttpDataListener<Integer, Integer, String> {

	private CircleImageView imgDoctorDetailHead = null;// 头像
	private TextView txtDoctorName = null;// 医生名称
	private TextView txtHosName = null;// 医院名称
	private TextView txtDoctorLevel = null;// 医生级别
	private TextView txtHosDepart = null;// 科室
	private TextView tvRecommend = null;// 推荐语
	private TextView txtZc = null;// 擅长
	private TextView txtMore = null;// 简介
	private LinearLayout LineardetailContentService = null;// 旗帜
	private TextView txtDocdetailFlag = null;// 旗帜标题
	private TextView txtDocdetailContent = null;// 旗帜内容

	private Button btnOrdinary;// 普通预约
	private Button btnVIP;// VIP预约

	private GridView mGridView = null;

	private PullToRefreshScrollView scrollView = null;

	private LinearLayout lyoutServiceDoctor;// 服务预约
	private LinearLayout lyoutVipDoctor;// VIP预约
	private LinearLayout lyoutServiceIntroduction;// 服务预约介绍
	private LinearLayout lyoutVipIntroduction;// VIP预约介绍
	private TextView tvServiceFee;// 服务费用
	private TextView tvVipServiceFee;// VIP服务费用

	private static final String MORNING = "上午";
	private static final String AFTERNOON = "下午";
	private static final String NIGHT = "晚上";

	private static final int MONDAY = 1;
	private static final int TUESDAY = 2;
	private static final int WEDNESDAY = 3;
	private static final int THURSDAY = 4;
	private static final int FRIDAY = 5;
	private static final int SATURDAY = 6;
	private static final int SUNDAY = 7;

	private TextView tvMonday;
	private TextView tvTuesday;
	private TextView tvWednesday;
	private TextView tvThursday;
	private TextView tvFriday;
	private TextView tvSaturday;
	private TextView tvSunday;

	/**
	 * VIP status codes from the detail reply; only these two values change the VIP layout in
	 * setMiddleViewValue.
	 */
	private static final int VIP_STOP = 0;// VIP预约停诊
	private static final int VIP_NORMAL = 1;// VIP预约有号
	/**
	 * Ordinary booking status codes from getGeneral_schedule_status; GENERAL_STOP shares the value
	 * 1 with VIP_NORMAL, but the two are compared against different fields.
	 */
	private static final int GENERAL_STOP = 1;// 普通预约停诊
	private static final int GENERAL_FULL = 2;// 普通预约约满
	private static final int GENERAL_NORMAL = 0;// 普通预约有号

	private String doctorId = null;// 医生Id
	private String userId = null;

	private LoginModels loginModels = null;

	private DoctorDetailModels doctorModels = null;
	private DoctorDetailItemModels doctorItemModels = null;

	/**
	 * Message codes posted by selectTag and onHttpRecvError; MSG_DOCDETAIL_NOTNET is posted for
	 * both request types when the network is down.
	 */
	private static final int MSG_DOCDETAIL_SUS = 1001;
	private static final int MSG_DOCDETAIL_FAIL = 1002;
	private static final int MSG_DOCDETAIL_NOTNET = 1003;

	private static final int MSG_DOC_COLLECTED_SUS = 1004;
	private static final int MSG_DOC_COLLECTED_FAIL = 1005;

	private DisplayImageOptions detialOptions = null;
	private ImageLoader imageLoader = null;

	/**
	 * Mirrors collectedState and is changed only by setCollectImg, so the star click handler reads
	 * the state last drawn.
	 */
	private boolean isCollected = false;
	/**
	 * Uses "1" for collected and "2" for not collected, the same codes sent in the like-doctor
	 * request.
	 */
	private String collectedState = "2"; // 收藏状态
	private LikeDoctorModels likeDoctorModels = null;

	/**
	 * Built in a field initializer, so it is bound to the main thread's looper and every view
	 * update from an HTTP reply runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_DOCDETAIL_SUS:// 成功
				loadingDialog.dismiss();
				scrollView.onRefreshComplete();
				// doctorModels is non-null here, because selectTag posts this code only after a
				// non-null parse with code "0".
				doctorItemModels = doctorModels.getData();
				if (doctorItemModels != null) {
					// setUpViewValue runs first and sets collectedState from the doctor's
					// favourite flag before the star icon is drawn.
					setUpViewValue();
					setDocDetailFlagValue();
					setMiddleViewValue();
					isShow48Hour();
					setBottomViewValue();
					setDoctorWorkTimeValue();
				}
				break;
			case MSG_DOCDETAIL_FAIL:// 失败
				loadingDialog.dismiss();
				scrollView.onRefreshComplete();
				if (doctorModels != null)
					ToastShow(doctorModels.getMessage());
				break;
			case MSG_DOCDETAIL_NOTNET:
				loadingDialog.dismiss();
				scrollView.onRefreshComplete();
				ToastShow(R.string.not_net);
				break;
			case MSG_DOC_COLLECTED_SUS:
				loadingDialog.dismiss();
				// collectedState already holds the requested new state, set by the click handler
				// before the request, so drawing it here shows the outcome.
				isFreshenPages();
				setCollectImg(collectedState);
				if (likeDoctorModels != null)
					ToastShow(likeDoctorModels.getMessage());
				break;
			case MSG_DOC_COLLECTED_FAIL:
				loadingDialog.dismiss();
				if (likeDoctorModels != null)
					ToastShow(likeDoctorModels.getMessage());
				break;
			}
		}

	};

	/**
	 * 是否需要刷新页面
	 */
	private void isFreshenPages() {
		// Marks the shared flag true after a successful favourite change, and leaves it alone if
		// it is already set.
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();
		if (!isFreshen) {
			SharedprefsUtil.getInstance().setFreshenPage(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is set before super.onCreate so it is already in place when the base class's
		// onCreate runs.
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		getIntents();

		setActionbarTitle(R.string.doctor_info);
		isRight(false);
		isLeft(View.GONE);
		isShowShareCollect(true);
		isImgBack(true);

		setContentView(R.layout.doctor_detail_page);
		initImgInfo();
		// init must run before initListener, because the listeners are attached to the views it
		// looks up.
		init();
		initListener();
		// With no "docid" extra nothing is requested, so the page keeps its layout defaults.
		if (!TextUtils.isEmpty(doctorId))
			getDoctorDetailData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent so getIntents reads the new doctor id. Unlike
		// onCreate, the detail request is sent even if that id is empty.
		setIntent(intent);
		getIntents();
		getDoctorDetailData();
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
	protected void onRestart() {
		super.onRestart();

	}

	private void initImgInfo() {
		imageLoader = ImageLoader.getInstance();
		detialOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	@Override
	protected void init() {
		initUpView();
		initMiddleView();
		initBottomView();
		initChooseServiceView();
		initDoctorWorkTimeView();
	}

	/**
	 * userId stays null when the user is not logged in, which the favourite and VIP click handlers
	 * check before acting.
	 */
	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			doctorId = intent.getStringExtra("docid");
		}
		if (isLogin()) // 已登录
			userId = getLoginUserid();
	}

	private void getDoctorDetailData() {
		// The dialog is dismissed by each handler case that answers this request.
		loadingDialog.show();

		HttpParameter params = HttpApiTool.getDocDetailRequest(doctorId,
				userId);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	/**
	 * Same request as getDoctorDetailData but without the loading dialog, since it is started by
	 * the pull-to-refresh gesture, which completes in the handler.
	 */
	private void refreshDoctorDetailData() {
		HttpParameter params = HttpApiTool.getDocDetailRequest(doctorId,
				userId);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	/**
	 * 收藏医生
	 */
	private void getCollectedData(String iscollected) {
		// iscollected is the target state, "1" to collect or "2" to remove, not the current one.
		loadingDialog.show();

		HttpParameter params = HttpApiTool.getLikeDoctor(doctorId, userId,
				iscollected);
		ObtainRunnable mObtainRunnable = new ObtainRunnable(this, params);
		ThreadPoolManager.getInstance().execute(mObtainRunnable);
	}

	private boolean isLogin() {
		// Reloads the cached login each call and stores it in loginModels, which getLoginUserid
		// then reads; a cache whose code is "0" counts as logged in.
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		if (loginModels != null) {
			return loginModels.getCode().equals("0");
		}
		return false;
	}

	/**
	 * Only valid after isLogin has returned true, since it reads the loginModels that call stored;
	 * returns null when the cache has no user item.
	 */
	private String getLoginUserid() {
		LoginItemModels loginItem = loginModels.getData();
		return loginItem != null ? String.valueOf(loginItem.getId()) : null;
	}

	private void initUpView() {
		imgDoctorDetailHead = (CircleImageView) findViewById(R.id.img_doctor_detail_head);
		txtDoctorName = (TextView) findViewById(R.id.txt_doctor_name);
		txtHosName = (TextView) findViewById(R.id.txt_hos_name);
		txtDoctorLevel = (TextView) findViewById(R.id.txt_doctor_level);
		txtHosDepart = (TextView) findViewById(R.id.txt_hos_depart);
		tvRecommend = (TextView) findViewById(R.id.tv_recommend);

		LineardetailContentService = (LinearLayout) findViewById(R.id.doctor_detail_content_service);
		txtDocdetailFlag = (TextView) findViewById(R.id.txt_docdetail_flag);
		txtDocdetailContent = (TextView) findViewById(R.id.txt_docdetail_content);
	}

	/**
	 * 设置旗帜
	 */
	private void setDocDetailFlagValue() {

		if (doctorItemModels != null) {
			String tagTitle = doctorItemModels.getTag_title();
			String tagBody = doctorItemModels.getTag_body();

			// When both parts are empty the banner layout is not touched, so a banner shown by an
			// earlier load stays visible.
			if (TextUtils.isEmpty(tagTitle) && TextUtils.isEmpty(tagBody)) {
				return;
			}

			LineardetailContentService.setVisibility(View.VISIBLE);

			txtDocdetailFlag
					.setText(TextUtils.isEmpty(tagTitle) ? "" : tagTitle);
			txtDocdetailContent.setText(TextUtils.isEmpty(tagBody) ? ""
					: tagBody);
		}
	}

	private void setUpViewValue() {
		if (doctorItemModels != null) {
			// 1.加载头像
			String imgUrl = doctorItemModels.getAvatar();
			if (!TextUtils.isEmpty(imgUrl))
				imageLoader.displayImage(imgUrl, imgDoctorDetailHead,
						detialOptions);
			// 2.设置医生信息
			txtDoctorName.setText(doctorItemModels.getName());// 名字
			txtHosName.setText(doctorItemModels.getHospital());// 医院

			txtDoctorLevel.setText(doctorItemModels.getLevelText());// 级别
			txtHosDepart.setText(doctorItemModels.getDepLabel());// 科室
			tvRecommend.setText(doctorItemModels.getRecReason());

			// A favourite doctor maps to "1" and any other to "2", the same codes the favourite
			// request uses.
			collectedState = doctorItemModels.getIsFav() ? "1" : "2";
			setCollectImg(collectedState);
		}

	}

	/**
	 * 显示中间部分值
	 */
	private void setMiddleViewValue() {
		if (doctorItemModels != null) {
			setGeneralService();

			// Any value other than VIP_STOP or VIP_NORMAL leaves the VIP layout as it was.
			int isVip = doctorItemModels.IsShowVip();
			if (isVip == VIP_STOP)
				lyoutVipDoctor.setVisibility(View.GONE);
			else if (isVip == VIP_NORMAL) {
				lyoutVipDoctor.setVisibility(View.VISIBLE);
				int vipFee = doctorItemModels.getVipServiceFee();
				tvVipServiceFee.setText(getString(R.string.rmb,
						String.valueOf(vipFee)));

			}
		}
	}

	private void setGeneralService() {
		// The fee is shown only when slots are open; the stop and full cases disable the button
		// and clear the fee via setButtonInfo. An unknown status changes nothing.
		int ishowDoc = doctorItemModels.getGeneral_schedule_status();
		switch (ishowDoc) {
		case GENERAL_NORMAL:// 普通0-有号
			if (btnOrdinary != null) {
				btnOrdinary.setEnabled(true);
				btnOrdinary.setText(getString(R.string.doc_selected_service));
			}

			int serviceFee = doctorItemModels.getServiceFee();
			// The fee goes into the R.string.rmb format, for example a fee of 50 is passed as
			// "50".
			tvServiceFee.setText(getString(R.string.rmb,
					String.valueOf(serviceFee)));
			break;
		case GENERAL_STOP:// 普通1-停诊
			setButtonInfo(R.string.doc_stop_service, false);
			break;
		case GENERAL_FULL:// 普通2-约满
			setButtonInfo(R.string.doc_service_full, false);
			break;
		}
	}

	/**
	 * 设置按钮显示的值
	 */
	private void setButtonInfo(int resid, boolean isEnabled) {
		// Both views are null-checked, so this is harmless if called before init has found them.
		if (btnOrdinary != null) {
			btnOrdinary.setEnabled(isEnabled);
			btnOrdinary.setText(getString(resid));
		}
		if (tvServiceFee != null) {
			tvServiceFee.setText("");
		}
	}

	/**
	 * 设置收藏的图片
	 */
	private void setCollectImg(String collectedState) {
		// 1-已关注（显示金色点亮五角星） 2-未关注
		if (collectedState.equals("1")) {
			isCollected = true;
			setImgCollect(R.drawable.icon_star_on);
		} else if (collectedState.equals("2")) {
			isCollected = false;
			setImgCollect(R.drawable.icon_star_off);
		}
	}

	private void initMiddleView() {
		lyoutServiceDoctor = (LinearLayout) findViewById(R.id.lyout_doctor_service);
		lyoutVipDoctor = (LinearLayout) findViewById(R.id.lyout_doctor_vip);
		lyoutServiceIntroduction = (LinearLayout) findViewById(R.id.lyout_service_introduction);
		lyoutVipIntroduction = (LinearLayout) findViewById(R.id.lyout_vip_introduction);
		tvServiceFee = (TextView) findViewById(R.id.tv_service_fee);
		tvVipServiceFee = (TextView) findViewById(R.id.tv_vip_service_fee);
	}

	private void isShow48Hour() {
	}

	private void initBottomView() {
		txtZc = (TextView) findViewById(R.id.txt_bottom_zc);
		txtMore = (TextView) findViewById(R.id.txt_bottom_more);
	}

	private void initChooseServiceView() {
		btnOrdinary = (Button) findViewById(R.id.btn_choose_ordinary);
		btnVIP = (Button) findViewById(R.id.btn_choose_vip);
	}

	private void initDoctorWorkTimeView() {
		mGridView = (GridView) findViewById(R.id.gv_doctor_work_time);
		mGridView.setFocusable(false);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_main);
		tvMonday = (TextView) findViewById(R.id.tv_Monday);
		tvTuesday = (TextView) findViewById(R.id.tv_Tuesday);
		tvWednesday = (TextView) findViewById(R.id.tv_Wednesday);
		tvThursday = (TextView) findViewById(R.id.tv_Thursday);
		tvFriday = (TextView) findViewById(R.id.tv_Friday);
		tvSaturday = (TextView) findViewById(R.id.tv_Saturday);
		tvSunday = (TextView) findViewById(R.id.tv_Sunday);
	}

	/**
	 * 设置擅长和简介
	 */
	private void setBottomViewValue() {

		if (doctorItemModels != null) {
			txtZc.setText(doctorItemModels.getSkills());
			txtMore.setText(doctorItemModels.getResume());
		}
	}

	private void setDoctorWorkTimeValue() {

		// The table is 21 cells, three time rows of seven days in row-major order; each starts as
		// a blank model so days without a slot still take up a cell.
		List<BookTimeItemModels> list = new ArrayList<BookTimeItemModels>();
		BookTimeItemModels models = null;

		// 设置默认的
		for (int i = 0; i < 21; i++) {
			models = new BookTimeItemModels();
			list.add(models);
		}
		int weekLocation = 1;// 1.星期一
		int timeLocation = 0;// 1.上午

		// 标记有排班的星期，并把各时段放入表格
		for (int i = 0; i < doctorItemModels.getWeekSchedules().size(); i++) {
			DoctorWeekModels weekModels = doctorItemModels.getWeekSchedules().get(i);
			// Expected 1 to 7 for Monday to Sunday; other values match no case and highlight
			// nothing.
			weekLocation = weekModels.getDay();
			switch (weekLocation) {
			case MONDAY:// 1.星期一
				tvMonday.setBackgroundResource(R.drawable.btn_blue_big_corner_selector);
				tvMonday.setTextColor(getResources().getColor(R.color.white));
				break;
			case TUESDAY:// 2.星期二
				tvTuesday.setBackgroundResource(R.drawable.btn_blue_big_corner_selector);
				tvTuesday.setTextColor(getResources().getColor(R.color.white));
				break;
			case WEDNESDAY:// 3.星期三
				tvWednesday
						.setBackgroundResource(R.drawable.btn_blue_big_corner_selector);
				tvWednesday
						.setTextColor(getResources().getColor(R.color.white));
				break;
			case THURSDAY:// 4.星期四
				tvThursday
						.setBackgroundResource(R.drawable.btn_blue_big_corner_selector);
				tvThursday.setTextColor(getResources().getColor(R.color.white));
				break;
			case FRIDAY:// 5.星期五
				tvFriday.setBackgroundResource(R.drawable.btn_blue_big_corner_selector);
				tvFriday.setTextColor(getResources().getColor(R.color.white));
				break;
			case SATURDAY:// 6.星期六
				tvSaturday
						.setBackgroundResource(R.drawable.btn_blue_big_corner_selector);
				tvSaturday
						.setTextColor(getResources().getColor(R.color.white));
				break;
			case SUNDAY:// 7.星期日
				tvSunday.setBackgroundResource(R.drawable.btn_blue_big_corner_selector);
				tvSunday.setTextColor(getResources().getColor(R.color.white));
				break;
			}

			int tmpSize = weekModels.getTimes().size();
			// At most 21 entries per day are read, the size of the whole table.
			int timeSize = tmpSize > 21 ? 21 : tmpSize;
			for (int j = 0; j < timeSize; j++) {

				BookTimeItemModels bookTimeItemModels = weekModels.getTimes().get(
						j);
				// The slot is reset for every entry, so it is never carried over from the previous
				// one. Only the three exact strings above map to slots 1 to 3; an entry of another
				// period, or of a day outside 1 to 7, has no cell and is skipped.
				timeLocation = 0;

				String time = bookTimeItemModels.getDesc();
				// 如上午，下午，晚上
				if (time.equals(MORNING)) {
					timeLocation = 1;
				} else if (time.equals(AFTERNOON)) {
					timeLocation = 2;
				} else if (time.equals(NIGHT)) {
					timeLocation = 3;
				}
				if (timeLocation == 0 || weekLocation < MONDAY || weekLocation > SUNDAY)
					continue;
				// 计算位置
				int location = (timeLocation - 1) * 7 + weekLocation - 1;
				list.set(location, bookTimeItemModels);
			}
		}

		// A new adapter is built on each load, so a refresh replaces the whole table.
		DoctorWorkTimeAdapter adapter = new DoctorWorkTimeAdapter(this, list);
		mGridView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Reloads without the dialog; the handler calls onRefreshComplete on
						// success, failure or no network.
						refreshDoctorDetailData();
					}
				});

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCom.i("DoctorDetail", "医生详情-->返回键");
				finish();
			}
		});

		imgCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCom.i("DoctorDetail", "医生详情-->收藏键");
				// collectedState is set to the target state before the request, so the success
				// message can draw it; without a user id the login screen opens with request code
				// 100 instead.
				if (!TextUtils.isEmpty(userId)) {
					if (isCollected) {
						collectedState = "2";
						getCollectedData("2");
					} else {
						collectedState = "1";
						getCollectedData("1");
					}
				} else {
					startActivityForResult(new Intent(
							DoctorDetailActivity.this, LoginActivity.class),
							100);
				}
			}
		});

		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCom.i("DoctorDetail", "医生详情-->分享键");
				// Sharing does nothing until detail data has been loaded.
				if (doctorItemModels != null) {
					SharedModels sharedModels = getSharedModels();
					ComUtils.startForSharedActivity(DoctorDetailActivity.this,
							sharedModels);
				}
			}
		});

		btnOrdinary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(DoctorDetailActivity.this, "detail_normal");
				// The whole detail model is passed to the booking dialog, so nothing happens
				// before a successful load.
				if (doctorItemModels != null) {
					Intent intent = new Intent(DoctorDetailActivity.this,
							BespeakDialogActivity.class);
					intent.putExtra("doctoritem", doctorItemModels);
					startActivity(intent);
				}

			}
		});

		lyoutServiceIntroduction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(DoctorDetailActivity.this, "detail_nsd");
				ComUtils.startWebActivity(
						DoctorDetailActivity.this,
						"http://doctor.example/mobile/service_intro",
						false);
			}
		});

		lyoutVipIntroduction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(DoctorDetailActivity.this, "detail_vsd");
				ComUtils.startWebActivity(DoctorDetailActivity.this,
						"http://doctor.example/mobile/vip_intro",
						false);
			}
		});

		// Every cell opens the same booking dialog as the ordinary button; the clicked position is
		// not passed on.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(DoctorDetailActivity.this, "detail_schedual");
				if (doctorItemModels != null) {
					Intent intent = new Intent(DoctorDetailActivity.this,
							BespeakDialogActivity.class);
					intent.putExtra("doctoritem", doctorItemModels);
					startActivity(intent);
				}
			}
		});
		btnVIP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(DoctorDetailActivity.this, "detail_VIP");
				// Needs a logged-in user and a loaded model with available schedules; the order
				// screen gets the VIP flag, the doctor id and empty schedule and date values.
				if (!TextUtils.isEmpty(userId)) {
					if (doctorItemModels != null
							&& doctorItemModels.getAvailSchedules() != null) {
						Intent intent = new Intent(DoctorDetailActivity.this,
								OrderPayActivity.class);
						intent.putExtra("isVip", true);
						intent.putExtra("scheduleId", "");
						intent.putExtra("date", "");
						intent.putExtra("doctorId", String.valueOf(doctorItemModels.getId()));
						startActivity(intent);
					}
				} else {
					startActivityForResult(new Intent(
							DoctorDetailActivity.this, LoginActivity.class),
							100);
				}

			}
		});

	}

	private SharedModels getSharedModels() {
		// The hospital, department and name are joined with no separator, and a null part appears
		// as "null". This joined text starts the SMS text, which adds "--", the recommendation and
		// the link.
		String shareString = new StringBuilder(String.valueOf(doctorItemModels.getHospital()))
				.append(doctorItemModels.getDepLabel())
				.append(doctorItemModels.getName()).toString();
		String allShare = getString(R.string.doctor_detail_share, shareString);// 医生详情分享标题
		String content = getString(R.string.alrivel_tj,
				doctorItemModels.getRecReason());

		SharedModels sharedModels = new SharedModels();
		String shareUrl = getString(R.string.doctor_detail_url,
				String.valueOf(doctorItemModels.getId()));
		sharedModels.setMsg(false);
		sharedModels.setResId(R.drawable.wx_share_doctor_head);
		sharedModels.setWeiboLogo(R.drawable.weibo_share_logo);
		sharedModels.setTitle(allShare);
		sharedModels.setShareUrl(shareUrl);
		sharedModels.setContent(content);

		String msgContent = new StringBuilder(shareString)
				.append("--").append(content).append(shareUrl).toString();

		sharedModels.setMsgContent(msgContent);
		return sharedModels;
	}

	/**
	 * Runs on the thread that delivers the HTTP reply, so it only parses and posts message codes
	 * and leaves view changes to mHandler. A failed parse or a code other than "0" posts the
	 * failure message.
	 */
	private void selectTag(int tag, String result) {
		switch (tag) {
		case UrlManager.RequestType.DOCTOR_DETAIL_TYPE:// 医生详情

			doctorModels = GsonParse.getDoctorDetailData(result);
			if (doctorModels != null
					&& doctorModels.getCode().equals("0")) {
				mHandler.sendEmptyMessage(MSG_DOCDETAIL_SUS);
			} else {
				mHandler.sendEmptyMessage(MSG_DOCDETAIL_FAIL);
			}
			break;
		case UrlManager.RequestType.LIKE_DOCTOR_TYPE:// 收藏医生

			likeDoctorModels = GsonParse.getLikeDoctorData(result);
			if (likeDoctorModels != null
					&& likeDoctorModels.getCode().equals("0")) {
				mHandler.sendEmptyMessage(MSG_DOC_COLLECTED_SUS);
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
		selectTag(tag, result);
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		LogCom.d("DoctorDetail", "errorCode--->" + errorCode + "  errorInfo--->"
				+ errorInfo);
		// With no network, both request types post MSG_DOCDETAIL_NOTNET, which shows the
		// no-network toast and also completes the pull refresh. Otherwise the tag picks the
		// failure message.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_DOCDETAIL_NOTNET);
		} else {
			switch (tag) {
			case UrlManager.RequestType.DOCTOR_DETAIL_TYPE:

				mHandler.sendEmptyMessage(MSG_DOCDETAIL_FAIL);
				break;
			case UrlManager.RequestType.LIKE_DOCTOR_TYPE:
				mHandler.sendEmptyMessage(MSG_DOC_COLLECTED_FAIL);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only userId is refreshed after login; the detail data is not reloaded, and the click
		// that opened the login screen has to be repeated.
		case 100:// 登录返回
			if (isLogin())
				userId = getLoginUserid();
			LogCom.i("DoctorDetail", "详情页--->返回数据--->" + requestCode);
			break;
		}
	}
}
