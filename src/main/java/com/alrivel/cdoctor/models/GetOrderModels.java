/*
 * Holds the submitted order data under data, beside the common code and message; null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 提交订单 reply.
 */
public class GetOrderModels extends CommonModels {
	private static final long serialVersionUID = 4272733924472108865L;
	private GetOrderItemModels data = null;

	public GetOrderItemModels getData() {
		return data;
	}
	public void setData(GetOrderItemModels data) {
		this.data = data;
	}
}
