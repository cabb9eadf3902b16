package com.alrivel.cdoctor.adapter;

import android.support.v4.app.FragmentManager;

import com.alrivel.cdoctor.bases.BaseFragment;

import java.util.List;

/**
 * Pages of the departments page's banner carousel. DepartMainFragment builds the looped list
 * (a copy of the last banner first and of the first banner last); each entry is one page.
 */
public class BannerFragmentsAdapter extends FragmentsAdapter {

	public BannerFragmentsAdapter(FragmentManager fm, List<BaseFragment> mFragments) {
		super(fm, mFragments);
	}
}
