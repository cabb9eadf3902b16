/*
 * Backs a multi-select CheckBox list of level items. Each row's checked flag lives on its model,
 * while checkMap records the rows the user ticked, keyed by list position rather than by item id.
 * getView rebinds a row from its model and, on every user toggle, updates the flag and checkMap,
 * then reports the new count and the map to the registered callback. updateData only rewrites
 * model flags to mirror a given map, and reSetAlls clears both the flags and checkMap. The list
 * passed to the constructor is held by reference and its items are changed in place.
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
import android.widget.CompoundButton;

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
public class ChoiceDocLevelsAdapter extends BaseAdapter {

	private Context context = null;
	private List<DoctorListItemHosModels> levels = null;

	@SuppressLint("UseSparseArrays")
	private Map<Integer, DoctorListItemHosModels> checkMap = new HashMap<Integer, DoctorListItemHosModels>();

	/**
	 * Receives the selected count and the live checkMap itself, so a listener that keeps the map
	 * will see later changes.
	 */
	private CallBackListener<Integer, Map<Integer, DoctorListItemHosModels>> callListener = null;

	public ChoiceDocLevelsAdapter(Context context,
			List<DoctorListItemHosModels> levels) {
		this.context = context;
		this.levels = levels;
	}

	/**
	 * Returns the live map, not a copy, so changes the caller makes also change the adapter's
	 * selection.
	 */
	public Map<Integer, DoctorListItemHosModels> getCheckMap() {
		return checkMap;
	}

	public void setCallBackListener(
			CallBackListener<Integer, Map<Integer, DoctorListItemHosModels>> callListener) {
		this.callListener = callListener;
	}

	private void onCallBackListener(int size,
			Map<Integer, DoctorListItemHosModels> tag) {
		if (callListener != null) {
			callListener.callBack(size, tag);
		}
	}

	private int getCheckMapSize() {
		// Yields 0 for a null or empty map, otherwise its size.
		return (checkMap != null && checkMap.size() > 0) ? checkMap.size() : 0;
	}

	/**
	 * Only the rows' checked flags are rebuilt here; checkMap is left as it was. When
	 * updateMap holds entries, all rows are unchecked first, then each entry checks
	 * the row with the same id. Otherwise the whole selection is reset.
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
			reSetAlls();
		}
	}

	/**
	 * Acts only when checkMap has entries: it empties the map, unchecks every row, redraws and
	 * reports size 0. When the map is already empty, rows keep their flags and no callback fires.
	 */
	public void reSetAlls() {
		if (checkMap != null && checkMap.size() > 0) {
			checkMap.clear();
			clearLists();
			onCallBackListener(getCheckMapSize(), checkMap);
		}
	}

	private void clearLists() {
		if (!ListUtils.isEmpty(levels)) {
			clearData();
			notifyDataSetChanged();
		}
	}

	private void clearData() {
		if (!ListUtils.isEmpty(levels)) {
			int size = levels.size();
			for (int i = 0; i < size; i++) {
				DoctorListItemHosModels item = levels.get(i);
				if (item != null) {
					item.setChecked(false);
				}
			}
		}
	}

	/**
	 * Checks only the first row whose id equals the given item's id; rows with no match keep the
	 * unchecked state clearData gave them.
	 */
	private void setCheckeds(DoctorListItemHosModels update) {
		if (!ListUtils.isEmpty(levels)) {
			int size = levels.size();
			for (int i = 0; i < size; i++) {
				DoctorListItemHosModels item = levels.get(i);
				if (item != null && update.getId() == item.getId()) {
					item.setChecked(true);
					break;
				}
			}
		}
	}

	private void removedCheckItem(int key) {
		if (checkMap != null && checkMap.containsKey(key)) {
			checkMap.remove(key);
		}
	}

	private void addCheckItem(int key, DoctorListItemHosModels value) {
		// An existing key keeps its first value, so a second add for the same position is ignored.
		if (checkMap != null && !checkMap.containsKey(key)) {
			checkMap.put(key, value);
		}
	}

	@Override
	public int getCount() {
		return !ListUtils.isEmpty(levels) ? levels.size() : 0;
	}

	@Override
	public DoctorListItemHosModels getItem(int position) {
		// position must lie within 0..getCount()-1, since List.get throws otherwise.
		return !ListUtils.isEmpty(levels) ? levels.get(position) : null;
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
			// A recycled view still carries the previous row's listener: drop it before
			// setChecked, then bind this row's position and item.
			holder.checkBtn.setOnCheckedChangeListener(null);
			holder.checkBtn.setChecked(isChecked);
			holder.checkBtn.setText(TextUtils.isEmpty(name) ? "" : name);
			holder.checkBtn
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Example: ticking row 3 sets item 3's flag, puts key 3 into checkMap
							// and reports size 1 if nothing else was ticked; unticking it removes
							// key 3 and reports 0.
							item.setChecked(isChecked);
							if (isChecked) {
								addCheckItem(position, item);
							} else {
								removedCheckItem(position);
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
