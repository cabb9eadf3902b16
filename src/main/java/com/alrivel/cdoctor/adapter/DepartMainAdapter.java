/*
 * Lists departments, each row showing an icon, a name, a hospital note and a doctor-count note.
 * The icon comes from the shared Contants.DEPART_MAP, looked up by the department id turned into a
 * string. upateDepart swaps the contents of the list handed to the constructor, so the caller's
 * list changes too.
 */
package com.alrivel.cdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.FacultyItemModels;
import com.alrivel.cdoctor.utils.Contants;
import com.alrivel.cdoctor.utils.ListUtils;

import java.util.List;

/***
 * 科目适配器
 */
public class DepartMainAdapter extends BaseAdapter {

	private Context mCotext = null;
	private List<FacultyItemModels> mList = null;

	public DepartMainAdapter(Context mCotext, List<FacultyItemModels> mList) {
		this.mCotext = mCotext;
		this.mList = mList;
	}

	/**
	 * A null or empty update is ignored and the rows stay as they were; otherwise the old entries
	 * are removed and the new ones appended in order.
	 */
	public void upateDepart(List<FacultyItemModels> updateList) {
		if (!ListUtils.isEmpty(updateList)) {
			clearList();
			mList.addAll(updateList);
			notifyDataSetChanged();
		}
	}

	private void clearList() {
		if (!ListUtils.isEmpty(mList)) {
			mList.clear();
		}
	}

	@Override
	public int getCount() {
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public FacultyItemModels getItem(int position) {
		return (mList != null && mList.size() > 0) ? mList.get(position) : null;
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
					R.layout.depart_main_item, null);
			holder.imgFlag = (ImageView) convertView
					.findViewById(R.id.img_flag);
			holder.txtDepartName = (TextView) convertView
					.findViewById(R.id.txt_depart_name);
			holder.txtHospName = (TextView) convertView
					.findViewById(R.id.txt_hosp_name);
			holder.txtDoctorsName = (TextView) convertView
					.findViewById(R.id.txt_doctors_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FacultyItemModels facltyModels = getItem(position);
		if (facltyModels != null) {
			// Recycled rows may carry GONE or INVISIBLE views from an earlier bind, so all four
			// are made visible first and then hidden field by field below.
			ishowView(holder, true);
			// 设置图片
			holder.imgFlag.setImageDrawable(null);
			if (Contants.DEPART_MAP.size() > 0) {
				// Example: id 12 becomes the key "12"; if DEPART_MAP holds that key, its resource
				// is shown, otherwise the icon stays empty.
				String leve1id = String.valueOf(facltyModels.getId());
				if (!TextUtils.isEmpty(leve1id)) {
					if (Contants.DEPART_MAP.containsKey(leve1id)) {
						int imgId = Contants.DEPART_MAP.get(leve1id);
						holder.imgFlag.setImageResource(imgId);
					}
				}
			}
			//name
			String deName = facltyModels.getName();
			holder.txtDepartName.setText(TextUtils.isEmpty(deName) ? ""
					: deName);
			// 医院地点
			String hosName = facltyModels.getHospital_mark();
			// An empty note removes the view from layout with GONE, so the row closes the gap.
			if (TextUtils.isEmpty(hosName)) {
				holder.txtHospName.setVisibility(View.GONE);
			} else {
				holder.txtHospName.setVisibility(View.VISIBLE);
				holder.txtHospName.setText(hosName);
			}
			// 多少名医生
			String doctorMark = facltyModels.getDoctor_mark();
			if(TextUtils.isEmpty(doctorMark)) {
				holder.txtDoctorsName.setVisibility(View.GONE);
			} else {
				holder.txtDoctorsName.setVisibility(View.VISIBLE);
				holder.txtDoctorsName.setText(doctorMark);
			}
			
		} else {
			// With no item, the views turn INVISIBLE rather than GONE, so the row keeps its size
			// but shows nothing.
			ishowView(holder, false);
		}
		return convertView;
	}

	private void ishowView(ViewHolder holder, boolean ishow) {
		holder.imgFlag.setVisibility(ishow ? View.VISIBLE : View.INVISIBLE);
		holder.txtDepartName
				.setVisibility(ishow ? View.VISIBLE : View.INVISIBLE);
		holder.txtHospName.setVisibility(ishow ? View.VISIBLE : View.INVISIBLE);
		holder.txtDoctorsName.setVisibility(ishow ? View.VISIBLE
				: View.INVISIBLE);
	}

	private static class ViewHolder {
		ImageView imgFlag = null;
		TextView txtDepartName = null;
		TextView txtHospName = null;
		TextView txtDoctorsName = null;
	}
}
