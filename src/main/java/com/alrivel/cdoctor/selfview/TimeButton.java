/*
 * Turns a button into a countdown for sending a verification code: a click starts it only if the
 * string from the GetDataListener passes ComUtils.isMobileNO. A java.util.Timer fires once per
 * second on its own thread and only posts a message; the Handler then shows the remaining seconds,
 * lowers time, and at the end re-enables the button and the optional phone EditText.
 * onDestroy(true) stores the remaining time and the wall-clock time in
 * AlrivelApplication.mapTimes, and a later onCreate resumes from them.
 */
package com.alrivel.cdoctor.selfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alrivel.cdoctor.AlrivelApplication;
import com.alrivel.cdoctor.listeners.GetDataListener;
import com.alrivel.cdoctor.utils.ComUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这是一个可以在内部实现倒计时的按钮，不需要在外部进行倒计时的代码编写， 
 * 使用方法就跟普通的Button一摸一样,如果需要在倒计时页面摧毁或者假死的情况下继续倒计时，
 * 请在Activity的onDestroy和onCreate中加以数据保存的代码 
 * 
 * 可使用setTextAfter(String)和setTextBefore(String)这两个方法来分别设置倒计时后缀和初始文字
 * 
 */

public class TimeButton extends Button implements View.OnClickListener{
	/**
	 * Length in milliseconds; initTimer copies it into time, so a change applies only to the next
	 * countdown.
	 */
	private long mLenght = 60 * 1000;// 默认60s的倒计时
	private String mTextafter = "秒";
	private String mTextbefore = "发送验证码";

	/**
	 * Keys into AlrivelApplication.mapTimes, written by onDestroy and read back by onCreate.
	 */
	private final String TIME = "time";
	private final String CTIME = "ctime";
	private GetDataListener<String> getListener = null;
	private OnClickListener mOnclickListener;
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Remaining milliseconds, lowered by the handler and saved by onDestroy.
	 */
	private long time;
	private EditText phoneInputEdit = null;

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this reaches super.setOnClickListener through the override below.
		setOnClickListener(this);
	}

	public void setPhoneInputEdit(EditText phoneInputEdit){
		this.phoneInputEdit = phoneInputEdit;
	}

	public TimeButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void setGetListener(GetDataListener<String> getListener){
		this.getListener = getListener;
	}

	/**
	 * Returns null when no listener is set, which onClick treats like an empty number.
	 */
	private String onGetListener(){
		String getStr = null ;
		if(getListener != null)
			getStr = getListener.getData();
		return getStr ;
	}


	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Shows the value first, then subtracts, so 60000 displays 60 down to 0; the tick that
		// shows 0 leaves time at -1000, which ends the countdown.
		public void handleMessage(android.os.Message msg) {
			TimeButton.this.setText(time / 1000 + mTextafter);
			time -= 1000;
			if (time < 0) {
				TimeButton.this.setEnabled(true);
				if(phoneInputEdit != null){
					phoneInputEdit.setEnabled(true);
				}
				TimeButton.this.setText(mTextbefore);
				clearTimer();
			}
		}
	};

	/**
	 * A cancelled Timer cannot be scheduled again, so each countdown builds a new Timer and task.
	 */
	private void initTimer() {
		time = mLenght;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Log.e("zyl",String.valueOf(time/1000));
				// Runs on the Timer's thread, so it only posts a message and leaves the view work
				// to handleMessage.
				handler.sendEmptyMessage(0x01);
			}
		};
	}

	/**
	 * The null checks let this run when nothing is scheduled, for example onDestroy before any
	 * click.
	 */
	private void clearTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The constructors' own registration goes to super; any other listener is kept and called
		// from onClick instead.
		if (l instanceof TimeButton) {
			super.setOnClickListener(l);
		} else {
			this.mOnclickListener = l;
		}
	}

	@Override
	public void onClick(View v) {
		// The outside listener runs on every click, before the number check.
		if(mOnclickListener != null)
			mOnclickListener.onClick(v);
		String getStr = onGetListener();
		if(!TextUtils.isEmpty(getStr)){
			// If the string is empty or not a mobile number, nothing starts and the button stays
			// enabled.
			if(ComUtils.isMobileNO(getStr)){//验证是否为手机号
				initTimer();
				this.setText(time / 1000 + mTextafter);
				this.setEnabled(false);
				// A delay of 0 makes the first tick immediate, so the starting number is shown
				// twice in a row.
				timer.schedule(timerTask, 0, 1000);
			}
		}
	}

	/**
	 * isSave stores the remaining time and the current wall-clock time so onCreate can subtract
	 * the time that has passed since.
	 */
	public void onDestroy(boolean isSave) {
		if(isSave){
			if(AlrivelApplication.mapTimes == null){
				AlrivelApplication.mapTimes = new HashMap<String, Long>();
			}
			AlrivelApplication.mapTimes.put(TIME, time);
			AlrivelApplication.mapTimes.put(CTIME, System.currentTimeMillis());
		}
		clearTimer();
		Log.e("zyl","onDestroy");
	}

	public void onCreate(Bundle bundle) {
		if(AlrivelApplication.mapTimes != null && AlrivelApplication.mapTimes.size() >0){
			// 已过去的时间减去保存时剩余的时间，不大于0表示倒计时尚未结束
			long time = System.currentTimeMillis() - AlrivelApplication.mapTimes.get(CTIME)-AlrivelApplication.mapTimes.get(TIME);
			// Cleared so the saved state is restored only once.
			AlrivelApplication.mapTimes.clear();
			if(time<=0){
				initTimer();
				// Negates the sum back into the remaining milliseconds, overwriting the length
				// that initTimer set.
				this.time = Math.abs(time) ;
				timer.schedule(timerTask, 0, 1000);
				this.setText(this.time / 1000 + mTextafter);
				this.setEnabled(false);
			}
		}
	}

	/**
	 * 设置倒计时时长（毫秒）
	 * @param lenght 需要设置的值 默认60s
	 * @return 返回当前的TimeButton
	 */
	public TimeButton setLenght(long lenght) {
		mLenght = lenght;
		return this;
	}
	
	/**
	 * 设置后缀
	 * @param textAfter 需要的后缀
	 * @return 返回当前的TimeButton
	 */
	public TimeButton setTextAfter(String textAfter) {
		// Read only when the text is next set, so a running countdown picks it up on its next
		// tick.
		this.mTextafter = textAfter;
		return this;
	}

	/**
	 * 初始值
	 * @param textBefore 需要设置的初始值
	 * @return 返回当前的TimeButton
	 */
	public TimeButton setTextBefore(String textBefore) {
		this.mTextbefore = textBefore;
		this.setText(mTextbefore);
		return this;
	}

}
