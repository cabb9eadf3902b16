/*
 * Shows a plain list of child faculty entries, one name per row, and reuses recycled rows through
 * a ViewHolder stored in the view tag.
 */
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

public class DepartDetailItemAdapter extends BaseAdapter {

	private List<FacultyChildModels> child = null;
	private Context mContext = null;

	public DepartDetailItemAdapter(Context mContext,
			List<FacultyChildModels> child) {
		this.mContext = mContext;
		this.child = child;
	}

	@Override
	public int getCount() {
		// Counts 0 for a null or empty list, otherwise its size.
		return (child != null && child.size() > 0) ? child.size() : 0;
	}

	@Override
	public FacultyChildModels getItem(int position) {
		return (child != null && child.size() > 0) ? child.get(position) : null;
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
			holder.title = (TextView) convertView.findViewById(R.id.txt_dd);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item leaves the recycled row's earlier text in place, and a null or empty name is
		// shown as blank.
		FacultyChildModels itemModel = getItem(position);
		if (itemModel != null) {
			String name = itemModel.getName();
			holder.title.setText(TextUtils.isEmpty(name) ? "" : name);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView title = null;
	}

}
