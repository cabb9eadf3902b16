/*
 * Shows a dialog in which the user picks one of two call-back times passed in the starting Intent
 * as a CallTimeModels. The first two entries of its data list fill the left and right radio
 * buttons. Tapping one stores that entry's calltimeid and enables the confirm button, and confirm
 * returns the id with result code 300. The doctor id and the logged-in user id are read at start.
 * getIntents must run before init, because setViewData reads the list that getIntents loads.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActivity;
import com.alrivel.cdoctor.models.CallTimeItemModels;
import com.alrivel.cdoctor.models.CallTimeModels;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.teldavex.http.api.utils.IHttpDataListener;

import java.util.List;

/**
 * 选择回访时间的对话框
 * 
 *
 */
public class CallTimeDialogActivity extends BaseActivity implements IHttpDataListener<Integer, Integer, String>{

	private ImageView imgClose = null;
	
	private Button btnConfirm = null;
	
	private RadioButton radioLeftBg = null;
	
	private RadioButton radioRightBg = null;
	
	private TextView txtLeftdate = null;
	
	private TextView txtLeftWeek = null;
	
	private TextView txtLeftTime = null;
	
	//右侧
	
	private TextView txtRightdate = null;
	
	private TextView txtRightWeek = null;
	
	private TextView txtRightTime = null;
	
	private CallTimeModels callTimeModels = null;
	
	private List<CallTimeItemModels> listModels = null;
	
	
	/**
	 * Both come from outside when the activity starts: doctorid from the Intent, userId from the
	 * login cache.
	 */
	private String doctorid = null;
	private String userId = null;
	
	private LoginModels loginModels = null;
	
	/**
	 * 选择的时间是几
	 */
	private String calltimeid = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_calltime);
		// The Intent is read before init, because setViewData inside init needs callTimeModels and
		// listModels.
		getIntents();
		setWindowWidth();
		init();
		initListener();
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
	 * 获取传递过来的值
	 */
	private void getIntents(){
		Intent intent = getIntent();
		if(intent != null){
			// The model arrives as a Serializable extra and is cast back; listModels is the same
			// list that getCallTimeId later reads again.
			callTimeModels = (CallTimeModels) intent.getSerializableExtra("callTimeModels");
			listModels = callTimeModels.getData();
			doctorid = intent.getStringExtra("doctorid");
			LogCom.d("AppLog","doctorid--->"+doctorid+"  "+callTimeModels.getMessage());
		}
		// userId stays null unless the cached login exists and its code is "0".
		if (isLogin()) {
			userId = getLoginUserid();
		}
	}
	/**
	 * 验证是否有用户登录
	 */
	private boolean isLogin(){
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		if(loginModels != null){
			// A cached login counts only when its code equals "0"; any other code is treated as
			// not logged in.
			return loginModels.getCode().equals("0");
		}
		return false;
	}
	/**
	 * 获取用户id
	 */
	private String getLoginUserid(){
		LoginItemModels  loginItem = loginModels.getData();
		if(loginItem != null){
			// The numeric id is turned into text, for example 42 becomes "42"; with no data item
			// the result is null.
			return String.valueOf(loginItem.getId());
		}
		return null;
	}

	/**
	 * 设置窗口的宽度
	 */
	private void setWindowWidth(){
		int[] windowSize = ComUtils.getWindowSize(this);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 80% of the window width; on a window 1080 px wide, that is 1080 × 0.8 =
		// 864 px.
		lp.width = (int)(windowSize[0]*0.8);
		dialogWindow.setAttributes(lp);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes, such as those outside the dialog content, close it.
		finish();
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void init() {
		imgClose = (ImageView) findViewById(R.id.img_calltime_close);
		btnConfirm = (Button) findViewById(R.id.btn_calltime_confirm);
		radioLeftBg = (RadioButton) findViewById(R.id.radio_left_bg);
		radioRightBg = (RadioButton) findViewById(R.id.radio_right_bg);
		txtLeftdate = (TextView) findViewById(R.id.txt_left_date);
		txtLeftWeek = (TextView) findViewById(R.id.txt_left_week);
		txtLeftTime = (TextView) findViewById(R.id.txt_left_time);
		txtRightdate = (TextView) findViewById(R.id.txt_right_date);
		txtRightWeek = (TextView) findViewById(R.id.txt_right_week);
		txtRightTime = (TextView) findViewById(R.id.txt_right_time);
		setViewData();
	}
	
	
	private void setViewData(){
		// At least two items are needed; with fewer, both columns keep the layout's text.
		if(callTimeModels != null && listModels != null && listModels.size() >= 2){
			CallTimeItemModels oneTime = listModels.get(0);
			txtLeftdate.setText(oneTime.getDate());
			txtLeftWeek.setText(oneTime.getDatedesc());
			txtLeftTime.setText(oneTime.getCalltime());
			CallTimeItemModels twoTime = listModels.get(1);
			txtRightdate.setText(twoTime.getDate());
			txtRightWeek.setText(twoTime.getDatedesc());
			txtRightTime.setText(twoTime.getCalltime());
		}
	}

	@Override
	protected void initListener() {
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallTimeDialogActivity.this.finish();
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCom.i("AppLog", "选择回访时间");
				Intent it = new Intent();
				it.putExtra("calltimeid", calltimeid);
				// Result code 300 carries the chosen id in the "calltimeid" extra, which may be
				// null if no time was picked.
				CallTimeDialogActivity.this.setResult(300, it);
				finish();
			}
		});
		
		radioLeftBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each handler sets both buttons by hand, so exactly one stays checked after a
				// tap.
				radioLeftBg.setChecked(true);
				radioRightBg.setChecked(false);
				// Confirm is enabled on the first selection and stays enabled after that.
				if(!btnConfirm.isEnabled()){
					btnConfirm.setEnabled(true);
				}
				calltimeid = getCallTimeId(0);
			}
		});
		
		radioRightBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				radioLeftBg.setChecked(false);
				radioRightBg.setChecked(true);
				if(!btnConfirm.isEnabled()){
					btnConfirm.setEnabled(true);
				}
				calltimeid = getCallTimeId(1);
			}
		});
	}
	
	/**
	 * 根据索引获取对应的时间ID
	 */
	private String getCallTimeId(int index){
		if(callTimeModels != null){
			List<CallTimeItemModels> data = callTimeModels.getData();
			// The same at-least-two check as setViewData keeps index 0 or 1 inside the list.
			if(data != null && data.size() >= 2){
				CallTimeItemModels callTimeItem = data.get(index);
				if(callTimeItem != null){
					return callTimeItem.getCalltimeid();
				}
			}
		}
		return null;
	}

	/**
	 * Both HTTP callbacks have empty bodies, so any response delivered to this listener is
	 * ignored.
	 */
	@Override
	public void onHttpRecvOK(Integer tag, Integer susCode, String result) {
	}

	@Override
	public void onHttpRecvError(Integer tag, Integer errorCode, String errorInfo) {
	}
}
