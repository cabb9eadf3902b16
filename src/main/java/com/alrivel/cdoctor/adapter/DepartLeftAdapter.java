/*
 * Backs a single-choice list of departments where each row shows an item's name and hospital mark,
 * a radio button, and a divider line whose colour follows the item's checked flag. Tapping an
 * unselected row makes it the only checked item, redraws the list and reports the position to the
 * registered DepartChangeListener. currPos remembers the last chosen position, so repeated taps on
 * it do nothing. The checked flags live in the list passed to the constructor, which is changed in
 * place.
 */
package com.alrivel.cdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.listeners.DepartChangeListener;
import com.alrivel.cdoctor.models.FacultyItemModels;
import com.alrivel.cdoctor.utils.LogCom;

import java.util.List;

/**
 * 科室信息左侧列表
 */
public class DepartLeftAdapter extends BaseAdapter {

	private Context mCotext = null;
	private List<FacultyItemModels> mList = null;

	/**
	 * Last chosen position, starting at 0; only the click handler compares against it, so a caller
	 * that selects a row from outside should keep it in step through setCurrPos.
	 */
	private int currPos = 0;
	
	private DepartChangeListener<Integer> departListener = null;

	public DepartLeftAdapter(Context mCotext, List<FacultyItemModels> mList) {
		this.mCotext = mCotext;
		this.mList = mList;
	}

	public void setCurrPos(int currPos) {
		this.currPos = currPos;
	}

	public void setDepartListener(DepartChangeListener<Integer> departListener) {
		this.departListener = departListener;
	}

	private void onDepartListener(int pos) {
		if(departListener != null){
			departListener.callChange(pos);
		}
	}

	/**
	 * Marks only position as checked, clears every other item, then redraws; with three items and
	 * position 2, items 0 and 1 end up unchecked. Does nothing on a null or empty list.
	 */
	public void setCheckedItem(int position) {
		if (mList != null && mList.size() > 0) {
			mList.get(position).setChecked(true);
			for (int i = 0; i < mList.size(); i++) {
				if (i != position)
					mList.get(i).setChecked(false);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Null and empty lists both count as zero rows.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public FacultyItemModels getItem(int position) {
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCotext).inflate(
					R.layout.depart_left_item, null);

			holder.radionBg = (RadioButton) convertView
					.findViewById(R.id.radio_bg);
			holder.txtLeftTitle = (TextView) convertView
					.findViewById(R.id.txt_depart_left_title);
			holder.txtLeftSubtitle = (TextView) convertView
					.findViewById(R.id.txt_depart_left_subtitle);
			holder.viewLine = convertView
					.findViewById(R.id.doctor_lines_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FacultyItemModels departLeft = getItem(position);

		if (departLeft != null) {
			boolean isChecked = departLeft.isChecked();

			// The divider turns white under the checked row and keeps the background colour under
			// every other row.
			if (isChecked) {
				int whiteColor = mCotext.getResources().getColor(R.color.white);
				holder.viewLine.setBackgroundColor(whiteColor);
			} else {
				int bgColor = mCotext.getResources().getColor(R.color.bg_color);
				holder.viewLine.setBackgroundColor(bgColor);
			}

			holder.radionBg.setChecked(isChecked);
			holder.radionBg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With currPos 0, tapping row 2 checks it, calls callChange(2) and sets
					// currPos to 2; a second tap on row 2 only logs.
					if (currPos != position) {
						LogCom.d("zyl",
								"当前按钮已选择--->" + currPos + " " + position);
						setCheckedItem(position);
						onDepartListener(position);
						currPos = position;
					} else {
						LogCom.d("zyl",
								"当前按钮已选择--->" + currPos + " " + position);
					}
				}
			});
			holder.txtLeftTitle.setText(departLeft.getName());
			holder.txtLeftSubtitle.setText(departLeft.getHospital_mark());
		}

		return convertView;
	}

	private static class ViewHolder {
		RadioButton radionBg = null;

		TextView txtLeftTitle = null;
		TextView txtLeftSubtitle = null;

		View viewLine = null;
	}
}
