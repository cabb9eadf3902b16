/*
 * Builds a banner pager from the UpdateItemModels list passed in the arguments under "updateItem",
 * with one BannerItemFragment per item, held by a FragmentsAdapter on the child fragment manager.
 * When there are two or more pages it also adds a row of dot views with the first one selected. A
 * page-change listener keeps the dot at the current page index selected. The list is read in
 * onCreate; onCreateView then finds the views, builds the pages and dots, attaches the listener
 * and sets the adapter, in that order.
 */
package com.alrivel.cdoctor.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.FragmentsAdapter;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.models.UpdateItemModels;
import com.alrivel.cdoctor.utils.LogCom;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现广告栏列表功能 fragment
 */
public class BannerFragment extends BaseFragment {
	private View mRootView = null;
	private ViewPager mViewPager = null;
	private LinearLayout bannerPointMian = null;

	private List<BaseFragment> mFragments = null;
	private FragmentsAdapter mAdapter = null;

	private List<UpdateItemModels> banner = null;
	private List<TextView> pointList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, or with no list in them, the pager gets an adapter over an empty page
		// list.
		Bundle bundle = getArguments();
		if (bundle != null) {
			banner = (List<UpdateItemModels>) bundle
					.getSerializable("updateItem");
			if (banner != null) {
				LogCom.d("zyl", "BannerFragment--->"
						+ banner.size());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.banner_page);
		initViews(mRootView);
		return mRootView;
	}

	@Override
	protected void initViews(View mRootView) {
		if (mRootView != null) {
			mViewPager = (ViewPager) mRootView
					.findViewById(R.id.viewpager_banner_main);
			bannerPointMian = (LinearLayout) mRootView
					.findViewById(R.id.linear_banner_point_mian);

			initFragments();
			setViewsListener();
			mViewPager.setAdapter(mAdapter);
		}
	}

	private void initFragments() {
		if (mFragments == null) {
			mFragments = new ArrayList<BaseFragment>();
		}

		if (banner != null && banner.size() > 0) {
			int size = banner.size();
			for (int i = 0; i < size; i++) {
				UpdateItemModels bannerModels = banner.get(i);
				mFragments.add(new BannerItemFragment(bannerModels));
			}

			int fragmentSize = mFragments.size();
			// The condition amounts to two or more pages, so a single page gets no dots.
			if (fragmentSize > 0 && fragmentSize > 1) {
				setPointView(fragmentSize);
			}
		}
		mAdapter = new FragmentsAdapter(getChildFragmentManager(), mFragments);
	}

	private void setPointView(int size) {
		// Needs bannerPointMian, which initViews finds before initFragments runs; size 3 adds
		// three dots in page order, with index 0 selected.
		if (size > 0 && bannerPointMian != null) {
			pointList = new ArrayList<TextView>();
			for (int i = 0; i < size; i++) {
				TextView child = getPointViews(i);
				pointList.add(child);
				bannerPointMian.addView(child);
			}
		}
	}

	private TextView getPointViews(int index) {
		TextView point = new TextView(getActivity());
		point.setBackgroundResource(R.drawable.btn_point_selector);
		if (index == 0) {
			point.setSelected(true);
		}
		// Each dot is 20 by 20 pixels with a 20-pixel left gap, since LayoutParams and margins
		// take raw pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params.setMargins(20, 0, 0, 0);
		point.setLayoutParams(params);
		return point;
	}

	/**
	 * Clears every dot and selects the one at index, which matches the page index because the dots
	 * were added in page order.
	 */
	private void selectedPoint(int index) {
		for (int i = 0; i < pointList.size(); i++) {
			pointList.get(i).setSelected(false);
		}
		pointList.get(index).setSelected(true);
	}

	@Override
	protected void setViewsListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				selectedPoint(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
