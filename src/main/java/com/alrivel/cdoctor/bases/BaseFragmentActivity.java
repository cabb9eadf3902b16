/*
 * Provides an abstract activity base that creates a loading dialog and can tint the status bar. It
 * offers fragment navigation on the support fragment manager, plus toast and text helpers. On
 * every resume it reports to the Umeng analytics agent and sets up JPush again, using the cached
 * login user's id as the alias. The Back key finishes the activity directly. Subclasses implement
 * init and initListener.
 */
package com.alrivel.cdoctor.bases;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.LoginItemModels;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.selfview.LoadingDialog;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.LogCom;
import com.alrivel.cdoctor.utils.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected LoadingDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog exists only after this line, so setLoadingState and setLoadingListener do
		// nothing if called earlier, because of their null checks.
		loadingDialog = new LoadingDialog(this);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected void setSysTitleBar(){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true);
		}
		// The tint is applied whatever the API level; only the translucency is gated by version.
		setBarTintBG();
	}

	protected void setBarTintBG(){
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.main_green);//通知栏所需颜色
	}



	/**
	 * 初始化组件
	 */
	protected abstract void init();

	/**
	 * 设置组件监听
	 */
	protected abstract void initListener();

	/**
	 * Forwards the state to the dialog when the dialog has been created.
	 */
	protected void setLoadingState(boolean isLoading) {
		if (loadingDialog != null)
			loadingDialog.setIshield(isLoading);
	}

	protected void setLoadingListener(LoadingDialog.DismissDialogListener dismDialogListener) {
		if (loadingDialog != null)
			loadingDialog.setDismDialogListener(dismDialogListener);
	}

	protected void retryData() {

	}
	/**
	* 设置加载取消后是否返回上一层
	*/
	protected void setLoadingDiss() {

	};

	/** 判断列表是否不为空 */
	public boolean notEmptyList(List<?> mList) {
		// Null or empty gives false, the same as isNotEmptyList in the fragment base.
		return mList != null && mList.size() > 0;
	}

	/**
	 * 得到edittext的值
	 * 
	 * @param edit
	 * @return
	 */
	public String getTxtString(EditText edit) {
		String value = null;
		if (edit != null) {
			value = edit.getText().toString();
		}
		return value;
	}

	protected void ToastShow(int resId) {
		// The activity is its own context, so no attachment check is needed, unlike in the
		// fragment version.
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	protected void ToastShow(String txt) {
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same pattern as the fragment version: hide the fragment tagged with the source class name,
	 * then show the target if its tag exists or add a new instance under that tag.
	 */
	protected void openFragments(int contentId, Class<?> fromFragmentClass,
			Class<?> toFragmentClass, Bundle arguments) {
		FragmentManager mManager = getSupportFragmentManager();
		Fragment agoFragment = mManager.findFragmentByTag(fromFragmentClass
				.getName());
		FragmentTransaction transaction = mManager.beginTransaction();
		if (agoFragment != null)
			transaction.hide(agoFragment);
		Fragment currFragment = mManager.findFragmentByTag(toFragmentClass
				.getName());
		if (currFragment == null) {

			Fragment fragment = Fragment.instantiate(this,
					toFragmentClass.getName(), arguments);
			transaction.add(contentId, fragment, toFragmentClass.getName());

		} else {
			transaction.show(currFragment);
		}
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 替换fragment
	 * 
	 * @param contentId
	 * @param fragmentClass
	 * @param arguments
	 */
	protected void replaceFragment(int contentId, Class<?> fragmentClass,
			Bundle arguments) {
		Fragment mFragment = Fragment.instantiate(this, fragmentClass.getName(),
				arguments);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Tagged with the class name, unlike the fragment base's replaceFragment, so openFragments
		// can later find this instance.
		transaction.replace(contentId, mFragment, fragmentClass.getName());
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 添加fragment
	 * 
	 * @param contentId
	 * @param fragmentClass
	 * @param arguments
	 */
	protected void addFragment(int contentId, Class<?> fragmentClass,
			Bundle arguments) {
		Fragment mFragment = Fragment.instantiate(this,
				fragmentClass.getName(), arguments);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Also tagged by class name, so openFragments can later find this instance as a source or
		// a target.
		transaction.add(contentId, mFragment, fragmentClass.getName());
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 允许在Activity 处于状态保存之后进行Fragment更改
	 * 
	 * @param contentId
	 * @param fragmentClass
	 * @param arguments
	 */
	protected void replaceAllowingFragment(int contentId,
			Class<?> fragmentClass, Bundle arguments) {
		Fragment mFragment = Fragment.instantiate(this, fragmentClass.getName(),
				arguments);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(contentId, mFragment);
		transaction.addToBackStack(null);
		// Untagged, and committed even after state has been saved, so the change may be lost if
		// the state is restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish() and consumes the event before super runs, so the whole activity
		// closes even when fragments are on the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(BaseFragmentActivity.this);
		// Runs on every resume, so the push alias is set again each time the activity comes to the
		// front.
		setJPushValue();
	}

	//初始化jpush，并将已登录用户的id设为推送别名
	private void setJPushValue(){
		JPushInterface.init(this);
		LoginModels loginModels = SharedprefsUtil.getInstance().getLoginCache();
		if (null != loginModels) {
			// Only a cached login whose code is "0" sets an alias; without a cache or with another
			// code, push is initialised but no alias is set.
			if (loginModels.getCode().equals("0")) {
				LoginItemModels loginItem = loginModels.getData();
				if (null != loginItem
						&& !TextUtils.isEmpty(String.valueOf(loginItem.getId()))) {
					//有用户信息的对应id
					String userId= String.valueOf(loginItem.getId());

					// The user id converted to a string becomes the push alias for this device.
					JPushInterface.setAlias(this, userId,
							new TagAliasCallback() {

								@Override
								public void gotResult(int responseCode, String alias,
													  Set<String> tags) {
									// The callback only logs the response code and alias; a failed
									// result is not retried here.
									LogCom.d("dbg",
											"PushApplication +++  arg0 = " + responseCode
													+ ", arg1 = " + alias);

								}
							});
				}
			}

		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(BaseFragmentActivity.this);
	}

	
	@Override
	protected void onDestroy() {
		// Adds nothing beyond the superclass.
		super.onDestroy();
	}
}
