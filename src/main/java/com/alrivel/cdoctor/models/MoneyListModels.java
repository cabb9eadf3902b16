/*
 * Holds a page of balance records under data, beside the common code and message; null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 钱包收入支出列表 reply.
 */
public class MoneyListModels extends CommonModels {
	private static final long serialVersionUID = 3813245688423422068L;
	private MoneyListItemModels data = null;

	public MoneyListItemModels getData() {
		return data;
	}
	public void setData(MoneyListItemModels data) {
		this.data = data;
	}
}
