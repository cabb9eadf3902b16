package com.alrivel.cdoctor.wxapi;

import android.content.Context;

/**
 * Holds the screen a share was started from, so the share result can be told apart by where it
 * came from. The share screens set it on click and clear it after a successful share.
 */
public class ShareManager {

	private static ShareManager mInstance = null;

	private Context mContext = null;

	private ShareManager() {
	}

	public static synchronized ShareManager getInstance() {
		if (mInstance == null) {
			mInstance = new ShareManager();
		}
		return mInstance;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
}
