/*
 * Shows the layout given by layID as a dialog docked to the bottom of the screen. The constructor
 * applies the window settings right after the DialogBase constructor runs, and both hooks stay
 * empty.
 */
package com.alrivel.cdoctor.selfview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alrivel.cdoctor.R;

/**
 * dailog 最底层
 */
public class BottomDialog extends DialogBase {
	
	private Context mContext;
	
	public BottomDialog(Context context, int layID) {
		super(context, layID, R.style.MyDialogStyleBottom);
		this.mContext = context;
		setDialogAttributes();
	}

	@Override
	public void initDialogViews(View view) {
	}

	@Override
	public void setDialogListeners() {
		
	}
	
	private void setDialogAttributes() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.windowAnimations = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.BOTTOM);
		// Full width, with height wrapped to the content, so the dialog forms a strip along the
		// bottom edge.
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

}
