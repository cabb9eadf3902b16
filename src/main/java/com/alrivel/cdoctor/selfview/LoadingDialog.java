/*
 * Modal loading dialog built on DialogBase with the dialog_loading layout. The constructor sizes
 * the window from the screen width and blocks outside touches and normal cancel. The key listener
 * then decides what the back key does: while ishield is true the key is swallowed, and when it is
 * false the key dismisses the dialog and notifies the registered DismissDialogListener.
 */
package com.alrivel.cdoctor.selfview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.utils.ComUtils;

/**
 * @ClassName:LoadingDialog
 * @Description:(loading提示框)
 */
public class LoadingDialog extends DialogBase{

	/**dialog是否屏蔽返回键(默认是屏蔽的)**/
	private boolean ishield = true;
	
	/**
	 * Optional callback run after a back-key dismissal; when null, nobody is notified.
	 */
	private DismissDialogListener dismDialogListener = null;
	
	 /** 
     * 实例一个loading提示框 
     * @param context 
     */
 	public LoadingDialog(Context context) {
 		super(context, R.layout.dialog_loading, R.style.Dialog_Style);
 		setDialogAttributes();
 	}
 	
 	public boolean isIshield() {
		return ishield;
	}

	public void setIshield(boolean ishield) {
		this.ishield = ishield;
	}
	
	public void setDismDialogListener(DismissDialogListener dismDialogListener) {
		this.dismDialogListener = dismDialogListener;
	}
	
	/**由加载框来隐藏**/
	private void onDismDialogListener(){
		if(dismDialogListener != null){
			dismDialogListener.callDismiss();
		}
	}
	
	@Override
	public void initDialogViews(View dialog) {
		
	}

	@Override
	public void setDialogListeners() {
		
	}
	
	/**设置弹出对话框的属性**/
	private void setDialogAttributes(){
		// The cast throws ClassCastException unless the context given to the constructor is an
		// Activity.
		int [] size = ComUtils.getWindowSize((Activity) mContext);
		Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both sides come from size[0]: a 1080 px screen width gives a window 540 wide and 648
        // tall.
        lp.width = (int) (size[0]*0.5);
        lp.height = (int) (size[0]*0.6);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);//防止点击外部区域使对话框消失
        setOnKeyListener(keylistener);//屏蔽返回键
        // With cancel disabled, the key listener below is the only back-key path that can close
        // this dialog.
        setCancelable(false);//不可以通过点击返回键取消
       
	}
	
	/** 处理返回键的监听  */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener()
    {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean result = false;
			//避免重复点击
			 if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				 if(!isIshield()){
					 dismiss();
					 onDismDialogListener();
				 }
				// Returns true whether or not it dismissed, so a shielded back press is still
				// consumed.
				result = true;
			 }	
			return result;
		}
    };
    
  	public interface DismissDialogListener {
  	
  		public void callDismiss();
  	}

}
