package com.alrivel.cdoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alrivel.cdoctor.bases.BaseFragment;

import java.util.List;

/**
 * ViewPager pages from a ready list of fragments, one page per fragment in list order.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> mFragments = null;

	public FragmentsAdapter(FragmentManager fm, List<BaseFragment> mFragments) {
		super(fm);
		this.mFragments = mFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments != null ? mFragments.size() : 0;
	}
}
