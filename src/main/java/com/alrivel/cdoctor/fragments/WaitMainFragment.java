/*
 * Builds one pager page per order, choosing the page type from the order's status and type, and
 * shows them in a ViewPager through FragmentsAdapter. When there is more than one page, a row of
 * dot views tracks the current page. The orders come from the "orderdata" argument in onCreate,
 * and pages are built when the view is created. mFragments outlives the view so a rebuilt view
 * reuses its pages. RESULT_OK activity results are passed on to every page.
 */
package com.alrivel.cdoctor.fragments;

import android.app.Activity;
import android.content.Intent;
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
import com.alrivel.cdoctor.models.DoctorItemModels;
import com.alrivel.cdoctor.models.OrderInfoModels;
import com.alrivel.cdoctor.utils.LogCom;

import java.util.ArrayList;
import java.util.List;

/**
 * 待看病主页面
 * */
public class WaitMainFragment extends BaseFragment {

	private View mRootView = null;
	private ViewPager viewpagerMain = null;
	/**
	 * Built once by initFragments and kept across view rebuilds. The position in this list is the
	 * pager position.
	 */
	private List<BaseFragment> mFragments = null;
	private FragmentsAdapter mAdapter = null;
	//订单详情
	private List<OrderInfoModels> order = null;
	//引导点父View
	private LinearLayout pointMian = null;
	/**
	 * One dot per page at the same index, created only when there are two or more pages.
	 */
	private List<TextView> pointList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			DoctorItemModels data = (DoctorItemModels) bundle.getSerializable("orderdata");
			if(data!=null){
				// An empty order list leaves order null, so no pages are built.
				if(data.getOrder()!=null&&data.getOrder().size()>0){
					order = data.getOrder();
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState,R.layout.home_item_notice_page);
		initViews(mRootView);
		return mRootView;
	}
	
	@Override
	protected void initViews(View mRootView) {
		if(mRootView!=null){
			// initFragments must run before setAdapter because it creates mAdapter.
			viewpagerMain = (ViewPager) mRootView.findViewById(R.id.viewpager_notice_main);
			pointMian = (LinearLayout) mRootView.findViewById(R.id.linear_point_mian);
			//初始化Fragments
			initFragments();
			//监听Viewpager
			setViewsListener();
			//加载适配器
			viewpagerMain.setAdapter(mAdapter);
		}
	}
	
	/**
	 * 初始化Fragment
	 */
	private void initFragments() {
		if(mFragments==null){
			mFragments = new ArrayList<BaseFragment>();
		}
		// A view built again keeps the pages made for the first one (the pager finds those
		// fragments again), so the orders are not added twice; only the dots are new.
		boolean isBuilt = !mFragments.isEmpty();
		if(order!=null&&order.size()>0){
			int size = order.size();
			for (int i = 0; i < size && !isBuilt; i++) {
				OrderInfoModels orderItem = order.get(i);
				String status = orderItem.getStatus();
				String type = orderItem.getType();
				// Status "20" with type "1" gives the ID page, and type "2" gives the finish-info
				// page. Status "30" gives the waiting page. Any other combination adds no page.
				// Pages keep the list's order.
				if(status.equals("20")){//待看病
					if(type.equals("1")){//待完善
						mFragments.add(new WaitIdCodeFragment(orderItem));
					}else if(type.equals("2")){
						mFragments.add(new WaitFinishInfoFragment(orderItem));
					}
				}else if(status.equals("30")){//待就诊
					mFragments.add(new WaitLookFragment(orderItem));
				}
			}
			// Dots appear only for two or more pages. For example, orders with status/type
			// "20"/"1", "30" and "10" give two pages and two dots, while a single page shows no
			// dots.
			int fragmentSize = mFragments.size();
			if(fragmentSize>0){
				if(fragmentSize>1){
					setPointView(fragmentSize);
				}
			}
		}
		// A new adapter over the same list each time the view is built, using the child fragment
		// manager.
		mAdapter = new FragmentsAdapter(getChildFragmentManager(),mFragments);
	}
	
	private void setPointView(int size) {
		if(size>0){
			if(pointMian!=null){
				pointList = new ArrayList<TextView>();
				for (int i = 0; i < size; i++) {
					TextView child = getPointViews(i);
					pointList.add(child);
					pointMian.addView(child);
				}
			}
		}
	}
	
	//设置当前的引导页
	private void selectedPoint(int index) {
		// Clears every dot, then selects the one at the pager's index. There is one dot per page,
		// so the index is in range.
		for (int i = 0; i < pointList.size(); i++) {
			pointList.get(i).setSelected(false);
		}
		pointList.get(index).setSelected(true);
	}

	private TextView getPointViews(int index) {
		// Each dot is a 20 by 20 pixel view with a 20 pixel left margin. The first dot starts
		// selected to match page 0.
		TextView point = new TextView(getActivity());
		point.setBackgroundResource(R.drawable.btn_point_selector);
		if(index==0)
			point.setSelected(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
		params.setMargins(20, 0, 0, 0);
		point.setLayoutParams(params);
		return point;
	}

	@Override
	protected void setViewsListener() {
		viewpagerMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK (a patient picked from the history screen) is handled. The request code
		// is not checked here.
		switch (resultCode) {
		case Activity.RESULT_OK:
			//待看病--->完善信息
			LogCom.d("zyl", "待完善信息--->" + resultCode);
			getOnActivityResult(requestCode, resultCode, data);
			break;

		}
	}

	/**
	 * The result goes to every page whatever its type, and each page decides whether to act on it.
	 */
	private void getOnActivityResult(int requestCode, int resultCode,Intent data) {
		if(mFragments!=null&&mFragments.size()>0){
			for (int i = 0; i < mFragments.size(); i++) {
				mFragments.get(i).onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
}
