package com.alrivel.cdoctor.models;

/**
 * 添加来电时间 reply; only the code and message are read.
 */
public class AddCallTimeModels extends CommonModels {
	private static final long serialVersionUID = 123820337228407230L;
}
