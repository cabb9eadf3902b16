package com.alrivel.cdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.BookTimeItemModels;

import java.util.List;

/**
 * 医生出诊时间表: the cells of the doctor's week grid, row by row (morning, afternoon, evening),
 * Monday to Sunday within a row. A cell with a schedule shows its period in the highlighted
 * style of the weekday headers; an empty cell stays blank.
 */
public class DoctorWorkTimeAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<BookTimeItemModels> mList = null;

	public DoctorWorkTimeAdapter(Context mContext, List<BookTimeItemModels> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public BookTimeItemModels getItem(int position) {
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated against the grid so the cell keeps the layout's height.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.doctor_work_time_item, parent, false);
			holder.txtWorkTime = (TextView) convertView.findViewById(R.id.txt_work_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BookTimeItemModels timeItem = getItem(position);
		String desc = timeItem != null ? timeItem.getDesc() : null;
		// Both branches set text and style, since a recycled cell may have held a schedule.
		if (!TextUtils.isEmpty(desc)) {
			holder.txtWorkTime.setText(desc);
			holder.txtWorkTime.setBackgroundResource(R.drawable.btn_blue_big_corner_selector);
			holder.txtWorkTime.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.txtWorkTime.setText("");
			holder.txtWorkTime.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView txtWorkTime = null;
	}
}
