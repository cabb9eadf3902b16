package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * One page of the balance records with the balance total; next is true while more pages follow.
 */
public class MoneyListItemModels extends BaseModels {
	private static final long serialVersionUID = -7951437235708771026L;
	private boolean next = false;
	private int balance_total = 0;
	private List<MoneyListRecordModels> balances = null;

	public boolean isNext() {
		return next;
	}
	public void setNext(boolean next) {
		this.next = next;
	}
	public int getBalance_total() {
		return balance_total;
	}
	public void setBalance_total(int balance_total) {
		this.balance_total = balance_total;
	}
	public List<MoneyListRecordModels> getBalances() {
		return balances;
	}
	public void setBalances(List<MoneyListRecordModels> balances) {
		this.balances = balances;
	}
}
