/*
 * Shows one order's visit details, read-only: the date, the hospital text taken from the order's
 * mark, and the doctor's name. The order is read from the arguments in onCreate, and the views are
 * filled when onCreateView inflates the layout. The page has no input and no listeners.
 */
package com.alrivel.cdoctor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseFragment;
import com.alrivel.cdoctor.models.OrderInfoModels;

/**
 *待看病-->待就诊页面
 */
public class WaitLookFragment extends BaseFragment {

	private View mRootView = null;
	private TextView txtWaittingDateTimes = null;
	private TextView txtWaittingHos = null;
	private TextView txtWaittingDoctor = null;
	//订单详情字段
	private OrderInfoModels orderItem = null;
	
	public WaitLookFragment() {
		
	}
	
	/**
	 * Used by WaitMainFragment. The order also goes into the arguments, which onCreate reads, so a
	 * fragment the system recreates through the no-arg constructor keeps it.
	 */
	public WaitLookFragment(OrderInfoModels orderItem) {
		this.orderItem = orderItem;
		setArguments(new Bundle());
		getArguments().putSerializable("orderItem", orderItem);
	}
	
	/**
	 * The arguments take the place of the constructor's value. A bundle without "orderItem" leaves
	 * orderItem null, and the text views then keep their layout defaults.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			OrderInfoModels data = (OrderInfoModels) bundle.getSerializable("orderItem");
			this.orderItem = data;
		}
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState,R.layout.home_item_notice_waitting);
		initViews(mRootView);
		return mRootView;
	}
	@Override
	protected void initViews(View mRootView) {
		if(mRootView!=null){
			//日期时间
			txtWaittingDateTimes = (TextView) mRootView.findViewById(R.id.txt_waitting_date_times);
			//医院信息
			txtWaittingHos = (TextView) mRootView.findViewById(R.id.txt_waitting_hos);
			//医生名字
			txtWaittingDoctor = (TextView) mRootView.findViewById(R.id.txt_waitting_doctor);
			//设置界面数据
			setViewValue();
			//监听事件
			setViewsListener();
		}
		
	}
	
	/**
	 * Only a null order is guarded, and the views are assumed found by initViews. The hospital
	 * line shows getMark, not a separate hospital field.
	 */
	private void setViewValue() {
		if(orderItem!=null){
			txtWaittingDateTimes.setText(orderItem.getDate());
			txtWaittingHos.setText(orderItem.getMark());
			txtWaittingDoctor.setText(orderItem.getName());
		}
		
	}
	
	/**
	 * Left empty because this page takes no input.
	 */
	@Override
	protected void setViewsListener() {
	}
	
	
}
