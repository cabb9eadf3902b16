/*
 * Backs a list of department rows, each showing one model's name in a single text view. The list
 * passed to the constructor is held by reference and never changed here, so callers who edit it
 * must ask the adapter to refresh. getView reuses rows through the ViewHolder tag and binds
 * whatever getItem returns for the position.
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
import com.alrivel.cdoctor.models.EspecialDepartModels;
import com.alrivel.cdoctor.utils.ListUtils;

import java.util.List;

public class EspecialDepartAdapter extends BaseAdapter{
	private List<EspecialDepartModels> departments= null;
	private Context mContext= null;
	
	public EspecialDepartAdapter(Context context, List<EspecialDepartModels> departments) {
		mContext= context;
		this.departments= departments;
	}

	@Override
	public int getCount() {
		return !ListUtils.isEmpty(departments)?departments.size():0;
	}

	@Override
	public EspecialDepartModels getItem(int position) {
		// When ListUtils reports the list empty this returns null instead of indexing, and getView
		// then skips binding and leaves the recycled row's text as it was.
		return !ListUtils.isEmpty(departments)?departments.get(position):null;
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
			convertView= LayoutInflater.from(mContext).inflate(R.layout.depart_detail_list_item, null);
			holder.title= (TextView) convertView.findViewById(R.id.txt_dd);
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		EspecialDepartModels itemModel= getItem(position);
		if (itemModel != null) {
			String name= itemModel.getName();
			holder.title.setText(TextUtils.isEmpty(name)?"":name);
		}
		
		return convertView;
	}
	
	private static class ViewHolder{
		TextView title= null;
	}
}
