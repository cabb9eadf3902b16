/*
 * Backs a selectable city list. getView fills each recycled row from the list, and selectIndex
 * rewrites every item's selected flag before asking the list to redraw. The adapter keeps the
 * caller's list by reference. So flags written here are seen by whoever passed the list in, and
 * changes made by the caller show only after notifyDataSetChanged.
 */
package com.alrivel.cdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.ReginModels;

import java.util.List;

/**
 * City list of the region picker; the selected city shows the check mark and green text.
 */
public class PopReginAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * The caller's list itself, not a copy; a null or empty list gives a count of zero.
	 */
	private List<ReginModels> mList = null;

	public PopReginAdapter(Context mContext, List<ReginModels> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * Leaves exactly the city at position selected. An out-of-range position throws from
	 * List.get.
	 */
	public void selectIndex(int position) {
		// A null or empty list makes the call do nothing, with no redraw.
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				// Example: with three cities and position 1, the flags become false, true, false;
				// a position of -1 or 3 matches no index and leaves none selected.
				mList.get(i).setSelected(i == position);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public ReginModels getItem(int position) {
		// Returns null for a null or empty list; otherwise List.get is called directly, so the
		// position must be in range.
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
					R.layout.dialog_select_hospital_item, null);
			holder.txtRegin = (TextView) convertView.findViewById(R.id.txt_select_hositem);
			holder.imgSelected = (ImageView) convertView.findViewById(R.id.iv_hospital_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReginModels regin = getItem(position);
		// A null element leaves the recycled row with its earlier title, icon and colour.
		if (regin != null) {
			holder.txtRegin.setText(regin.getReginTitle());
			// Both branches set icon and colour, since a recycled row may have been the selected one.
			if (regin.isSelected()) {
				holder.imgSelected.setVisibility(View.VISIBLE);
				holder.txtRegin.setTextColor(mContext.getResources().getColor(R.color.main_green));
			} else {
				holder.imgSelected.setVisibility(View.GONE);
				holder.txtRegin.setTextColor(mContext.getResources().getColor(R.color.main_txt_color));
			}
		}
		return convertView;
	}

	/**
	 * Kept in the row's tag, so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		TextView txtRegin = null;
		ImageView imgSelected = null;
	}
}
