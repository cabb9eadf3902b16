package com.alrivel.cdoctor.models;

/**
 * 更新订单 reply; only the code and message are read.
 */
public class UpdateOrderModels extends CommonModels {
	private static final long serialVersionUID = -812195149754340441L;
}
