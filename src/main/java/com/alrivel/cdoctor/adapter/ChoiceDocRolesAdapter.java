/*
 * Backs a single-choice list of role items built on CheckBox rows. currIndex remembers the
 * selected position (-1 for none), and checkMap holds at most that one position and its item. A
 * click on a row clears checkMap, then either selects that row and unchecks all others, or
 * deselects it when it was already selected; every click ends with a callback carrying the count
 * and the live map. updateData mirrors a given map onto the model flags without touching checkMap
 * or currIndex, while resetAlls clears the flags, currIndex and the map together.
 */
package com.alrivel.cdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.listeners.CallBackListener;
import com.alrivel.cdoctor.models.DoctorListItemHosModels;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.ListUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("InflateParams")
public class ChoiceDocRolesAdapter extends BaseAdapter {

	private Context context = null;
	private List<DoctorListItemHosModels> roles = null;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, DoctorListItemHosModels> checkMap = new HashMap<Integer, DoctorListItemHosModels>();
	private CallBackListener<Integer, Map<Integer, DoctorListItemHosModels>> callListener = null;
	/**
	 * Position of the selected row, or -1 when nothing is selected; the clicked position is
	 * compared against it to tell a select from a deselect.
	 */
	private int currIndex = -1;

	public ChoiceDocRolesAdapter(Context context,
			List<DoctorListItemHosModels> roles) {
		this.context = context;
		this.roles = roles;
	}

	public Map<Integer, DoctorListItemHosModels> getCheckMap() {
		return checkMap;
	}

	public void setCallBackListener(
			CallBackListener<Integer, Map<Integer, DoctorListItemHosModels>> callListener) {
		this.callListener = callListener;
	}

	private void onCallBackListener(int size,
			Map<Integer, DoctorListItemHosModels> item) {
		if (callListener != null) {
			callListener.callBack(size, item);
		}
	}

	private int getCheckMapSize() {
		return checkMap != null ? checkMap.size() : 0;
	}

	private void removedCheckItem(int key) {
		if (checkMap != null && checkMap.containsKey(key)) {
			checkMap.remove(key);
		}
	}

	private void removedAlls() {
		if (ComUtils.isMapNotEmpty(checkMap)) {
			checkMap.clear();
		}
	}

	/**
	 * Unlike the reset in the levels list, this always fires the callback, reporting size 0 even
	 * when nothing was selected.
	 */
	public void resetAlls() {
		reSetAll();
		removedAlls();
		onCallBackListener(getCheckMapSize(), checkMap);
	}

	/**
	 * Given a non-empty map, every row is unchecked, then each entry's id checks the first row
	 * with the same id, and the list is redrawn. A null or empty map falls through to resetAlls.
	 */
	public void updateData(Map<Integer, DoctorListItemHosModels> updateMap) {
		if (ComUtils.isMapNotEmpty(updateMap)) {
			clearData();
			Set<Map.Entry<Integer, DoctorListItemHosModels>> set = updateMap
					.entrySet();
			Iterator<Map.Entry<Integer, DoctorListItemHosModels>> iterator = set
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, DoctorListItemHosModels> entry = iterator.next();
				DoctorListItemHosModels updateItem = entry.getValue();
				setCheckeds(updateItem);
			}
			notifyDataSetChanged();
		} else {
			resetAlls();
		}
	}

	private void addCheckItem(int key, DoctorListItemHosModels item) {
		if (checkMap != null && !checkMap.containsKey(key)) {
			checkMap.put(key, item);
		}
	}

	/**
	 * Marks the row at index as checked and every other row as unchecked, then redraws so the
	 * visible boxes follow the model; index must be a valid position.
	 */
	private void reSetOther(int index) {
		if (!ListUtils.isEmpty(roles)) {
			roles.get(index).setChecked(true);
			for (int i = 0; i < roles.size(); i++) {
				if (i != index) {
					roles.get(i).setChecked(false);
				}
			}
			notifyDataSetChanged();
		}
	}

	private void reSetAll() {
		currIndex = -1;
		if (!ListUtils.isEmpty(roles)) {
			clearData();
			notifyDataSetChanged();
		}
	}

	private void clearData() {
		if (!ListUtils.isEmpty(roles)) {
			int size = roles.size();
			for (int i = 0; i < size; i++) {
				DoctorListItemHosModels item = roles.get(i);
				if (item != null) {
					item.setChecked(false);
				}
			}
		}
	}

	private void setCheckeds(DoctorListItemHosModels update) {
		if (!ListUtils.isEmpty(roles)) {
			int size = roles.size();
			for (int i = 0; i < size; i++) {
				DoctorListItemHosModels item = roles.get(i);
				if (item != null && update.getId() == item.getId()) {
					item.setChecked(true);
					break;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return !ListUtils.isEmpty(roles) ? roles.size() : 0;
	}

	@Override
	public DoctorListItemHosModels getItem(int position) {
		return !ListUtils.isEmpty(roles) ? roles.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choice_doctor_popwindow_item, null);
			holder = new ViewHolder();
			holder.checkBtn = (CheckBox) convertView
					.findViewById(R.id.radio_choice_doctor_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DoctorListItemHosModels item = getItem(position);
		if (item != null) {
			String name = item.getName();
			boolean isChecked = item.isChecked();
			holder.checkBtn.setText(TextUtils.isEmpty(name) ? "" : name);
			holder.checkBtn.setChecked(isChecked);
			// A click listener is used instead of a checked-change listener, so setChecked during
			// binding never runs the selection logic.
			holder.checkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Emptying the map first keeps at most one entry in it.
					removedAlls();
					// Example: clicking row 2 with nothing selected gives checkMap {2}, currIndex
					// 2 and a callback of size 1. Clicking row 0 next moves both to 0. Clicking
					// row 0 again leaves the map empty and currIndex -1, and reports size 0.
					if (currIndex != position) {
						reSetOther(position);
						addCheckItem(position, item);
						currIndex = position;
					} else {
						if (currIndex == position) {
							// The CheckBox has already toggled itself off on click, so only the
							// model flag and the bookkeeping change here, with no redraw.
							item.setChecked(false);
							removedCheckItem(currIndex);
							currIndex = -1;
						}
					}
					onCallBackListener(getCheckMapSize(), checkMap);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		CheckBox checkBtn = null;
	}
}
