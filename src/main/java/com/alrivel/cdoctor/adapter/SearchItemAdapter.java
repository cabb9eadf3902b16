/*
 * Shows search suggestions whose icon and text depend on each item's type: search history, doctor,
 * or associated term. updateData replaces the whole list with a non-empty result and clearData
 * empties it, each refreshing the view. getView hands binding to setTypeData through the row's
 * ViewHolder.
 */
package com.alrivel.cdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.SearchItemModels;
import com.alrivel.cdoctor.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class SearchItemAdapter extends BaseAdapter {
	private List<SearchItemModels> mList= null;
	private Context mContext= null;
	
	public SearchItemAdapter(List<SearchItemModels> mList,Context context) {
		this.mContext= context;
		this.mList= mList;
	}
	
	/**
	 * 更新数据
	 * @param updateList
	 */
	public void updateData(List<SearchItemModels> updateList){
		// An empty or null result leaves the current list untouched, so callers drop old results
		// with clearData. The held list is cleared and refilled in place, which also changes the
		// list given to the constructor.
		if (!ListUtils.isEmpty(updateList)) {
			if (mList == null) {
				mList= new ArrayList<SearchItemModels>();
			}
			
			mList.clear();
			mList.addAll(updateList);
			notifyDataSetChanged();
		}
	} 
	
	public void clearData(){
		if (!ListUtils.isEmpty(mList)) {
			mList.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return !ListUtils.isEmpty(mList)?mList.size():0;
	}

	@Override
	public SearchItemModels getItem(int position) {
		return !ListUtils.isEmpty(mList)?mList.get(position):null;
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
			convertView= LayoutInflater.from(mContext).inflate(R.layout.search_adapter_item, null);
			holder.imgSearch= (ImageView) convertView.findViewById(R.id.img_search_child);
			holder.txtSearch= (TextView) convertView.findViewById(R.id.txt_search_child);
			holder.txtHosDepartSearch= (TextView) convertView.findViewById(R.id.txt_hos_depart_search_child);
			
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		
		SearchItemModels searchItem= getItem(position);
		if (searchItem != null) {
			setTypeData(searchItem,holder);
		}
		
		return convertView;
	}
	
	/**
	 * Type 0 shows the history icon and the raw keyword; type 1 the doctor icon, the name parsed
	 * as HTML and the info line; types 2 and 3 the associate icon and the HTML name. Any other
	 * type changes nothing, so a recycled row keeps its earlier content.
	 */
	private void setTypeData(SearchItemModels searchItem,ViewHolder holder){
		int type= searchItem.getType();
		
		switch (type) {
		case 0:
			holder.imgSearch.setImageResource(R.drawable.search_history);
			
			String keyword= searchItem.getKeyword();
			holder.txtSearch.setText(TextUtils.isEmpty(keyword)?"":keyword);
			
			// INVISIBLE rather than GONE keeps the second line's space in the layout.
			holder.txtHosDepartSearch.setVisibility(View.INVISIBLE);
			
			break;
		case 1://医生
			holder.imgSearch.setImageResource(R.drawable.search_doc);
			
			String nameDoc= searchItem.getName();

			holder.txtSearch.setText(TextUtils.isEmpty(nameDoc)?"":Html.fromHtml(nameDoc));
			
			String infoDoc= searchItem.getInfo();
			// Visibility is set every time because a recycled row may come from a type that hid
			// this line.
			holder.txtHosDepartSearch.setVisibility(View.VISIBLE);
			holder.txtHosDepartSearch.setText(TextUtils.isEmpty(infoDoc)?"":infoDoc);
			
			break;
			
		case 2:
		case 3:
			holder.imgSearch.setImageResource(R.drawable.search_associate);
			
			String name= searchItem.getName();
			
			holder.txtSearch.setText(TextUtils.isEmpty(name)?"":Html.fromHtml(name));
			holder.txtHosDepartSearch.setVisibility(View.INVISIBLE);
			
			break;

		default:
			break;
		}
	}
	
	private static class ViewHolder{
		ImageView imgSearch= null;
		TextView txtSearch= null;
		TextView txtHosDepartSearch= null;
	}

}
