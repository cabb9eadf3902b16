package com.alrivel.cdoctor.models;

/**
 * 申请提现 reply; only the code and message are read.
 */
public class ApplyMoneyModels extends CommonModels {
	private static final long serialVersionUID = 3572154582338006650L;
}
