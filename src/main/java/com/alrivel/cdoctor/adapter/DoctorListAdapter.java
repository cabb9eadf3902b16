/*
 * Shows pages of doctor entries. Each row binds name, level, hospital, department label, latest
 * booking date, fee, avatar, tag and skills from its model. Avatars load through the shared
 * Universal Image Loader instance with the options built in the constructor. updateList appends
 * new entries to the held list and redraws. Every holder view is written on each bind, so a
 * recycled row keeps nothing from its earlier item.
 */
package com.alrivel.cdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.DoctorListItemDocModels;
import com.meg7.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DoctorListAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<DoctorListItemDocModels> listDoc = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = null;

	public DoctorListAdapter(Context mContext,
			List<DoctorListItemDocModels> listDoc) {
		this.mContext = mContext;
		this.listDoc = listDoc;
		// A missing or failed avatar URL falls back to the default head drawable. Images are
		// cached in memory and on disk, EXIF orientation is applied, and each image fades in over
		// 100 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.imghead)
				.showImageOnFail(R.drawable.imghead).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 * Entries are appended after the current ones, so calling this once per page grows the list.
	 * When the held list is null or empty, a new ArrayList replaces it, and from then on the
	 * caller's original list no longer follows the adapter.
	 */
	public void updateList(List<DoctorListItemDocModels> mUpdateList) {
		if (listDoc != null && listDoc.size() > 0) {
			listDoc.addAll(mUpdateList);
		} else {
			listDoc = new ArrayList<DoctorListItemDocModels>();
			listDoc.addAll(mUpdateList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (listDoc != null && listDoc.size() > 0) ? listDoc.size() : 0;
	}

	@Override
	public DoctorListItemDocModels getItem(int position) {
		return (listDoc != null && listDoc.size() > 0) ? listDoc.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.doctor_list_item_page, null);
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.txt_doctor_list_name);
			holder.levelTxt = (TextView) convertView
					.findViewById(R.id.txt_doctor_list_level);
			holder.imgStar = (ImageView) convertView
					.findViewById(R.id.img_star);
			holder.hosksTxt = (TextView) convertView
					.findViewById(R.id.txt_doctor_list_hosks);
			holder.hosTxt = (TextView) convertView
					.findViewById(R.id.txt_doctor_list_hos);
			holder.recentlyDateTxt = (TextView) convertView
					.findViewById(R.id.txt_doctor_recently_date);
			holder.moneyTxt = (TextView) convertView
					.findViewById(R.id.txt_doctor_list_money);
			holder.headImg = (CircleImageView) convertView
					.findViewById(R.id.img_doctor_list_head);
			holder.txtDoclistFlag = (TextView) convertView
					.findViewById(R.id.txt_doclist_flag);
			holder.txtVip = (ImageView) convertView.findViewById(R.id.txt_vip);
			holder.txtSkillsTitle = (TextView) convertView
					.findViewById(R.id.txt_skills_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DoctorListItemDocModels doctorModels = getItem(position);
		if (doctorModels != null) {
			holder.nameTxt.setText(doctorModels.getName());
			holder.levelTxt.setText(doctorModels.getLevel_text());
			// The star and the is_48h icon use GONE, so hidden flags take no space in the row.
			boolean isShowStart = doctorModels.getIs_fav();
			holder.imgStar.setVisibility(isShowStart ? View.VISIBLE : View.GONE);
			holder.hosTxt.setText(doctorModels.getHospital());
			// The hospital line is hidden when empty; its text is still set first so a recycled
			// row never shows an earlier hospital.
			holder.hosTxt
					.setVisibility(TextUtils.isEmpty(doctorModels.getHospital()) ? View.GONE
							: View.VISIBLE);
			holder.hosksTxt.setText(doctorModels.getDept_label());
			holder.recentlyDateTxt
					.setText(doctorModels.getLatest_book_date());
			boolean isVip = doctorModels.getIs_48h();
			holder.txtVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
			// The fee is shown through String.valueOf, so the number prints without any
			// formatting.
			holder.moneyTxt.setText(String.valueOf(doctorModels
					.getService_fee()));
			String imgUrl = doctorModels.getAvatar();
			// An empty URL shows the default head directly and skips the loader.
			if (!TextUtils.isEmpty(imgUrl)) {
				imageLoader.displayImage(imgUrl, holder.headImg, options);
			} else {
				holder.headImg.setImageResource(R.drawable.imghead);
			}
			String titleFlag = doctorModels.getTag_title();
			if(!TextUtils.isEmpty(titleFlag)) {
				holder.txtDoclistFlag.setText(titleFlag);
				holder.txtDoclistFlag.setVisibility(View.VISIBLE);
			} else {
				holder.txtDoclistFlag.setVisibility(View.GONE);
			}
			
			String skills = doctorModels.getSkills();
			// Empty skills show a fixed placeholder text instead of a blank line.
			holder.txtSkillsTitle.setText(TextUtils.isEmpty(skills) ? "暂无" : skills);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView nameTxt = null;
		TextView levelTxt = null;
		ImageView imgStar = null;
		TextView hosTxt = null;
		TextView hosksTxt = null;
		TextView recentlyDateTxt = null;
		TextView txtDoclistFlag = null;
		TextView moneyTxt = null;
		CircleImageView headImg = null;
		ImageView txtVip = null;
		TextView txtSkillsTitle = null; 
	}
}
