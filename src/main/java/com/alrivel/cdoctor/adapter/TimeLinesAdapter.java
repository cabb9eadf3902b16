/*
 * Binds a list of order progress states to list rows, each row showing a description and a time.
 * The adapter keeps the list it was constructed with, and updateTimeLine refills that same list
 * before asking the list view to redraw. getView reuses row views, keeping their two TextViews in
 * a ViewHolder stored as the view's tag.
 */
package com.alrivel.cdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.OrderListCurrentState;
import com.alrivel.cdoctor.utils.ListUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class TimeLinesAdapter extends BaseAdapter{

	private Context context =  null;
	/**
	 * Held by reference as passed in, so updateTimeLine's clear and addAll change the caller's
	 * list object too.
	 */
	private List<OrderListCurrentState> mList = null;
	
	public TimeLinesAdapter(Context context, List<OrderListCurrentState> mList){
		this.context = context;
		this.mList = mList;
	}
	
	/**
	 * 更新订单进度
	 * @param mList
	 */
	public void updateTimeLine(List<OrderListCurrentState> mList){
		// When ListUtils reports the new list empty, nothing changes and the rows already shown
		// stay on screen.
		if(!ListUtils.isEmpty(mList)){
			this.mList.clear();
			this.mList.addAll(mList);
			// Makes the attached list view call getCount and getView again for the new contents.
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return !ListUtils.isEmpty(mList) ? mList.size() : 0;
	}

	@Override
	public OrderListCurrentState getItem(int position) {
		// Returns null while the list is empty, and getView checks for that before binding.
		return !ListUtils.isEmpty(mList) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final 	ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.order_info_state_item_child, null);
			holder  = new ViewHolder();
			holder.txtStateTitle = (TextView)convertView.findViewById(R.id.txt_state_title);
			holder.txtStateTime = (TextView)convertView.findViewById(R.id.txt_state_time);
			// Storing the holder as the tag lets a recycled view skip the findViewById lookups on
			// later binds.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		OrderListCurrentState item = getItem(position);
		if(item != null){
			String title = item.getProgress_desc();
			String time = item.getProgress_time();
			// Null or empty strings become "", so setText always receives a non-null string.
			holder.txtStateTitle.setText(TextUtils.isEmpty(title) ? "" : title);
			holder.txtStateTime.setText(TextUtils.isEmpty(time) ? "" : time);
		}
		return convertView;
	}
	
	private static class ViewHolder {
		TextView txtStateTitle = null;
		TextView txtStateTime = null;
	}

}
