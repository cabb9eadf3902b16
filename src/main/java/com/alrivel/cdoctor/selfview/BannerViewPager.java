package com.alrivel.cdoctor.selfview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the departments page's banner (depart_main_fragment).
 */
public class BannerViewPager extends ViewPager {

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
