/*
 * Hosts one of two fragments in R.id.frame_main, chosen by a recommendation status. Status -1 (no
 * extra) or 0 shows SubmitInfoFragment, and any other value shows RecomDoctorFragment with the
 * status as its argument. The first status comes from the "recom_status" intent extra. It can
 * change later through mHandler messages, either posted by code holding getMainHandler or sent by
 * the broadcast receiver after it parses push extras. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.alrivel.cdoctor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.fragments.RecomDoctorFragment;
import com.alrivel.cdoctor.fragments.SubmitInfoFragment;
import com.alrivel.cdoctor.models.RedPointDataModels;
import com.alrivel.cdoctor.parse.GsonParse;
import com.alrivel.cdoctor.utils.LogCom;

//小桂子入口
@SuppressLint("HandlerLeak")
public class ConsultantDoctorActivity extends BaseActionBarActivity{

	/**
	 * Message codes that mHandler handles; they are public so code holding getMainHandler can post
	 * them.
	 */
	public final static int MSG_SUS = 101;
	public final static int MSG_INIT_STATUS = 102;
	public final static int MSG_CANCEL = 103;
	public final static int MSG_PUSH_RED_POINT_SUS = 104;
	
	/**
	 * Argument keys: IS_SUS carries the int status for RecomDoctorFragment, and IS_CACHE carries a
	 * boolean for SubmitInfoFragment.
	 */
	public final static String IS_SUS = "iSus";
	public final static String IS_CACHE = "isCache";
	private final static int DEF = -1;
	private int recomStatus = DEF;
	
	private RedPointDataModels redPointDataModels = null;
	
	private MessageReceiver mMessageReceiver = null;
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			final int what = msg.what;
			Bundle arguments = null;
			switch(what) {
			case MSG_SUS:
				arguments = new Bundle();
				// MSG_SUS always shows the recommendation fragment with status 1, whatever the
				// earlier status was.
				recomStatus = 1;
				arguments.putInt(IS_SUS, recomStatus);
				replaceAllowingFragment(R.id.frame_main, RecomDoctorFragment.class, arguments);	
				break;
			// MSG_INIT_STATUS and MSG_CANCEL both show the submit fragment; they differ only in
			// IS_CACHE, false here and true for cancel.
			case MSG_INIT_STATUS:
				final Bundle arguInit = new Bundle();
				arguInit.putBoolean(IS_CACHE, false);
				replaceAllowingFragment(R.id.frame_main, SubmitInfoFragment.class, arguInit);
				break;
			case MSG_CANCEL:
				final Bundle argumentsCancel = new Bundle();
				argumentsCancel.putBoolean(IS_CACHE, true);
				replaceAllowingFragment(R.id.frame_main, SubmitInfoFragment.class, argumentsCancel);
				break;
				
			case MSG_PUSH_RED_POINT_SUS:
				// The receiver sets redPointDataModels just before posting this message; the
				// pushed status replaces recomStatus and the fragment is chosen again.
				if (redPointDataModels != null) {
					recomStatus = redPointDataModels.getRecomStatus();
					setCurrFragements();
				}
				break;
			default:
				break;
			}
		};
	};
	
	public Handler getMainHandler() {
		return mHandler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSelfActionBar(true);
		super.onCreate(savedInstanceState);
		// Registered before the layout is set so pushes that arrive while the screen is open are
		// caught.
		registerMessageReceiver();
		getIntents();
		ishowRightBtn(false);
		isLeft(View.GONE);
		isImgBack(true);
		setActionbarTitle(R.string.xiaoguizi_txt);
		setContentView(R.layout.consultant_doctor_page);
		init();
		initListener();
	}
	
	private void getIntents() {
		final Intent it = getIntent();
		if (it != null) {
			recomStatus = it.getIntExtra("recom_status", DEF);
		}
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
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the null check covers a receiver that was never
		// created.
		unMessageregisterReceiver();		
	}
	
	private void ishowRightBtn(boolean ishow) {
		isRight(ishow);
		if (ishow) {
			setRightText(R.string.finish_order);	
		}
	}

	@Override
	protected void init() {
		setCurrFragements();
	}
	
	private void setCurrFragements() {
		// Example: status 2 replaces the frame with RecomDoctorFragment carrying IS_SUS=2, while
		// -1 or 0 shows SubmitInfoFragment with no arguments.
		switch(recomStatus) {
		case DEF:
		case 0:
			replaceAllowingFragment(R.id.frame_main, SubmitInfoFragment.class, null);
			break;
		default:
			Bundle arguments = new Bundle();
			arguments.putInt(IS_SUS, recomStatus);
			replaceAllowingFragment(R.id.frame_main, RecomDoctorFragment.class, arguments);	
			break;
		}
	}

	@Override
	protected void initListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("zyl", "小桂子咨询入口页-->返回键");
				finish();
			}
		});
	}
	
	private void unMessageregisterReceiver() {
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
	}
	
	//推送消息接收入口
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority lets this receiver get the ordered broadcast before lower-priority
		// receivers of the same action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.alrivel.cdoctor.MESSAGE_RECEIVED_ACTION");
		registerReceiver(mMessageReceiver, filter);
	}
	
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.alrivel.cdoctor.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				// The "extras" string is parsed into red-point data; empty extras or a failed
				// parse post nothing.
				final String extras = intent.getStringExtra("extras");
				if (!TextUtils.isEmpty(extras)) {
					redPointDataModels = GsonParse.getPushRedPointData(extras);
					if (redPointDataModels != null) {
						mHandler.sendEmptyMessage(MSG_PUSH_RED_POINT_SUS);
						LogCom.i("zyl", "extras---->redPoint--->reddot--->" + redPointDataModels.getHasRedDot() + "  recomstatus--->" + redPointDataModels.getRecomStatus());
					}
				}
			}
		}
	}
	
  }
