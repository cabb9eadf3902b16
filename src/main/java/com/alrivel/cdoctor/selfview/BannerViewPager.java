package com.alrivel.cdoctor.selfview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for a banner that sits inside a scrolling page: a mostly sideways drag stays with the
 * banner, so the page around it does not take the touch away, while a mostly vertical drag is
 * left to the page.
 */
public class BannerViewPager extends ViewPager {

	private float mDownX = 0;
	private float mDownY = 0;

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				getParent().requestDisallowInterceptTouchEvent(dx >= dy);
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
