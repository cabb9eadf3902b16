/*
 * Shows coupons as list rows, styled by status and type. getView fills the shared texts and then
 * branches. Status 0 rows are coloured through setCouponBg. Any other status gets the muted
 * background from setAlreadyBg, grey text, and a used or overdue stamp from setImgFlag. Type 2 and
 * above hide the amount block and show a label instead, while lower types show the amount. Data is
 * appended with addBalanceData or replaced with refreshBalanceData, and both refresh the list only
 * when given a non-empty page.
 */
package com.alrivel.cdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.CashCouponChildModels;

import java.util.ArrayList;
import java.util.List;

public class CashCouponAdapter extends BaseAdapter {

	private Context mContext = null;

	private List<CashCouponChildModels> mList = null;

	public CashCouponAdapter(Context mContext,
			List<CashCouponChildModels> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * Null or empty pages are ignored; other items are appended after the coupons already shown.
	 */
	public void addBalanceData(List<CashCouponChildModels> newBalance) {
		if (newBalance != null && newBalance.size() > 0) {
			if (mList == null) {
				mList = new ArrayList<CashCouponChildModels>();
			}
			mList.addAll(newBalance);
			notifyDataSetChanged();
		}
	}

	public void refreshBalanceData(List<CashCouponChildModels> newBalance) {
		// A null or empty page leaves the old coupons on screen; only a non-empty page clears and
		// replaces them.
		if (newBalance != null && newBalance.size() > 0) {
			setmList();
			mList.addAll(newBalance);
			notifyDataSetChanged();
		}
	}

	/**
	 * Leaves mList as an existing empty list, creating it when null, so refreshBalanceData can add
	 * straight into it.
	 */
	private void setmList() {
		if (mList == null) {
			mList = new ArrayList<CashCouponChildModels>();
		}
		if (mList != null && mList.size() > 0) {
			mList.clear();
		}
	}

	@Override
	public int getCount() {
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public CashCouponChildModels getItem(int position) {
		// Returns null when the list is null or empty.
		return (mList != null && mList.size() > 0) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled one is given; its views are cached in a holder
		// stored as the row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cashcoupon_item_page, null);
			holder.cashOneTxt = (TextView) convertView
					.findViewById(R.id.txt_cash_one);
			holder.cashTwoTxt = (TextView) convertView
					.findViewById(R.id.txt_cash_two);
			holder.cashTimeTxt = (TextView) convertView
					.findViewById(R.id.txt_cash_time);
			holder.cashMoneyTxt = (TextView) convertView
					.findViewById(R.id.txt_cash_item_money);
			holder.linearMoneyMain = (LinearLayout) convertView
					.findViewById(R.id.linear_money_main);
			holder.txtFree = (TextView) convertView.findViewById(R.id.txt_free);
			holder.txtCashFlag = (TextView) convertView
					.findViewById(R.id.txt_cash_item_money_flag);
			holder.linearCashMainBg = (LinearLayout) convertView
					.findViewById(R.id.linear_cash_item_main);
			holder.imgFlag = (ImageView) convertView
					.findViewById(R.id.img_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CashCouponChildModels childModels = getItem(position);
		if (childModels != null) {
			int status = childModels.getStatus();
			int type = childModels.getType();
			String oneTitle = childModels.getTitle();
			String twoTitle = childModels.getContent();
			String time = childModels.getExpired_text();
			int childMoney = childModels.getPar_value();
			holder.cashOneTxt
					.setText(TextUtils.isEmpty(oneTitle) ? "" : oneTitle);
			holder.cashTwoTxt
					.setText(TextUtils.isEmpty(twoTitle) ? "" : twoTitle);
			holder.cashTimeTxt.setText(mContext.getString(R.string.coupon_time,
					TextUtils.isEmpty(time) ? "" : time));
			holder.cashMoneyTxt.setText(String.valueOf(childMoney));
			// The stamp is hidden first and shown again only in the non-zero status branch, so a
			// recycled row does not keep it.
			holder.imgFlag.setVisibility(View.GONE);
			// Status 0 gets the coloured style; every other status takes the muted branch.
			if (status == 0) {
				int gColor = mContext.getResources().getColor(
						R.color.sub_txt_color);
				holder.cashTwoTxt.setTextColor(gColor);
				holder.cashTimeTxt.setTextColor(gColor);
				String freeTitle = childModels.getPar_title();
				// An empty par title falls back to a fixed default label.
				holder.txtFree
						.setText(TextUtils.isEmpty(freeTitle) ? "免单"
								: freeTitle);
				setCouponBg(holder, type);
			} else {
				setAlreadyBg(holder, type);
				String freeTitle = childModels.getPar_title();
				holder.txtFree
						.setText(TextUtils.isEmpty(freeTitle) ? "免单"
								: freeTitle);
				// The muted colour is applied to all six texts, which overrides any colours a
				// recycled row kept from the coloured style.
				int moneyColor = mContext.getResources().getColor(
						R.color.coupon_already);
				holder.cashOneTxt.setTextColor(moneyColor);
				holder.cashTwoTxt.setTextColor(moneyColor);
				holder.cashTimeTxt.setTextColor(moneyColor);
				holder.cashMoneyTxt.setTextColor(moneyColor);
				holder.txtCashFlag.setTextColor(moneyColor);
				holder.txtFree.setTextColor(moneyColor);
				setImgFlag(holder, status);
				// 0开始 1已使用 2已过期
				holder.imgFlag.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private void setImgFlag(ViewHolder holder, int status) {
		// Statuses other than 1 and 2 set no image, so the stamp keeps whatever drawable it had
		// before.
		if (status == 1) {
			holder.imgFlag.setImageResource(R.drawable.coupon_used);
		} else if (status == 2) {
			holder.imgFlag.setImageResource(R.drawable.coupon_overdue);
		}
	}

	private void setCouponBg(ViewHolder holder, int type) {
		// 优惠类型 0.消息优惠券 1代金券 2问诊优惠券
		if (type >= 2) {
			// Type 2 and above get the blue label on the free background with the amount block
			// hidden. Types 0 and 1 get the green amount block on the cash background with the
			// label hidden.
			int blueColor = mContext.getResources().getColor(
					R.color.normal_blue);
			holder.txtFree.setTextColor(blueColor);
			holder.cashOneTxt.setTextColor(blueColor);
			holder.txtFree.setVisibility(View.VISIBLE);
			holder.linearCashMainBg.setBackgroundResource(R.drawable.coupon_free);
			holder.linearMoneyMain.setVisibility(View.GONE);
		} else {
			int greenColor = mContext.getResources().getColor(
					R.color.main_green);
			holder.linearCashMainBg.setBackgroundResource(R.drawable.coupon_cash);
			holder.txtCashFlag.setTextColor(greenColor);
			holder.cashOneTxt.setTextColor(greenColor);
			holder.cashMoneyTxt.setTextColor(greenColor);
			holder.txtFree.setVisibility(View.GONE);
			holder.linearMoneyMain.setVisibility(View.VISIBLE);
		}
	}

	private void setAlreadyBg(ViewHolder holder, int type) {
		// Only visibility depends on type here; the text colours come from the muted branch in
		// getView.
		if (type >= 2) {
			holder.txtFree.setVisibility(View.VISIBLE);
			holder.linearMoneyMain.setVisibility(View.GONE);
		} else {
			holder.txtFree.setVisibility(View.GONE);
			holder.linearMoneyMain.setVisibility(View.VISIBLE);
		}
		// Set for every type, like the coloured backgrounds.
		holder.linearCashMainBg.setBackgroundResource(R.drawable.coupon_already);
	}

	private static class ViewHolder {
		TextView txtCashFlag = null;
		LinearLayout linearMoneyMain = null;
		LinearLayout linearCashMainBg = null;
		TextView txtFree = null;
		ImageView imgFlag = null;
		TextView cashOneTxt = null;
		TextView cashTwoTxt = null;
		TextView cashTimeTxt = null;
		TextView cashMoneyTxt = null;
	}
}
