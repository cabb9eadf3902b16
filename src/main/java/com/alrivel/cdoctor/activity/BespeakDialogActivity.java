/*
 * A dialog-style booking screen for one doctor. It reads the doctor's detail from the launching
 * intent and builds a horizontal strip of available days, with a grid of time slots for the
 * selected day. It then opens the payment screen for the chosen slot. Day taps, the arrow buttons
 * and the end of a fling all change currentIndex (the 1-based selected day), which drives
 * currDate, mList and currItemTime and refreshes the grid and highlights. Order-submission HTTP
 * results are posted to mHandler, which shows the outcome and, on success, moves on to payment.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.TimesAdapter;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.listeners.CallBackListener;
import com.alrivel.cdoctor.models.BookTimeItemModels;
import com.alrivel.cdoctor.models.DoctorDetailItemModels;
import com.alrivel.cdoctor.models.DoctorOrderTimeModels;
import com.alrivel.cdoctor.models.GetOrderItemModels;
import com.alrivel.cdoctor.models.GetOrderModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.selfview.DateHorizontalScrollView;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.ListUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.NetWorkUtil;
import com.teldavex.http.api.utils.IHttpDataListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the HTTP listener for order-submission results, the callback for slot taps in the grid,
 * and the listener for fling ends on the day strip.
 */
