/*
 * Lists historical patients by name, drawing a long divider under the last row and a short divider
 * under every other row. addHisPaitentData appends a page of patients and refreshes, and ignores
 * an empty or null page. currMobile is kept for isMeMoblie, which callers or subclasses can use to
 * test whether a number belongs to the current user.
 */
package com.alrivel.cdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.HistoryPatientChildModels;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class HisPaitentAdapter extends BaseAdapter {

	private Context mContext= null;
	private List<HistoryPatientChildModels> mList= null;
	/**
	 * Set through setCurrMobile; null until then.
	 */
	private String currMobile= null;
	
	public HisPaitentAdapter(Context mContext,List<HistoryPatientChildModels> mList) {
		this.mContext= mContext;
		this.mList= mList;
	}
	
	public void addHisPaitentData(List<HistoryPatientChildModels> newHisPaitent){
		if (newHisPaitent != null && newHisPaitent.size() > 0) {
			if (mList == null) {
				mList= new ArrayList<HistoryPatientChildModels>();
			}
			
			mList.addAll(newHisPaitent);
			notifyDataSetChanged();
		}
	}
	
	public void setCurrMobile(String currMobile){
		this.currMobile= currMobile;
	}
	
	/**
	 * Returns false whenever no current mobile is stored, so an empty stored number never matches
	 * anything, not even an empty argument.
	 */
	protected boolean isMeMoblie(String moblie){
		if (!TextUtils.isEmpty(currMobile)) {
			return currMobile.equals(moblie);
		}else {
			return false;
		}
	}
	
	@Override
	public int getCount() {
		return mList != null && mList.size() > 0?mList.size():0;
	}

	@Override
	public HistoryPatientChildModels getItem(int position) {
		return mList != null && mList.size() > 0?mList.get(position):null;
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
			convertView= LayoutInflater.from(mContext).inflate(R.layout.history_patient_item, null);
			holder.patientNnameTxt= (TextView) convertView.findViewById(R.id.txt_his_patient_item_name);
			holder.shortLine= convertView.findViewById(R.id.line_short);
			holder.longLine= convertView.findViewById(R.id.line_long);
			
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		
		HistoryPatientChildModels hisModels= getItem(position);
		holder.patientNnameTxt.setText(hisModels.getName());
		// Example with three rows: positions 0 and 1 show the short line and position 2 the long
		// one; a single row also gets the long line. Every branch sets both views because recycled
		// rows keep their earlier visibility.
		if (getCount() == 1) {
			holder.longLine.setVisibility(View.VISIBLE);
			holder.shortLine.setVisibility(View.GONE);
		}else if (getCount() > 1 && position == getCount() - 1) {
			holder.longLine.setVisibility(View.VISIBLE);
			holder.shortLine.setVisibility(View.GONE);
		}else {
			holder.longLine.setVisibility(View.GONE);
			holder.shortLine.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	
	private static class ViewHolder{
		TextView patientNnameTxt= null;
		View shortLine= null;
		View longLine= null;
	}
	
}
