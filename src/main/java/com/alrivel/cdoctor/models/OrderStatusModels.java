/*
 * Carries one OrderStatusItemModels as this reply's data; getData returns null until setData has
 * been called.
 */
package com.alrivel.cdoctor.models;

/**
 * 订单状态 reply.
 */
public class OrderStatusModels extends CommonModels {
	private static final long serialVersionUID = 2556753146594291107L;
	private OrderStatusItemModels data = null;

	public OrderStatusItemModels getData() {
		return data;
	}
	public void setData(OrderStatusItemModels data) {
		this.data = data;
	}
}
