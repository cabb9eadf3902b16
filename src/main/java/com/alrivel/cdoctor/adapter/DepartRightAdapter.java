package com.alrivel.cdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.FacultyChildModels;

import java.util.List;

/**
 * 科室信息右侧列表: the second-level departments of the category chosen on the left, one name
 * per row.
 */
public class DepartRightAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<FacultyChildModels> mList = null;

	public DepartRightAdapter(Context mContext, List<FacultyChildModels> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public FacultyChildModels getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.depart_detail_list_item, null);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_dd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FacultyChildModels departRight = getItem(position);
		if (departRight != null) {
			String name = departRight.getName();
			holder.txtName.setText(TextUtils.isEmpty(name) ? "" : name);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView txtName = null;
	}
}
