/*
 * Shows the layout given by layID as a dialog centred on the screen. It uses the same style
 * resource and window setup steps as BottomDialog except for gravity, and both hooks stay empty.
 */
package com.alrivel.cdoctor.selfview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alrivel.cdoctor.R;

/**
 * dailog 居中显示
 */
public class CenterDialog extends DialogBase {

	
	public CenterDialog(Context context, int layID) {
		super(context, layID, R.style.MyDialogStyleBottom);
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
		// Centred vertically, while setLayout below still stretches the dialog to the full screen
		// width.
		window.setGravity(Gravity.CENTER);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

}
