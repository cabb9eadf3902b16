/*
 * Stand-in for the Android-PickerView widget (com.bigkoo.pickerview.OptionsPickerView), which no
 * registry here serves: a small working picker. show() opens a dialog with the title that lists
 * the first-level options, the selected one checked; tapping an option closes the dialog and
 * calls the listener back with its index. Only one level is shown (the app passes no second or
 * third level), so the second and third indexes are always 0; cyclic scrolling does not apply to
 * a list.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class OptionsPickerView<T> {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3);
	}

	private final Context mContext;
	private String mTitle = null;
	private ArrayList<T> mOptions = new ArrayList<T>();
	private int mSelected = 0;
	private boolean mCancelable = true;
	private OnOptionsSelectListener mListener = null;
	private AlertDialog mDialog = null;

	public OptionsPickerView(Context context) {
		mContext = context;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
			ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
		mOptions = options1 != null ? options1 : new ArrayList<T>();
	}

	public void setCyclic(boolean cyclic) {
	}

	public void setSelectOptions(int option1) {
		mSelected = option1;
	}

	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		mListener = listener;
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	public void show() {
		String[] labels = new String[mOptions.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.valueOf(mOptions.get(i));
		}
		int checked = (mSelected >= 0 && mSelected < labels.length) ? mSelected : -1;
		mDialog = new AlertDialog.Builder(mContext)
				.setTitle(mTitle)
				.setCancelable(mCancelable)
				.setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSelected = which;
						dialog.dismiss();
						if (mListener != null) {
							mListener.onOptionsSelect(which, 0, 0);
						}
					}
				})
				.create();
		mDialog.show();
	}

	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
