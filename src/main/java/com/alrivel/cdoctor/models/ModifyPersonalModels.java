package com.alrivel.cdoctor.models;

/**
 * 修改个人资料 reply; only the code and message are read.
 */
public class ModifyPersonalModels extends CommonModels {
	private static final long serialVersionUID = 7881037001959086022L;
}
