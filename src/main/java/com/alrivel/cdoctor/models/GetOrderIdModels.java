/*
 * Holds the payment id data under data, next to the common code and message; null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 获取支付ID reply.
 */
public class GetOrderIdModels extends CommonModels {
	private static final long serialVersionUID = -2683709365593869619L;
	private GetOrderIdItemModels data = null;

	public GetOrderIdItemModels getData() {
		return data;
	}
	public void setData(GetOrderIdItemModels data) {
		this.data = data;
	}
}
