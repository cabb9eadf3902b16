/*
 * Shows bookable time slots as radio buttons, one per item, and tracks which slot is checked.
 * checkedPosition decides which button is drawn checked, and currPos records the slot last chosen
 * by a tap. A tap on a slot other than currPos moves the check there, redraws, notifies the
 * optional listener with the position and item, and then updates currPos. Further taps on that
 * same slot only log.
 */
package com.alrivel.cdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.listeners.CallBackListener;
import com.alrivel.cdoctor.models.BookTimeItemModels;
import com.alrivel.cdoctor.utils.LogCom;

import java.util.List;

/**
 * for: 获取预约医生信息时间adapter
 */
@SuppressLint("InflateParams")
public class TimesAdapter extends BaseAdapter{

	private Context mContext = null;
	private List<BookTimeItemModels> mList = null;
	/**
	 * -1 means no slot has been tapped yet, so the first tap on any position, including 0, passes
	 * the test in onClick. setAllUnchecked puts it back to -1.
	 */
	private int currPos = -1;
	private CallBackListener<Integer,BookTimeItemModels> callBackListener = null;
	/**
	 * Starts at 0, so the first slot is drawn checked before any tap, even though currPos is still
	 * -1.
	 */
	private int  checkedPosition = 0;			// 缺省为0
	public TimesAdapter(Context mContext, List<BookTimeItemModels> mList){
		this.mContext = mContext;
		this.mList = mList;
	}
	
	public void setCurrDate(String currDate){
	}
	
	public void setCallBackListener(CallBackListener<Integer,BookTimeItemModels> callBackListener){
		this.callBackListener = callBackListener;
	}
	
	/**
	 * The listener is optional; with none registered a tap still moves the check.
	 */
	private void onCallBackListener(int position, BookTimeItemModels checkItem){
		if(callBackListener != null){
			callBackListener.callBack(position, checkItem);
		}
	}
	
	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public BookTimeItemModels getItem(int position) {
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置选中第几排数
	 * @param position
	 */
	public void setCheckedPostion(int position){
		this.checkedPosition = position;
		// Redraws every row so that getView can set the new position checked and all the others
		// unchecked.
		notifyDataSetChanged();
	}
	
	/**
	 * 设置选中某一项
	 * @param itemTime
	 */
	public void setCheckBookItem(BookTimeItemModels itemTime){
		if(mList != null && mList.size() > 0){
			int id = itemTime.getId(); 
			for(int i = 0; i < mList.size(); i++){
				BookTimeItemModels bookItem = mList.get(i);
				int checkId = bookItem.getId();
				if(id != checkId){
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置全部都未选中
	 */
	public void setAllUnchecked(){
		if(mList != null && mList.size() > 0){
			for(int i = 0; i < mList.size(); i++){
			}
		}

		if(currPos != -1){
			currPos = -1; 
		}
	}
	
	@Override
	public View getView(final int position, View convertView,  ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bespeak_gridview_item, null);
			holder.radioItem = (RadioButton)convertView.findViewById(R.id.radio_item);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		final BookTimeItemModels timeModels =  getItem(position);

		// Both branches set the state explicitly because a recycled button keeps the checked state
		// of the row it last showed.
		if(checkedPosition == position){
			holder.radioItem.setChecked(true);
		}else {
			holder.radioItem.setChecked(false);
		}

		// A zero minute is written as "00", so hour 9 and minute 0 show "9:00". Hour 14 and minute
		// 30 show "14:30".
		holder.radioItem.setText(timeModels.getHour() + ":" + (timeModels.getMinute() == 0 ? "00" : timeModels.getMinute()));
		// The listener is set again on every bind so that it captures this row's position and
		// item, replacing the one from the view's previous row.
		holder.radioItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: with currPos -1, a tap on slot 2 checks slot 2, calls back with (2,
				// item) and sets currPos to 2. A second tap on slot 2 only logs.
				if(currPos != position){
					LogCom.d("zyl", "当前按钮已选择--->" + currPos + " " + position);
					setCheckedPostion(position);
					onCallBackListener(position, timeModels);
					currPos = position;
					
				}else {
					LogCom.d("zyl", "当前按钮已选择--->" + currPos + " " + position);
				}
			}
		});
		return convertView;
	}
	
	private static class ViewHolder {
		RadioButton radioItem = null;
	}

}
