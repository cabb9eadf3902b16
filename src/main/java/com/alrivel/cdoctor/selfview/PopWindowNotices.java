/*
 * Top notice popup that drops down under an anchor view at full screen width. Its single clickable
 * area records an analytics event, opens ConsultantDoctorActivity when a cached login has user
 * data or LoginActivity otherwise, asks the Handler to hide the red point, and closes the popup.
 * Every dismissal, whether from that click or from touching outside, sends MSG_HANDLER_DISARROW to
 * the same Handler. setmHandler therefore has to be called for the host to receive either message.
 * recomStatus, when set, is passed as an extra to the consultant screen.
 */
package com.alrivel.cdoctor.selfview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.activity.ConsultantDoctorActivity;
import com.alrivel.cdoctor.activity.LoginActivity;
import com.alrivel.cdoctor.fragments.DepartMainFragment;
import com.alrivel.cdoctor.models.LoginModels;
import com.alrivel.cdoctor.sharedprefs.SharedprefsUtil;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName:PopWindowNotices
 * @Description:(顶部通知提示框)
 */
public class PopWindowNotices implements View.OnClickListener{

	private Activity mParent = null;
	
	private RelativeLayout relatMian = null;
	private TextView txtXiaoguiziRightNotices = null;
	private View mainView = null;
    private PopupWindow popupWindow = null;
    /**
     * -1 means unset; startActivitys adds the recom_status extra only for other values.
     */
    private int recomStatus = -1;
    private LoginModels loginModels = null;
    
    /**
     * Receives both message codes; while null, the messages are dropped.
     */
    private Handler mHandler = null;
	
	public PopWindowNotices(Activity parent) {
		this.mParent = parent;
		mainView = initMenuView(parent);
		// The view is inflated first so that the popup can wrap mainView.
		popupWindow = getPopupWindows(mainView);
	}
	
	public int getRecomStatus() {
		return recomStatus;
	}

	public void setRecomStatus(int recomStatus) {
		this.recomStatus = recomStatus;
	}
	
	/**注测handler消息**/
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	private void sendHandlers(){
		if(mHandler != null){
			mHandler.sendEmptyMessage(DepartMainFragment.MSG_HANDLER_DISARROW);
		}
	}
	
	private void sendHideRedPoint(){
		if(mHandler != null){
			mHandler.sendEmptyMessage(DepartMainFragment.MSG_HANDLER_RED_POINT);
		}
	}
	
	private PopupWindow getPopupWindows(View mainView) {
		int[] size = ComUtils.getWindowSize(mParent);
		final PopupWindow tmpWindow = new PopupWindow(mainView,
				size[0], LayoutParams.WRAP_CONTENT);
		// Setting a background, even an empty BitmapDrawable, is what lets older Android versions
		// dismiss the popup on outside touches and the back key.
		tmpWindow.setBackgroundDrawable(new BitmapDrawable());
		tmpWindow.setFocusable(true);// 需要获取焦点才能接收点击事件
		tmpWindow.setTouchable(true);// 可点击
		tmpWindow.setOutsideTouchable(true);
		// Runs on every dismissal, whatever caused it.
		tmpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				sendHandlers();
			}
		});
		return tmpWindow;
	}
	
	/**隐藏PopupWindow**/
	public void dismissPopu(){
		// The isShowing check makes repeated calls harmless.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	/**显示PopupWindow**/
	public void showPopu(View parent){
		if(popupWindow != null){
			// Offsets 0,0 place the popup's top-left corner directly under the anchor's
			// bottom-left corner.
			popupWindow.showAsDropDown(parent, 0, 0);
		}
	}
	
	/** 初始化下拉框的视图 **/
	@SuppressLint("InflateParams")
	private View initMenuView(Activity mParent) {
		// Inflated without a parent so the PopupWindow can take ownership of the view; the root's
		// layout params from the XML are not applied.
		View menuView = mParent.getLayoutInflater().inflate(R.layout.popwindow_notices, null);
		
		relatMian = (RelativeLayout)menuView.findViewById(R.id.relat_xiaoguizi_right_mian);
		relatMian.setOnClickListener(this);
		
		txtXiaoguiziRightNotices = (TextView)menuView.findViewById(R.id.txt_xiaoguizi_right_notices);
		
		return menuView;
	}
	
	/**设置右侧通知内容**/
	public void setNoticesTxt(int resid){
		// resid is a string resource id, not the text itself.
		if(txtXiaoguiziRightNotices != null){
			txtXiaoguiziRightNotices.setText(resid);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		// Logged-in users open ConsultantDoctorActivity, others LoginActivity. MSG_HANDLER_RED_POINT
		// is sent and the popup closed in both cases, even with no parent, and that dismissal also
		// sends MSG_HANDLER_DISARROW.
		case R.id.relat_xiaoguizi_right_mian:
			LogCom.i("devtag", "小桂子通知~！");
			if(mParent != null){
				MobclickAgent.onEvent(mParent, "home_help");
				String userId = getLoginUserid();
				if(!TextUtils.isEmpty(userId)){  // 已经登录 
					startActivitys(ConsultantDoctorActivity.class);
				}else{   // 未登录
					mParent.startActivity(new Intent(mParent, LoginActivity.class));
				}
			}
			sendHideRedPoint();
			dismissPopu();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the cache on each call, so the login state at click time decides the target. Returns
	 * null when there is no cached login or no data; otherwise returns the text form of the id.
	 * The loginModels field is overwritten as a side effect.
	 */
	private String getLoginUserid(){
		String userId = null;
		loginModels = SharedprefsUtil.getInstance().getLoginCache();
		if(loginModels != null && loginModels.getData() != null){
			userId = String.valueOf(loginModels.getData().getId());
		}
		return userId;
	}
	
	/**跳转页面**/
	private void startActivitys(Class<?> myClass){
		Intent it = new Intent(mParent, myClass);
		LogCom.i("devtag", "recomStatus--->"+recomStatus);
		// With the default -1 no extra is sent; after setRecomStatus(3) the intent carries
		// recom_status=3.
		if(recomStatus != -1){
			it.putExtra("recom_status", recomStatus);
		}
		mParent.startActivity(it);
	}
}
