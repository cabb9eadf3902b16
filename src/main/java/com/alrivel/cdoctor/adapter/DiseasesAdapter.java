/*
 * Shows diseases as a multi-choice list of check boxes and keeps checkMap, which maps each checked
 * item's level-three id to its name. After every check change it reports the map and its size to a
 * CallBackListener. A tap takes two paths: the check box toggles its own state, firing the change
 * listener that edits checkMap, then the click listener flips the model's flag through setSelected
 * and redraws. When rows are rebound, the change listener is removed before the stored flag is
 * applied, so restoring a row's state does not touch checkMap.
 */
package com.alrivel.cdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.listeners.CallBackListener;
import com.alrivel.cdoctor.models.FacultyThreeChildModels;
import com.alrivel.cdoctor.utils.LogCom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiseasesAdapter extends BaseAdapter {

	private List<FacultyThreeChildModels> mList = null;
	private Context mContext = null;

	/**
	 * Keyed by level-three id; upateDiseases does not clear it, so selections outlive a list
	 * refresh.
	 */
	private Map<String, String> checkMap = null;
	private CallBackListener<Integer, Map<String, String>> callbackListener = null;

	public DiseasesAdapter(Context mContext,
			List<FacultyThreeChildModels> mList) {
		this.mContext = mContext;
		this.mList = mList;

		checkMap = new HashMap<String, String>();
	}

	public void setCallbackListener(
			CallBackListener<Integer, Map<String, String>> callbackListener) {
		this.callbackListener = callbackListener;
	}

	public Map<String, String> getCheckMap() {
		return checkMap;
	}

	private void onCallbackListener(int total, Map<String, String> map) {
		if (callbackListener != null) {
			callbackListener.callBack(total, map);
		}
	}

	/**
	 * A key already present keeps its first name; duplicate keys are ignored.
	 */
	private void addCheckMap(String key, String text) {
		if (checkMap != null && !checkMap.containsKey(key)) {
			checkMap.put(key, text);
		}
	}

	private void removeCheckMap(String key) {
		if (checkMap.containsKey(key)) {
			checkMap.remove(key);
		}
	}

	/**
	 * Empties the current list in place, then copies the new items into it, or adopts the given
	 * list if there is none. A null or empty argument leaves the adapter with no rows.
	 */
	public void upateDiseases(List<FacultyThreeChildModels> list) {
		clearList();

		if (list != null && list.size() > 0) {
			if (mList != null) {
				mList.addAll(list);
			} else {
				mList = list;
			}

			notifyDataSetChanged();
		}
	}

	private void clearList() {
		if (mList != null && mList.size() > 0) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public FacultyThreeChildModels getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_diseases_item, null);
			holder.checkDiseaseItem = (CheckBox) convertView
					.findViewById(R.id.checkbox_disease_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FacultyThreeChildModels facultyItem = mList.get(position);
		if (facultyItem != null) {
			String itemTxt = facultyItem.getName();
			holder.checkDiseaseItem.setText(itemTxt);

			boolean isChecked = facultyItem.isChecked();
			// A recycled view still carries the previous row's listener.
			holder.checkDiseaseItem.setOnCheckedChangeListener(null);
			if (isChecked) {
				holder.checkDiseaseItem.setChecked(true);
			} else {
				holder.checkDiseaseItem.setChecked(false);
			}

			holder.checkDiseaseItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelected(position);
				}
			});
			holder.checkDiseaseItem
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							LogCom.e("zyl", "id--->" + facultyItem.getLeve3id()
									+ "  name--->" + facultyItem.getName());
							if (isChecked) {
								addCheckMap(facultyItem.getLeve3id(),
										facultyItem.getName());
							} else {
								removeCheckMap(facultyItem.getLeve3id());
							}

							// Checking two items and then unchecking one reports a total of 1 with
							// a one-entry map.
							onCallbackListener(checkMap.size(), checkMap);
						}
					});
		}

		return convertView;
	}

	/**
	 * Flips the stored flag for one row and redraws, so the rebind in getView shows the new state
	 * without firing the change listener again.
	 */
	public void setSelected(int position) {
		if (mList != null && mList.size() > 0) {
			FacultyThreeChildModels currItem = mList.get(position);

			if (currItem.isChecked()) {
				currItem.setChecked(false);
			} else {
				currItem.setChecked(true);
			}

			notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		CheckBox checkDiseaseItem = null;

	}
}
