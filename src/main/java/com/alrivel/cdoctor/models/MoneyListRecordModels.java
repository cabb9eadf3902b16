/*
 * Bean for one record: money is a whole number, and type_text and updated_at stay as text.
 */
package com.alrivel.cdoctor.models;

/**
 * One balance record: the amount, its kind and its time.
 */
public class MoneyListRecordModels extends BaseModels {
	private static final long serialVersionUID = 5390193800761459300L;
	/**
	 * Defaults to 0 when never set; nothing here parses updated_at into a time.
	 */
	private int money = 0;
	private String type_text = null;
	private String updated_at = null;

	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public String getType_text() {
		return type_text;
	}
	public void setType_text(String type_text) {
		this.type_text = type_text;
	}
	public String getUpdated_at() {
		return updated_at;
	}
	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
}