public class BespeakDialogActivity extends BaseActivity implements
		IHttpDataListener<Integer, Integer, String>,
		CallBackListener<Integer, BookTimeItemModels>, DateHorizontalScrollView.ScrollViewListener {
	private GridView timesGridview = null;
	private TimesAdapter timesAdapter = null;
	private Button btnPay = null;
	private LinearLayout dateLinearMain = null;
	private LinearLayout bottomMainLinear = null;
	private LinearLayout lyoutContent = null;

	private String currDate = null;
	private String currTime = null;
	private String allTimeDate = null;
	private String selectType = "1";
	private String bookid = null;
	private String userId = null;
	private String doctorid = null;
	private String servertype = SERVER_TYPE_NORMAL;

	private TextView tvHospitalName = null;
	/**
	 * Price parts that setMoneyValue sums into allMoney and resetMoneyValue sets back to zero; the
	 * pay button text comes from the slot fee, not from these.
	 */
	private int serviceMoney = 0;
	private int ghMoney = 0;
	private int extrasMoney = 0;
	private int allMoney = 0;
	/**
	 * 1-based position of the selected day in bookTimeList; 1 is the first day. The arrow handlers
	 * keep it within 1..bookTimeList.size().
	 */
	private int currentIndex = 1;

	private ImageButton imgBtnLeft;
	private ImageButton imgBtnRight;
	private DateHorizontalScrollView scrollView;
	/**
	 * Pixel width of one day cell, a third of the strip, set in setTimeDatesView and used to snap
	 * fling positions; it stays zero until then.
	 */
	private int scrollItemWidth = 0;
	private View lineChoose;
	private TextView tvPrompt;

	/**
	 * Selected slot. It is null when the selected day has no slots, and the pay button then shows
	 * unable_pay.
	 */
	private BookTimeItemModels currItemTime = null;
	private DoctorDetailItemModels doctorItemModels = null;
	private LoginModels loginModels = null;
	private GetOrderModels submitModels = null;
	private GetOrderItemModels submitItemModels = null;

	private List<DoctorOrderTimeModels> bookTimeList = null;
	/**
	 * Day cells in bookTimeList order, without the two padding cells, so index i here matches
	 * bookTimeList.get(i).
	 */
	private List<View> mViewList = null; // 头部View集合
	/**
	 * Slots of the selected day; setTimesAdapter builds the grid from it.
	 */
	private List<BookTimeItemModels> mList = null;

	private static final String FOR_OTHER = "2";
	private static final String FOR_SELF = "1";
	private static final String SERVER_TYPE_NORMAL = "0";
	private static final String SERVER_TYPE_48HOUR = "1";

	/**
	 * Codes the HTTP callbacks post to mHandler so the dialog and toasts are handled in
	 * handleMessage.
	 */
	private static final int MSG_DIALOG_SUS = 1001;
	private static final int MSG_DIALOG_FAIL = 1002;
	private static final int MSG_DIALOG_NOTNET = 1003;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so view
	 * work sent here runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			// Success: dismiss the loading dialog, set the refresh flag, show the toast, open
			// payment with the returned order if there is one, and close this dialog in every
			// case.
			case MSG_DIALOG_SUS:
				loadingDialog.dismiss();

				isFreshenPages();
				submitItemModels = submitModels.getData();
				ToastShow(R.string.order_sus);

				if (submitItemModels != null) {
					Intent intent = new Intent(BespeakDialogActivity.this,
							OrderPayActivity.class);
					intent.putExtra("submitItemModels", submitItemModels);
					startActivity(intent);
				}

				finish();
				break;
			case MSG_DIALOG_FAIL:
				loadingDialog.dismiss();
				ToastShow(R.string.net_error);
				break;
			case MSG_DIALOG_NOTNET:
				loadingDialog.dismiss();
				ToastShow(R.string.not_net);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: getIntents loads bookTimeList and the login, init binds the views the
		// later calls write to, and setTimesValue sets currItemTime, which setInfo then shows.
		setContentView(R.layout.dialog_bespeak);

		getIntents();
		setWindowWidth();
		init();
		initListener();
		setTimesValue();

		setInfo();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog with no transition; returning true consumes every key code, not
		// only back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
		}
		return true;
	}

	/**
	 * 是否已登录
	 * 
	 * @return
	 */
	private boolean isLogin() {
		// Counts as logged in only when a cached login exists and its code is "0"; it also stores
		// loginModels for getLoginUserid.
		loginModels = SharedprefsUtil.getInstance().getLoginCache();

		return loginModels != null ? loginModels.getCode().equals("0") : false;
	}

	/**
	 * 获取登录用户id
	 * 
	 * @return
	 */
	private String getLoginUserid() {
		// Precondition: isLogin returned true, so loginModels is not null here.
		LoginItemModels loginItem = loginModels.getData();

		return loginItem != null ? String.valueOf(loginItem.getId()) : null;
	}

	/**
	 * Preselects the first slot of the first available day, if there is one, then builds the day
	 * strip; is48HourState is false, so the first day is shown as selected.
	 */
	private void setTimesValue() {
		if (doctorItemModels != null) {

			// 判断是否是48小时突击状态
			boolean is48HourState = false; // 状态

			if (doctorItemModels.getAvailSchedules().size() != 0) {
				if (doctorItemModels.getAvailSchedules().get(0).getTimes()
						.size() != 0) {
					currItemTime = doctorItemModels.getAvailSchedules().get(0)
							.getTimes().get(0);
				}
			}

			// 根据状态装载时间段标识
			setTimeDatesView(is48HourState);

		}
	}

	/**
	 * Shows the preselected slot's hospital and picks the price prompt by whether the doctor's
	 * hospital name contains the hospital_mark string. The pay text is set from the first day's
	 * first slot fee.
	 */
	private void setInfo() {
		if (doctorItemModels != null) {

			setHospitalContent(currItemTime);

			// 判断价格提示语
			if (doctorItemModels.getHospital().contains(
					getResources().getString(R.string.hospital_mark))) {
				tvPrompt.setText(R.string.hospital_xiehe_prompt);
			} else {
				tvPrompt.setText(R.string.hospital_other_prompt);
			}

			if (doctorItemModels.getAvailSchedules() != null) {
				List<DoctorOrderTimeModels> availList = doctorItemModels
						.getAvailSchedules();

				if (!ListUtils.isEmpty(availList) && availList.get(0) != null) {
					DoctorOrderTimeModels oneModels = availList.get(0);
					List<BookTimeItemModels> bookList = oneModels.getTimes();

					if (!ListUtils.isEmpty(bookList) && bookList.get(0) != null) {
						BookTimeItemModels oneBook = bookList.get(0);

						btnPay.setText(getResources().getString(
								R.string.pay_money, oneBook.getFee()));
					}
				}
			}
		}
	}

	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			// The doctor detail arrives as a Serializable extra under "doctoritem"; bookTimeList
			// and doctorid come from it.
			doctorItemModels = (DoctorDetailItemModels) intent
					.getSerializableExtra("doctoritem");
			bookTimeList = doctorItemModels.getAvailSchedules();
			doctorid = String.valueOf(doctorItemModels.getId());
		}

		// 判断是否登陆
		if (isLogin()) {
			userId = getLoginUserid();
		}

	}

	/**
	 * 设置窗口尺寸
	 */
	private void setWindowWidth() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets the window width to the display width so the dialog spans the screen horizontally.
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
	}

	/**
	 * 显示时间控件
	 */
	public void setTimeDatesView(boolean is48HourState) {
		// Strip width is ComUtils.getWindowSizes()[0] less twice dip2px(30), split into three
		// cells; e.g. 1080 and 90 give 900, so each cell is 300.
		final int widthScrollView = ComUtils.getWindowSizes()[0] - ComUtils.dip2px(30) * 2;

		scrollItemWidth = widthScrollView / 3;

		if (bookTimeList != null && bookTimeList.size() > 0) {

			// 设置指示线宽度
			int bookSize = bookTimeList.size();
			ComUtils.setViewWidth(lineChoose, scrollItemWidth);

			int i = 0;
			for (; i < bookSize; i++) {
				LinearLayout timeLyout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.dialog_bespeak_item_date, null);

				ComUtils.setLayoutWidth(timeLyout, scrollItemWidth);

				DoctorOrderTimeModels doctorOrderTimeModels = bookTimeList
						.get(i);

				// The first day starts selected: its texts are highlighted, currDate is set and
				// the slot grid is filled with its times.
				if (!is48HourState && i == 0) {
					// 日期
					TextView txtDate = (TextView) timeLyout
							.findViewById(R.id.txt_date);
					txtDate.setText(setDateFormate(doctorOrderTimeModels
							.getDay()));
					txtDate.setSelected(true);

					TextView txtWeek = (TextView) timeLyout
							.findViewById(R.id.txt_week);
					txtWeek.setSelected(true);
					currDate = doctorOrderTimeModels.getDay();
					txtWeek.setText(doctorOrderTimeModels.getDesc());
					// The tag carries the day model, so click handlers and setViewListState can
					// recover the day from the view.
					timeLyout.setTag(doctorOrderTimeModels);

					// 设置默认时间
					mList = doctorOrderTimeModels.getTimes();
					setTimesAdapter();
				} else {
					// 日期
					TextView txtDate = (TextView) timeLyout
							.findViewById(R.id.txt_date);
					txtDate.setText(setDateFormate(doctorOrderTimeModels
							.getDay()));

					// 星期
					TextView txtWeek = (TextView) timeLyout
							.findViewById(R.id.txt_week);
					txtWeek.setText(doctorOrderTimeModels.getDesc());
					timeLyout.setTag(doctorOrderTimeModels);
				}

				timeLyout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DoctorOrderTimeModels book = (DoctorOrderTimeModels) v
								.getTag();
						// Keeps the tapped day's 1-based index, which the scroll view and the
						// arrows use. indexOf matches by equals, so a duplicate day maps to its
						// first position.
						currentIndex = bookTimeList.indexOf(book) + 1;

						// Scrolls the strip to the tapped day, then reloads the grid with that
						// day's first slot as current, or null if the day has none.
						scrollView.setCurrentIndex(currentIndex);
						currDate = book.getDay();

						LogCom.i("zyl", "currDate--->" + currDate);
						mList = book.getTimes();
						if (mList.size() != 0) {
							currItemTime = mList.get(0);
						} else {
							currItemTime = null;
						}
						setTimesAdapter();
						setViewListState(book);

						// 重新设置左右的日期按钮状态
						resetArrowImage();
					}
				});

				dateLinearMain.addView(timeLyout);
				mViewList.add(timeLyout);
			}

			// 前后各1个View
			LinearLayout firstView = new LinearLayout(this);
			ComUtils.setLayoutWidth(firstView, scrollItemWidth);
			dateLinearMain.addView(firstView, 0);

			LinearLayout lastView = new LinearLayout(this);
			ComUtils.setLayoutWidth(lastView, scrollItemWidth);
			dateLinearMain.addView(lastView);

		} else {
			// With no days, the right arrow shows its normal image.
			imgBtnRight.setImageResource(R.drawable.ic_time_right_normal);
		}
	}

	/**
	 * 返回日期格式：yyyy-MM-dd ---〉MM月dd日
	 * 
	 * @param str
	 * @return
	 */
	private String setDateFormate(String str) {
		// Converts yyyy-MM-dd to MM月dd日; on a parse failure, including a null input, the exception
		// is swallowed and the result is an empty string.
		String dateStr = "";
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat format2 = new SimpleDateFormat("MM月dd日");
		Date d = new Date();
		try {
			d = format.parse(str);
			dateStr = format2.format(d);
		} catch (Exception e) {
		}

		return dateStr;
	}

	/**
	 * 设置医院内容
	 * 
	 * @param currItemTime
	 */
	private void setHospitalContent(BookTimeItemModels currItemTime) {
		if (currItemTime != null) {
			tvHospitalName.setText(currItemTime.getHospital());
		}
	}

	private void setTimesAdapter() {
		// A null list keeps the previous adapter; an empty one empties the grid.
		if (mList != null) {
			// A new adapter is built on every call, with all slots unchecked and this activity as
			// the slot-tap callback.
			timesAdapter = new TimesAdapter(this, mList);
			timesAdapter.setCallBackListener(this);
			timesAdapter.setAllUnchecked();

			timesGridview.setAdapter(timesAdapter);
		}
	};

	@Override
	protected void init() {
		timesGridview = (GridView) findViewById(R.id.gridview_times);

		tvHospitalName = (TextView) findViewById(R.id.tv_doctor_detail_hospital);
		bottomMainLinear = (LinearLayout) findViewById(R.id.linear_bottom_main);
		dateLinearMain = (LinearLayout) findViewById(R.id.linear_date_main);
		lyoutContent = (LinearLayout) findViewById(R.id.linear_bespea_bottom);
		scrollView = (DateHorizontalScrollView) findViewById(R.id.datescrollView_main);
		imgBtnLeft = (ImageButton) findViewById(R.id.img_btn_left);
		imgBtnRight = (ImageButton) findViewById(R.id.img_btn_right);
		btnPay = (Button) findViewById(R.id.btn_bespeak_pay);
		lineChoose = findViewById(R.id.line_choose);
		tvPrompt = (TextView) findViewById(R.id.txt_extras_title);

		mViewList = new ArrayList<View>();

		scrollView.setContext(this);
		scrollView.setHandler(mHandler);
		scrollView.setOnScrollStateChangedListener(this);

	}

	/**
	 * 设置界面不同值
	 */
	private void setMoneyValue(BookTimeItemModels time) {
		// Ignores a null slot. Otherwise it resets servertype, joins currDate and the hour into
		// allTimeDate (e.g. "d" and hour 14 give "d14"), and shows the slot fee on the pay button.
		if (time != null) {

			// 重置金额
			servertype = SERVER_TYPE_NORMAL;
			currTime = time.getHour() + "";
			allTimeDate = currDate + currTime;

			allMoney = serviceMoney + ghMoney + extrasMoney;

			btnPay.setText(getResources().getString(R.string.pay_money,
					time.getFee()));
		}
	}

	/**
	 * Zeroes the four price parts and clears bookid.
	 */
	private void resetMoneyValue() {
		serviceMoney = 0;
		ghMoney = 0;
		extrasMoney = 0;
		allMoney = 0;

		if (!TextUtils.isEmpty(bookid)) {
			bookid = null;
		}
	}

	/**
	 * 选中时，变成状态
	 * 
	 * @param book
	 */
	public void setViewListState(DoctorOrderTimeModels book) {

		setMoneyValue(currItemTime);
		setHospitalContent(currItemTime);

		boolean is48HourState = false;
		// 状态
		if (mViewList != null && mViewList.size() > 0) {
			int size = mViewList.size();

			for (int i = 0; i < size; i++) {
				// is48HourState is false here, so no cell is skipped.
				if (is48HourState && i == 0) {
					continue;
				}

				View view = mViewList.get(i);
				DoctorOrderTimeModels bookTmpModels = (DoctorOrderTimeModels) view
						.getTag();

				if (book != null && book.getDay().equals(bookTmpModels.getDay())) {
					view.findViewById(R.id.txt_date).setSelected(true);
					view.findViewById(R.id.txt_week).setSelected(true);

				} else {
					view.findViewById(R.id.txt_date).setSelected(false);
					view.findViewById(R.id.txt_week).setSelected(false);
				}
			}
		}
	}

	/**
	 * 触摸屏幕关闭页面
	 * 
	 * @param event
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		overridePendingTransition(0, 0);
		return super.onTouchEvent(event);
	}

	@Override
	protected void initListener() {
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 已经登陆
				if (!TextUtils.isEmpty(userId)) {
					if (currItemTime != null) {
						goToPay(String.valueOf(currItemTime.getId()));
					} else {
						ToastShow(R.string.unable_pay);
					}
				} else {
					startActivityForResult(new Intent(
							BespeakDialogActivity.this, LoginActivity.class),
							100);
				}
			}
		});

		// The empty listener makes the content area clickable, so taps on it are consumed and
		// don't reach onTouchEvent and close the dialog.
		lyoutContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		imgBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps one day back with a floor of 1; at 1 it goes to 0 and returns to 1.
				currentIndex = (--currentIndex) > 1 ? currentIndex : 1;
				scrollView.setCurrentIndex(currentIndex);

				resetArrowImage();
			}
		});

		imgBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps one day forward with a cap of bookTimeList.size(); with 3 days, 3 goes to
				// 4 and returns to 3.
				currentIndex = (++currentIndex) >= bookTimeList.size() ? bookTimeList
						.size() : currentIndex;
				scrollView.setCurrentIndex(currentIndex);

				resetArrowImage();
			}
		});
	}

	private void goToPay(String scheduleId) {

		// The extras come from currItemTime, currDate and doctorid, with isVip fixed to false.
		Intent intent = new Intent(BespeakDialogActivity.this,
				OrderPayActivity.class);
		intent.putExtra("scheduleId", String.valueOf(currItemTime.getId()));
		intent.putExtra("date", currDate);
		intent.putExtra("doctorId", doctorid);
		intent.putExtra("isVip", false);
		startActivity(intent);
	}

	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
		// A code of "0" with data posts success; any other code, or an unparsable result, posts
		// failure. A code of "0" with no data posts nothing.
		submitModels = GsonParse.getSubmitOrderData(result);
		if (submitModels != null && submitModels.getCode().equals("0")) {
			GetOrderItemModels submitItemModels = submitModels.getData();

			if (submitItemModels != null) {
				LogCom.d("zyl", submitItemModels.getDoctorname() + "  "
						+ submitItemModels.getMaxcoupon());
				mHandler.sendEmptyMessage(MSG_DIALOG_SUS);
			}
		} else {
			mHandler.sendEmptyMessage(MSG_DIALOG_FAIL);
		}
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
		// Tells the user whether the failure is a lost connection or a general error, based on
		// current network availability.
		boolean isNet = NetWorkUtil.isNetworkAvailable();
		if (!isNet) {
			mHandler.sendEmptyMessage(MSG_DIALOG_NOTNET);
		} else {
			mHandler.sendEmptyMessage(MSG_DIALOG_FAIL);
		}
	}

	/**
	 * 时间段点击回调
	 */
	@Override
	public void callBack(Integer index, BookTimeItemModels time) {
		// A slot tapped in the grid becomes current, and the hospital and pay text are updated;
		// null taps are ignored.
		if (time != null) {
			currItemTime = time;
			setHospitalContent(currItemTime);
			setMoneyValue(currItemTime);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Back from the login started by the pay button: the login cache is read again whatever
		// the result code, so userId is set if login succeeded.
		case 100:
			if (isLogin()) {
				userId = getLoginUserid();
			}
			LogCom.i("zyl", "时间页--->返回数据--->" + requestCode);
			break;
		default:
			break;
		}
	}

	/**
	 * pay 成功，刷新界面
	 */
	private void isFreshenPages() {
		// Sets the shared refresh flag to true if it isn't set already.
		boolean isFreshen = SharedprefsUtil.getInstance().isFreshenPage();

		if (!isFreshen) {
			SharedprefsUtil.getInstance().setFreshenPage(true);
		}
	}

	/**
	 * 当currentIndex改变后，重置指定的时间号，同时也要重新加载时间
	 */
	public void resetChooseDateIndex() {
		// Loads the day at currentIndex - 1 when currentIndex does not exceed the day count; e.g.
		// 3 with 5 days selects the third day and its first slot.
		if (bookTimeList.size() != 0 && bookTimeList.size() >= currentIndex) {
			DoctorOrderTimeModels book = bookTimeList.get(currentIndex - 1);
			
			currDate = book.getDay();
			LogCom.i("zyl", "currDate--->" + currDate);
			mList = book.getTimes();
			if (mList.size() != 0) {
				currItemTime = mList.get(0);
			} else {
				currItemTime = null;
			}
			setTimesAdapter();
			setViewListState(book);
		}
	}
	
	@Override
	public void onScrollChanged(DateHorizontalScrollView.ScrollType scrollType) {
		// Only the end of a fling is handled. The strip snaps to the nearest cell edge, rounding
		// up past half a cell. E.g. width 300 and scrollX 460 give index 1 and remainder 160 >
		// 150, so it scrolls to 600 and currentIndex becomes 3.
		if (scrollType == DateHorizontalScrollView.ScrollType.FLING) {
			// 滑动停止，自动滑到选中的位置
			int scrollX = scrollView.getScrollX();

			int index = scrollX / scrollItemWidth;
			int x = scrollX % scrollItemWidth;

			scrollView.smoothScrollTo(scrollItemWidth
					* (x > scrollItemWidth / 2 ? index + 1 : index), 0);

			// 记录当前选中的位置
			currentIndex = (x > scrollItemWidth / 2 ? index + 1 : index) + 1;

			resetChooseDateIndex();
			
			resetArrowImage();
		}
	}

	/**
	 * 重置左右的箭头状态
	 */
	private void resetArrowImage() {
		// Arrows only change when there are two or more dates. At either end that side's arrow is
		// set to normal and the other one to selected.
		if (bookTimeList.size() >= 2) {
			if (currentIndex >= bookTimeList.size()) {
				imgBtnRight.setImageResource(R.drawable.ic_time_right_normal);
				imgBtnLeft.setImageResource(R.drawable.ic_time_left_selected);
			} else if (currentIndex <= 1) {
				imgBtnLeft.setImageResource(R.drawable.ic_time_left_normal);
				imgBtnRight.setImageResource(R.drawable.ic_time_right_seleted);
			} else {
				imgBtnLeft.setImageResource(R.drawable.ic_time_left_selected);
				imgBtnRight.setImageResource(R.drawable.ic_time_right_seleted);
			}
		}
	}
}
