/*
 * Wraps a list of order info entries under order_status. The list starts null and is stored and
 * returned by reference without copying.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class OrderStatusItemModels extends BaseModels {
	private static final long serialVersionUID = -609102946307743995L;
	
	private List<OrderInfoModels> order_status = null;

	public List<OrderInfoModels> getOrder_status() {
		return order_status;
	}

	public void setOrder_status(List<OrderInfoModels> order_status) {
		this.order_status = order_status;
	}
}
