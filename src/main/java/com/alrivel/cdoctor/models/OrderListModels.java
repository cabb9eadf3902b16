/*
 * Wraps one page of orders, with its paging flag and count, as this reply's data; getData returns
 * null until setData is called.
 */
package com.alrivel.cdoctor.models;

/**
 * 订单列表 reply.
 */
public class OrderListModels extends CommonModels {
	private static final long serialVersionUID = -7116685855557187591L;
	private OrderListItemModels data = null;

	public OrderListItemModels getData() {
		return data;
	}
	public void setData(OrderListItemModels data) {
		this.data = data;
	}
}
