package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * One page of orders; next is true while more pages follow, count is the number of pages.
 */
public class OrderListItemModels extends BaseModels {
	private static final long serialVersionUID = -2097652351697307969L;
	private boolean next = false;
	private String count = null;
	private List<OrderListChildModels> data = null;

	public boolean getNext() {
		return next;
	}
	public void setNext(boolean next) {
		this.next = next;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public List<OrderListChildModels> getData() {
		return data;
	}
	public void setData(List<OrderListChildModels> data) {
		this.data = data;
	}
}
