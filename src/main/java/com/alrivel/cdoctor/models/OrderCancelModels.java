package com.alrivel.cdoctor.models;

/**
 * 取消订单 reply; only the code and message are read.
 */
public class OrderCancelModels extends CommonModels {
	private static final long serialVersionUID = 4967572283772673637L;
}
