/*
 * Lists hospitals in a selection dialog, marking one row with a check icon and green text and
 * giving the rest the normal text color. The marked row is the position stored in
 * hospitalSelected, which starts at 0, so the first hospital is marked until setHospitalSelected
 * is called. updateHosList swaps in a new non-empty list and refreshes.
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
import com.alrivel.cdoctor.models.DoctorListItemHosModels;

import java.util.ArrayList;
import java.util.List;

public class SelectHosAdapter extends BaseAdapter{
	private List<DoctorListItemHosModels> listHos= null;
	private Context mContext= null;
	private int hospitalSelected= 0;
	
	public SelectHosAdapter(Context mContext,List<DoctorListItemHosModels> listHos) {
		this.mContext= mContext;
		this.listHos= listHos;
	}
	
	/**
	 * Clears and refills the held list in place, so the list passed to the constructor changes
	 * too; a null or empty input is ignored.
	 */
	public void updateHosList(List<DoctorListItemHosModels> newlistHos){
		if (newlistHos != null && newlistHos.size() > 0) {
			if (listHos == null) {
				listHos= new ArrayList<DoctorListItemHosModels>();
			}
			
			listHos.clear();
			listHos.addAll(newlistHos);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return listHos != null && listHos.size() > 0?listHos.size():0;
	}

	@Override
	public DoctorListItemHosModels getItem(int position) {
		return listHos != null && listHos.size() > 0?listHos.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder= null;
		
		if (convertView == null) {
			holder= new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.dialog_select_hospital_item, null);
			holder.txtSelectHositem= (TextView) convertView.findViewById(R.id.txt_select_hositem);
			holder.ivHospitalSelected= (ImageView) convertView.findViewById(R.id.iv_hospital_selected);
			
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		
		// Reads the list directly rather than through getItem, relying on the list view asking
		// only for positions below getCount.
		DoctorListItemHosModels itemHos= listHos.get(position);
		if (itemHos != null) {
			holder.txtSelectHositem.setText(itemHos.getName());
		}
		
		// Both outcomes set the icon and the color, since a recycled row may have been the marked
		// one.
		if (getHospitalSelected()==position) {
			holder.ivHospitalSelected.setVisibility(View.VISIBLE);
			holder.txtSelectHositem.setTextColor(mContext.getResources().getColorStateList(R.color.main_green));
		}else {
			holder.ivHospitalSelected.setVisibility(View.GONE);
			holder.txtSelectHositem.setTextColor(mContext.getResources().getColorStateList(R.color.main_txt_color));
		}
		
		return convertView;
	}

	private static class ViewHolder{
		TextView txtSelectHositem= null;
		ImageView ivHospitalSelected;
	}

	/**
	 * Only stores the position; the check mark moves once the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setHospitalSelected(int hospitalSelected) {
		this.hospitalSelected = hospitalSelected;
	}

	public int getHospitalSelected() {
		return hospitalSelected;
	}
}
