/*
 * Binds money records to list rows that show a title, an update time and a signed, coloured
 * amount, with a divider under each row. Later pages of records are appended through
 * addBalanceData, which adds to the list held by the adapter and refreshes the view. getView
 * reuses rows through a ViewHolder kept in each row's tag, and setLines adjusts the divider by
 * position.
 */
package com.alrivel.cdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.models.MoneyListRecordModels;

import java.util.ArrayList;
import java.util.List;

public class BalanceAdapter extends BaseAdapter {

	private Context mContext = null;

	private List<MoneyListRecordModels> record = null;

	/**
	 * Left indent for every divider except the last. It is read once from a dimension resource and
	 * cut to whole pixels.
	 */
	private int left = -1;

	public BalanceAdapter(Context mContext, List<MoneyListRecordModels> record) {
		this.mContext = mContext;
		this.record = record;
		left = (int) mContext.getResources().getDimension(
				R.dimen.balanceadapter_lines);
	}

	public void addBalanceData(List<MoneyListRecordModels> newRecord) {
		// Null or empty pages are ignored and cause no refresh. Otherwise the items go to the end
		// of the current list, which is created first if the adapter started with null.
		if (newRecord != null && newRecord.size() > 0) {
			if (record == null) {
				record = new ArrayList<MoneyListRecordModels>();
			}
			record.addAll(newRecord);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (record != null && record.size() > 0) ? record.size() : 0;
	}

	@Override
	public MoneyListRecordModels getItem(int position) {
		// Returns null when the list is null or empty.
		return (record != null && record.size() > 0) ? record.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled one is given; the holder caches its views so
		// later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.balance_item_page, null);
			holder.txtBalanceTitle = (TextView) convertView
					.findViewById(R.id.txt_balance_item_title);
			holder.txtBalanceSubtitle = (TextView) convertView
					.findViewById(R.id.txt_balance_item_subtitle);
			holder.txtBalanceMoney = (TextView) convertView
					.findViewById(R.id.txt_balance_money);
			holder.txtLines = (TextView) convertView
					.findViewById(R.id.view_lines);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MoneyListRecordModels recordModels = getItem(position);
		if (recordModels != null) {
			String title = "";
			// Null or empty texts become empty strings, so a recycled row never keeps the previous
			// record's text.
			if (TextUtils.isEmpty(recordModels.getType_text())) {
				title = "";
			} else {
				title = recordModels.getType_text();
			}
			holder.txtBalanceTitle.setText(title);
			String times = "";
			if (TextUtils.isEmpty(recordModels.getUpdated_at())) {
				times = "";
			} else {
				times = recordModels.getUpdated_at();
			}
			holder.txtBalanceSubtitle.setText(times);
			int money = recordModels.getMoney();
			// Only positive amounts get a plus sign and green. Zero and negatives are shown as
			// they are, in red: 30 becomes "+30" in green, -20 stays "-20", and 0 shows "0" in
			// red.
			if (money > 0) {
				int greenColor = mContext.getResources().getColor(R.color.main_green);
				holder.txtBalanceMoney.setTextColor(greenColor);
				holder.txtBalanceMoney.setText("+" + recordModels.getMoney());
			} else {
				int redColor = mContext.getResources().getColor(R.color.red_color);
				holder.txtBalanceMoney.setTextColor(redColor);
				String moneys = String.valueOf(recordModels.getMoney());
				holder.txtBalanceMoney.setText(moneys);
			}
			setLines(holder.txtLines, position);
		}
		return convertView;
	}

	/**
	 * Margins are set on both branches because rows are recycled. The last row's divider spans the
	 * full width and every other divider is indented by left; with 5 records, only position 4 gets
	 * margin 0.
	 */
	private void setLines(TextView lines, int position) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lines
				.getLayoutParams();
		if (position == record.size() - 1) {
			params.setMargins(0, 0, 0, 0);
		} else {
			params.setMargins(left, 0, 0, 0);
		}
	}

	private static class ViewHolder {
		TextView txtBalanceTitle = null;
		TextView txtBalanceSubtitle = null;
		TextView txtBalanceMoney = null;
		TextView txtLines = null;
	}
}
