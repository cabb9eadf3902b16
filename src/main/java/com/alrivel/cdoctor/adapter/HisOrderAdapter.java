/*
 * Shows a patient's orders as rows with the doctor's avatar, name, title, department, hospital,
 * visit time and a colored status text. Rows are OrderListChildModels: updateList appends a page
 * of them, and updateOrderInfo patches the status fields of rows already loaded, each followed by
 * notifyDataSetChanged. getView maps a row's numeric status to one of three text colors, while the
 * label itself comes from the row's status description. Avatars load through the ImageLoader
 * singleton with one set of display options built in the constructor.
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
import com.alrivel.cdoctor.models.OrderInfoModels;
import com.alrivel.cdoctor.models.OrderListChildModels;
import com.alrivel.cdoctor.utils.ComUtils;
import com.meg7.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class HisOrderAdapter extends BaseAdapter {

	/**未付款、未完善信息**/
	private static final int STATUS_WAITING_FOR_PAY= 10;
	/**取消**/
	private static final int STATUS_CANCELED= 15;
	/**进行中**/
	private static final int STATUS_SERVICING= 35;
	/**关闭 已完成**/
	private static final int STATUS_ALL_FINISHED= 70;
	/**完善信息 进入订单详情待完善信息**/
	private static final int STATUS_WAITING_FOR_INFO_COMPLETE= 20;
	/**已完善信息 待就诊**/
	private static final int STATUS_WAITING_VISIT_DOCTOR= 30;
	/**已就诊**/
	private static final int STATUS_FINISH_VISIT_DOCTOR= 40;
	/**接诊回访**/
	private static final int STATUS_WAITING_FOLLOWUP_CALL= 50;
	/**异常**/
	private static final int STATUS_EXCEPTION= 80;
	/**退款中**/
	private static final int STATUS_REFOUNDING= 90;
	/**已退款**/
	private static final int STATUS_REFOUNDED= 100;
	
	private Context mContext= null;
	private List<OrderListChildModels> mList= null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	
	public HisOrderAdapter(Context context, List<OrderListChildModels> mList) {
		imageLoader = ImageLoader.getInstance();
		// Options shared by every row: the imghead drawable appears for an empty URI or a failed
		// load, bitmaps are cached in memory and on disk, EXIF orientation is honored, and images
		// fade in over 100 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.imghead)
				.showImageOnFail(R.drawable.imghead)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		
		this.mContext= context;
		this.mList= mList;
	}
	
	/**
	 * Appends when the held list already has rows; when it is null or empty a new ArrayList takes
	 * its place, so from then on the list given to the constructor is no longer the one being
	 * filled.
	 */
	public void updateList(List<OrderListChildModels> mUpdateList){
		if (mList != null && mList.size() > 0) {
			mList.addAll(mUpdateList);
		}else {
			mList= new ArrayList<OrderListChildModels>();
			mList.addAll(mUpdateList);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * For each incoming order, scans the loaded rows for the first whose orderId, turned into a
	 * string, equals the incoming orderid, then copies the status (parsed from its string form)
	 * and the status description onto that row. Orders with no matching row are skipped, and the
	 * view refreshes once after all of them; an empty or null list changes nothing.
	 */
	public void updateOrderInfo(List<OrderInfoModels> orderList){
		if (orderList != null && orderList.size() > 0) {
			int sizeList= mList.size();
			
			int sizeOrderList= orderList.size();
			OrderInfoModels orderInfo= null;
			for (int i = 0; i < sizeOrderList; i++) {
				orderInfo= orderList.get(i);
				
				OrderListChildModels orderChild= null;
				for (int j = 0; j < sizeList; j++) {
					orderChild= mList.get(j);
					if (orderInfo.getOrderid().equals(String.valueOf(orderChild.getOrderId()))) {
						orderChild.setStatus(Integer.valueOf(orderInfo.getStatus()));
						orderChild.setStatusDesc(orderInfo.getStatusdesc());
						
						break;
					}
				}
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mList != null && mList.size() > 0?mList.size():0;
	}

	@Override
	public OrderListChildModels getItem(int position) {
		// Unlike getCount, this also rejects positions at or past the end, returning null so
		// getView binds nothing for them.
		return mList != null && mList.size() > 0 && position < mList.size()?mList.get(position):null;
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
			convertView= LayoutInflater.from(mContext).inflate(R.layout.order_doctor_item, null);
			holder.ivDoctorHead= (CircleImageView) convertView.findViewById(R.id.imgOrderDetailHead);
			holder.txtDoctorName= (TextView) convertView.findViewById(R.id.txt_order_doctor_name);
			holder.txtDoctorTitle= (TextView) convertView.findViewById(R.id.txt_order_doctor_title);
			holder.txtOrderStatus= (TextView) convertView.findViewById(R.id.txt_order_status);
			holder.txtDoctorDepartment= (TextView) convertView.findViewById(R.id.txt_order_doctor_department);
			holder.txtDoctorHispital= (TextView) convertView.findViewById(R.id.txt_order_doctor_hospital);
			holder.txtVisitTime= (TextView) convertView.findViewById(R.id.txt_order_visit_time);
			// Set only at inflation: every reused row keeps the status text shown and the extra
			// order info text hidden.
			holder.txtOrderStatus.setVisibility(View.VISIBLE);
			
			holder.txtOrderInfo= (TextView) convertView.findViewById(R.id.txt_order_info);
			holder.txtOrderInfo.setVisibility(View.GONE);
			
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		
		OrderListChildModels orderListItem= getItem(position);
		if (orderListItem != null) {
			String imgUrl= orderListItem.getDoctor().getAvatar();
			// An empty avatar URL sets the default head drawable directly, so a recycled row does
			// not keep the previous doctor's picture.
			if (!TextUtils.isEmpty(imgUrl)) {
				imageLoader.displayImage(imgUrl, holder.ivDoctorHead, options);
			}else {
				holder.ivDoctorHead.setImageResource(R.drawable.imghead);
			}
			holder.txtDoctorName.setText(orderListItem.getDoctor().getName());
			holder.txtDoctorTitle.setText(orderListItem.getDoctor().getLevel_text());
			
			int status= orderListItem.getStatus();
			// Example: status 10 uses text_color_3; 20, 30, 35, 40, 50 and 90 use main_green; 15,
			// 70, 80 and 100 use region_downtxt_color. Any other code leaves whatever color the
			// recycled view last had.
			switch (status) {
			case STATUS_WAITING_FOR_PAY:
				int statusColor= mContext.getResources().getColor(R.color.text_color_3);
				holder.txtOrderStatus.setTextColor(statusColor);
				break;
				
			case STATUS_WAITING_FOR_INFO_COMPLETE:
			case STATUS_WAITING_VISIT_DOCTOR:
			case STATUS_SERVICING:
			case STATUS_FINISH_VISIT_DOCTOR:
			case STATUS_WAITING_FOLLOWUP_CALL:
			case STATUS_REFOUNDING:
				statusColor= mContext.getResources().getColor(R.color.main_green);
				holder.txtOrderStatus.setTextColor(statusColor);
				break;
				
			case STATUS_CANCELED:
			case STATUS_ALL_FINISHED:
			case STATUS_EXCEPTION:
			case STATUS_REFOUNDED:
				statusColor= mContext.getResources().getColor(R.color.region_downtxt_color);
				holder.txtOrderStatus.setTextColor(statusColor);
				break;

			default:
				break;
			}
			holder.txtOrderStatus.setText(orderListItem.getStatusDesc());
			
			String deptLabel= orderListItem.getDoctor().getDept_label();
			holder.txtDoctorDepartment.setText(TextUtils.isEmpty(deptLabel)?"":deptLabel);
			
			String hosName= orderListItem.getDoctor().getHospital();
			holder.txtDoctorHispital.setText(TextUtils.isEmpty(hosName)?"":hosName);
			
			String times= orderListItem.getGoDate();
			if (!TextUtils.isEmpty(times)) {
				// A non-empty goDate is reformatted by ComUtils.getDateFormat with a
				// year-month-day and 24-hour time pattern; an empty one clears the field rather
				// than leaving a recycled row's time.
				String formatTimes= ComUtils.getDateFormat("yyyy年MM月dd日 HH:mm", times);
				holder.txtVisitTime.setText(formatTimes);
			} else {
				holder.txtVisitTime.setText("");
			}
		}
		
		return convertView;
	}

	private static class ViewHolder{
		private CircleImageView ivDoctorHead;
		private TextView txtDoctorName;
		private TextView txtDoctorTitle;
		private TextView txtOrderStatus;
		private TextView txtDoctorDepartment;
		private TextView txtDoctorHispital;
		private TextView txtVisitTime;
		private TextView txtOrderInfo= null;
	}
}
