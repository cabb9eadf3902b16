/*
 * Shows hospitals as a list of check boxes and tracks the ticked ones in two places: a checked
 * flag on each model, and checkMap, keyed by list position. Each toggle updates both and reports
 * the number of ticked rows, together with the map, to the registered CallBackListener. updateData
 * restores ticks from a given map by matching ids, and reSetAlls clears everything. getCheckMap
 * hands out the live selection map.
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
public class ChoiceDocHosAdapter extends BaseAdapter {

	private List<DoctorListItemHosModels> hospitals = null;

	private Context context = null;

	/**
	 * 已选中的条目
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, DoctorListItemHosModels> checkMap = new HashMap<Integer, DoctorListItemHosModels>();

	/**
	 * Receives the number of ticked rows and checkMap itself, after each toggle and after
	 * reSetAlls clears a selection.
	 */
	private CallBackListener<Integer, Map<Integer, DoctorListItemHosModels>> callListener = null;

	public ChoiceDocHosAdapter(Context context,
			List<DoctorListItemHosModels> hospitals) {
		this.context = context;
		this.hospitals = hospitals;
	}

	public Map<Integer, DoctorListItemHosModels> getCheckMap() {
		// Returns the map itself rather than a copy, so changes made through it change the
		// adapter's selection.
		return checkMap;
	}

	/**
	 * 设置回调监听器以接受返回的参数
	 * 
	 * @param callListener
	 */
	public void setCallBackListener(
			CallBackListener<Integer, Map<Integer, DoctorListItemHosModels>> callListener) {
		this.callListener = callListener;
	}

	/**
	 * 回调参数
	 * 
	 * @param size
	 * @param tag
	 */
	private void onCallBackListener(int size,
			Map<Integer, DoctorListItemHosModels> tag) {
		if (callListener != null) {
			callListener.callBack(size, tag);
		}
	}

	/**
	 * 移除已选中的条目
	 * 
	 * @param key
	 */
	private void removedCheckItem(int key) {
		// Removing a key that is not present does nothing.
		if (checkMap != null && checkMap.containsKey(key)) {
			checkMap.remove(key);
		}
	}

	/**
	 * 更新医院列表的选中状态
	 * 
	 * @param updateMap
	 */
	public void updateData(Map<Integer, DoctorListItemHosModels> updateMap) {
		// Entries are applied when updateMap holds any; otherwise every selection is
		// reset. checkMap is untouched and no callback fires on the applying branch.
		if (ComUtils.isMapNotEmpty(updateMap)) {
			// Flags are cleared first so that only hospitals whose id matches an entry end up
			// ticked. A map holding ids 4 and 9 ticks exactly those two rows, whatever the map's
			// keys are.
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
	 * 获取checkMap的长度
	 * 
	 * @return
	 */
	private int getCheckMapSize() {
		return checkMap != null ? checkMap.size() : 0;
	}

	/**
	 * 重置数据
	 */
	public void reSetAlls() {
		// When nothing is ticked, nothing happens and no callback fires. Otherwise the flags are
		// cleared and the listener gets size 0 with the now empty map.
		if (checkMap != null && checkMap.size() > 0) {
			checkMap.clear();
			notifyLists();
			onCallBackListener(getCheckMapSize(), checkMap);
		}
	}

	/**
	 * 通知hospitals更新
	 */
	private void notifyLists() {
		// With no hospitals the list is not refreshed.
		if (!ListUtils.isEmpty(hospitals)) {
			clearData();
			notifyDataSetChanged();
		}
	}

	/**
	 * 清除选中数据
	 */
	private void clearData() {
		if (!ListUtils.isEmpty(hospitals)) {
			int size = hospitals.size();
			for (int i = 0; i < size; i++) {
				DoctorListItemHosModels item = hospitals.get(i);
				if (item != null) {
					item.setChecked(false);
				}
			}
		}
	}

	/**
	 * 勾选更新项
	 * 
	 * @param update
	 */
	private void setCheckeds(DoctorListItemHosModels update) {
		// Stops at the first hospital with the same id; if none matches, that entry is dropped.
		if (!ListUtils.isEmpty(hospitals)) {
			int size = hospitals.size();
			for (int i = 0; i < size; i++) {
				DoctorListItemHosModels item = hospitals.get(i);
				if (item != null && update.getId() == item.getId()) {
					item.setChecked(true);
					break;
				}
			}
		}
	}

	/**
	 * 添加已选中 的条目
	 * 
	 * @param key
	 * @param value
	 */
	private void addCheckItem(int key, DoctorListItemHosModels value) {
		// An existing key keeps its first value instead of being overwritten.
		if (checkMap != null && !checkMap.containsKey(key)) {
			checkMap.put(key, value);
		}
	}

	@Override
	public int getCount() {
		return !ListUtils.isEmpty(hospitals) ? hospitals.size() : 0;
	}

	@Override
	public DoctorListItemHosModels getItem(int position) {
		// Returns null when there are no hospitals.
		return !ListUtils.isEmpty(hospitals) ? hospitals.get(position) : null;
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
					R.layout.choice_doctor_popwindow_hos_item, null);
			holder = new ViewHolder();
			holder.checkBtn = (CheckBox) convertView
					.findViewById(R.id.radio_choice_doctor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position and item are captured as final, so the new listener updates this row's model
		// and the map slot for this position.
		final DoctorListItemHosModels item = getItem(position);
		if (item != null) {
			String name = item.getName();
			boolean isChecked = item.isChecked();
			// 复用的视图仍挂着上一个条目的监听器，先移除再设置勾选状态
			holder.checkBtn.setOnCheckedChangeListener(null);
			holder.checkBtn.setChecked(isChecked);
			holder.checkBtn.setText(TextUtils.isEmpty(name) ? "" : name);
			holder.checkBtn
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The order is flag, then map, then callback. Ticking rows 0 and 3
							// reports size 2, and unticking row 0 afterwards reports size 1.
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
