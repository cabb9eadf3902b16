/*
 * Holds a single order as this reply's data; getData returns null until setData is called, so
 * callers check it first.
 */
package com.alrivel.cdoctor.models;

/**
 * 订单详情 reply: one order.
 */
public class OrderDetailModels extends CommonModels {
	private static final long serialVersionUID = 4325077578326611986L;
	private OrderListChildModels data = null;

	public OrderListChildModels getData() {
		return data;
	}
	public void setData(OrderListChildModels data) {
		this.data = data;
	}
}
