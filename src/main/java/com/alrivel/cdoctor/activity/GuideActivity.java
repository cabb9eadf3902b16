package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.adapter.FragmentsAdapter;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.bases.BaseFragmentActivity;
import com.alrivel.cdoctor.fragments.GuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面. Opened by LoadingActivity on first start (no "from" extra) and from the personal tab
 * ("from" set). The last GuideFragment page's button either sets the guide flag and opens the
 * main screen, or, with a "from", only closes this screen.
 */
public class GuideActivity extends BaseFragmentActivity {

	/**
	 * One layout per page. GuideFragment shows its button on page 4, the last one here.
	 */
	private static final int[] GUIDE_LAYOUTS = { R.layout.guide_page_one,
			R.layout.guide_page_two, R.layout.guide_page_three,
			R.layout.guide_page_four };

	private ViewPager mViewPager = null;
	private FragmentsAdapter mAdapter = null;
	private List<BaseFragment> mFragments = null;
	private String from = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page);
		getIntents();
		init();
		initListener();
	}

	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			from = intent.getStringExtra("from");
		}
	}

	@Override
	protected void init() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager_guide_main);
		mFragments = new ArrayList<BaseFragment>();
		for (int i = 0; i < GUIDE_LAYOUTS.length; i++) {
			// Pages are numbered from 1, so the last of the four is GuideFragment's page 4.
			GuideFragment fragment = new GuideFragment(GUIDE_LAYOUTS[i], i + 1);
			fragment.setFrom(from);
			mFragments.add(fragment);
		}
		mAdapter = new FragmentsAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {

	}
}
