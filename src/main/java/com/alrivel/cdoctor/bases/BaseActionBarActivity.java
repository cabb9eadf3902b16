/*
 * Base class for action-bar activities. onCreate creates a LoadingDialog and, if isSelf was
 * already true, hides the stock title and home views and installs a custom title bar as the action
 * bar's custom view. The protected setters change the text and visibility of that bar's views.
 * Because they check their view for null, they do nothing until initTitleBar has run. Fragment
 * helpers tag fragments by class name so that openFragments can find them again. On each resume
 * and pause the class reports to the analytics agent, and on each resume it registers the cached
 * logged-in user id as the push alias.
 */
package com.alrivel.cdoctor.bases;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
public abstract class BaseActionBarActivity extends ActionBarActivity{

	/**
	 * onCreate reads this flag, so setSelfActionBar(true) must be called before super.onCreate if
	 * the custom bar should be installed there. The flag also gates both setActionbarTitle
	 * overloads.
	 */
	private boolean isSelf = false;
	/**
	 * The title bar fields stay null until initTitleBar inflates the bar.
	 */
	protected View mTitleBar =  null;
	protected TextView txtBack = null;
	protected TextView txtTitle = null;
	protected TextView txtRight = null;
	protected ImageView imgRight = null;
	protected FrameLayout imgBack = null;
	protected LinearLayout linearShareCollect = null;
	protected ImageView imgCollect = null;
	protected ImageView imgShare = null;
	protected LinearLayout linearNavigationMain = null;
	
