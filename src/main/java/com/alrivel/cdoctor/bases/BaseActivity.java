/*
 * Base class for plain activities that have no action-bar title handling. It creates a
 * LoadingDialog for subclasses in onCreate and finishes the activity on Back. It also reports
 * resume and pause to the analytics agent, and on every resume it registers the cached logged-in
 * user id as the push alias.
 */
package com.alrivel.cdoctor.bases;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.selfview.LoadingDialog;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

public abstract class BaseActivity extends Activity{

	
	protected LoadingDialog loadingDialog = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so subclasses can use it from their own onCreate onward, once
		// super.onCreate has returned.
		loadingDialog = new LoadingDialog(this);
	}
	
	public String getTxtString(EditText edit){
		String value = null;
		// Returns null for a null field; otherwise the current text, which may be "".
		if(edit != null){
			value = edit.getText().toString();
		}
		return value;
	}
	

	protected abstract void init();
	
	protected abstract void initListener();
	
	

	
	protected void ToastShow(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	protected void ToastShow(String txt){
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Back finishes the activity directly and returns true, so the superclass's Back
        	// handling does not run.
        	finish();
            result = true;
            break;

        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onResume(this);
		// Runs on every resume, so a login cached while the activity was paused sets the alias on
		// return.
		setJPushValue();
	}
	
	/**
	 * for: 设置JPUSH参数
	 */
	private void setJPushValue(){
		JPushInterface.init(this);
		LoginModels loginModels = SharedprefsUtil.getInstance().getLoginCache();
		// An alias is set only when the cached login exists and its code is "0". The user id,
		// turned into a string, becomes the alias.
		if(loginModels != null && loginModels.getCode().equals("0")){
			final LoginItemModels loginItem = loginModels.getData();
			if(loginItem != null && !TextUtils.isEmpty(String.valueOf(loginItem.getId()))){
				String userId = String.valueOf(loginItem.getId());
				LogCom.i("zyl", "userId--->" + userId);
				JPushInterface.setAlias(this, userId, new TagAliasCallback() {
					
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						// The callback only logs the result; nothing in the activity depends on
						// it.
						LogCom.d("zyl", "PushApplication +++  arg0 = " + responseCode + ", arg1 = " + alias);
					}
				});
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