	protected LoadingDialog loadingDialog = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is created before the title bar, so setLoadingState and setLoadingListener
		// work for the rest of the activity's life.
		loadingDialog = new LoadingDialog(this);
		if(isSelf){
			// setSelfAttribute runs first so that the custom view is enabled and the stock title
			// and home views are off when initTitleBar sets the custom view.
			setSelfAttribute();
			initTitleBar();
		}
	}
	
	@TargetApi(19)
	private  void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        // OR sets only the translucent-status bit and AND with its complement clears only that
	        // bit, so all other window flags keep their values.
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    // The changed flags apply only after the parameters are written back to the window.
	    win.setAttributes(winParams);
	}
	
	/**
	 * 设置系统头部状态栏
	 */
	protected void setSysTitleBar(){
		// The translucent-status flag exists only from API 19. The tint below is applied whatever
		// the API level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		setBarTintBG();
	}
	
	/**
	 * 设置头部背景
	 */
	protected void setBarTintBG(){
		 SystemBarTintManager tintManager  = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.main_green);
	}
	
	protected void setLoadingState(boolean isLoading){
		if(loadingDialog != null){
			loadingDialog.setIshield(isLoading);
		}
	}
	
	/**
	 * 设置加载框监听事件
	 * @param dismDialogListener
	 */
	protected void setLoadingListener(LoadingDialog.DismissDialogListener dismDialogListener){
		if(loadingDialog != null){
			loadingDialog.setDismDialogListener(dismDialogListener);
		}
	}
	
	@SuppressLint("InflateParams")
	protected void initTitleBar(){
		// Inflated with no parent; the action bar supplies the layout when the view becomes its
		// custom view.
		mTitleBar = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		txtBack = (TextView)mTitleBar.findViewById(R.id.txt_left);
		txtTitle = (TextView)mTitleBar.findViewById(R.id.txt_title);
		txtRight = (TextView)mTitleBar.findViewById(R.id.txt_right);
		
		imgBack = (FrameLayout)mTitleBar.findViewById(R.id.frame_left);
		linearShareCollect = (LinearLayout)mTitleBar.findViewById(R.id.linear_share_collect);
		imgCollect = (ImageView)mTitleBar.findViewById(R.id.img_collect);
		imgShare = (ImageView)mTitleBar.findViewById(R.id.img_share);
		imgRight = (ImageView)mTitleBar.findViewById(R.id.img_right);
		linearNavigationMain = (LinearLayout)mTitleBar.findViewById(R.id.linear_navigation_main);
		// The custom view shows only while custom display is enabled, which setSelfAttribute
		// switches on.
		getSupportActionBar().setCustomView(mTitleBar);
	}
	
	/**
	 * 设置是否显示底部导航栏
	 * @param ishow
	 */
	protected void setShowNavigation(boolean ishow){
		if(linearNavigationMain != null){
			// GONE removes the bar from layout. isRightImageView and isRight use INVISIBLE
			// instead, so the space they occupy is kept.
			linearNavigationMain.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 设置头部栏背景为透明
	 */
	protected void setTitleTransparentBg(){
		if(mTitleBar != null){
			mTitleBar.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Installs the custom bar after onCreate without changing isSelf. While isSelf is false,
	 * setActionbarTitle stays ignored and only setSelfActionbarTitle changes the title.
	 */
	protected	void setSelfActionBar(){
		setSelfAttribute();
		initTitleBar();
	}
	
	public boolean notEmptyList(List<?> mList){
		// True only for a non-null list with at least one element.
		return mList != null && mList.size() > 0;
	}
	
	/**
	 * for: 是否显示分享和收藏
	 * @param ishow
	 */
	protected void isShowShareCollect(boolean ishow){
		if(linearShareCollect != null){
			linearShareCollect.setVisibility(ishow ? View.VISIBLE : View.GONE);
		}
	} 
	
	/**
	 * for: 设置左侧头部文字
	 */
	protected void setLeftText(int txtid){
		if(txtBack != null)
			txtBack.setText(txtid);
	}
	
	/**
	 * for: 右侧头部文件
	 * @param txtid
	 */
	protected void setRightText(int txtid){
		if(txtRight != null )
			txtRight.setText(txtid);
	}

	/**
	 * for: 设置右侧ImageView
	 * @param isShow
	 */
	protected void isRightImageView(boolean isShow){
		if(imgRight != null){
			imgRight.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		}
	} 
	
	/**
	 * for: 设置图片
	 * @param imgId
	 */
	protected void setImgCollect(int imgId){
		if(imgCollect != null){
			imgCollect.setImageResource(imgId);
		}
	}
	
	/**
	 * for: 设置左侧头部是否显示
	 * @param isShow
	 */
	protected void isLeft(int isShow){
		// Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) rather than a boolean.
		if(txtBack != null)
			txtBack.setVisibility(isShow);
	}
	
	/**
	 * for: 设置左侧返回按钮是否显示
	 * @param isShow
	 */
	protected void isImgBack(boolean isShow){
		if(imgBack != null){
			imgBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * for: 右侧头部是否显示
	 * @param isShow
	 */
	protected void isRight(boolean isShow){
		if(txtRight != null )
			txtRight.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	
	public String getTxtString(EditText edit){
		// Returns null for a null field; otherwise the current text, which may be "".
		String value = null;
		if(edit != null){
			value = edit.getText().toString();
		}
		return value;
	}
	
	public void setActionbarTitle(int resid){
		if(txtTitle != null && isSelf){
			txtTitle.setText(resid);
		}
	}
	
	/**
	 * for: 自己控制是否显示
	 * @param resid
	 */
	public void setSelfActionbarTitle(int resid){
		if(txtTitle != null ){
			txtTitle.setText(resid);
		}
	}
	
	public void setActionbarTitle(String title){
		if(txtTitle != null && isSelf){
			txtTitle.setText(title);
		}
	}
	
	protected void ToastShow(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	protected void ToastShow(String txt){
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

	protected abstract void init();
	
	protected abstract void initListener();
	
	public void setSelfActionBar(boolean isSelf){
		this.isSelf = isSelf;
	}
	
	/**
	 * 是否自己定义头部工具栏
	 * @return
	 */
	public boolean isSelfActionBar(){
		return isSelf;
	}
	
	/**
	 * Empty hook for subclasses to override.
	 */
	protected void retryData(){};
	
	/**
	 * for: 设置属性
	 */
	protected void setSelfAttribute(){
		if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			// setDisplayShowTitle(false) itself calls setDisplayShowHome(false), so the title,
			// home and up views all end up off.
			setDisplayShowTitle(false);
			setDisplayShowHome(false);
		}
	}
	
	/**
	 * for: 加载框dissmiss()
	 */
	protected void setLoadingDiss(){
	
	}
	
	
	/**
	 * for, 设置logo、title是否显示
	 * @param isDisplay 是否显示
	 */
	protected void setDisplayShowTitle(boolean isDisplay){
		if(getSupportActionBar() != null){
			// Home and up visibility follow the same flag as the title.
			setDisplayShowHome(isDisplay);	
			getSupportActionBar().setDisplayShowTitleEnabled(isDisplay);
		}
	}
	/**
	 * for: 设置返回键是否显示
	 * @param isDisplay
	 */
	protected void setDisplayShowHome(boolean isDisplay){
		if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(isDisplay);
			getSupportActionBar().setDisplayShowHomeEnabled(isDisplay);
		}
	}
	
	protected void setActionBarHide(){
		if(getSupportActionBar() != null)
			getSupportActionBar().hide();
	}
	
	protected void setActionBarShow(){
		if(getSupportActionBar() != null)
			getSupportActionBar().show();
	}
	
	/**
	 * for: 用于Fragment 嵌套一个Fragment的事件
	 * @param contentId
	 * @param fromFragmentClass
	 * @param toFragmentClass
	 * @param arguments
	 */
	protected void openFragments(int contentId, Class<?> fromFragmentClass, Class<?> toFragmentClass,Bundle arguments){
		FragmentManager mManager = getSupportFragmentManager();
		// Fragments are found by their class name, the same tag that openFragments and addFragment
		// use when adding them.
		Fragment agoFragment = mManager.findFragmentByTag(fromFragmentClass.getName());
		FragmentTransaction transaction = mManager.beginTransaction();
		if(agoFragment != null){
			// The previous fragment is hidden rather than removed, so its instance and view stay
			// in the manager.
			transaction.hide(agoFragment);
		}
		Fragment currFragment = mManager.findFragmentByTag(toFragmentClass.getName());
		// A fragment already added is shown again as it is, and in that case arguments is not
		// used. Only a fragment missing from the manager is created from arguments.
		if(currFragment == null){
			Fragment fragment = Fragment.instantiate(this, toFragmentClass.getName(), arguments);
			transaction.add(contentId, fragment, toFragmentClass.getName());
		}else {
			transaction.show(currFragment);
		}
		// Putting the transaction on the back stack lets a later pop undo the hide and the add or
		// show as a single step.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	protected void replaceFragment(int contentId, Class<?> fragmentClass,Bundle arguments){
		Fragment mFragment = Fragment.instantiate(this, fragmentClass
				.getName(), arguments);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// replace is called without a tag, so findFragmentByTag in openFragments cannot find
		// fragments added here.
		transaction.replace(contentId, mFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * for: 增加一个Fragment
	 * @param contentId
	 * @param fragmentClass
	 * @param arguments
	 */
	protected void addFragment(int contentId, Class<?> fragmentClass, Bundle arguments){
		Fragment mFragment = Fragment.instantiate(this, fragmentClass
				.getName(), arguments);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(contentId, mFragment,fragmentClass.getName());
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	protected void replaceAllowingFragment(int contentId, Class<?> fragmentClass,Bundle arguments){
		Fragment mFragment = Fragment.instantiate(this, fragmentClass
				.getName(), arguments);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(contentId, mFragment);
		transaction.addToBackStack(null);
		// commitAllowingStateLoss does not throw when called after the state has been saved, but
		// the change may be lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Back finishes the activity at once and reports the key as handled, so the
        	// superclass's Back handling does not run.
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
		// The alias is registered again on every resume, so a login cached while the activity was
		// paused takes effect on return.
		setJPushValue();
	}
	
	/**
	 * for: 设置JPUSH参数
	 */
	private void setJPushValue(){
		// The push library is initialised before setAlias is called on it.
		JPushInterface.init(this);
		LoginModels loginModels = SharedprefsUtil.getInstance().getLoginCache();
		// An alias is registered only when the cached login exists and its code is "0". The alias
		// is the user id as a string.
		if(loginModels != null && loginModels.getCode().equals("0")){
			final LoginItemModels loginItem = loginModels.getData();
			if(loginItem != null && !TextUtils.isEmpty(String.valueOf(loginItem.getId()))){
				String userId = String.valueOf(loginItem.getId());
				JPushInterface.setAlias(this, userId, new TagAliasCallback() {
					
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						// The callback only logs the result code and alias; the activity keeps no
						// push state of its own.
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
