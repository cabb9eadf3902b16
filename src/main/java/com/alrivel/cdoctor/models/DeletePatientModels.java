package com.alrivel.cdoctor.models;

/**
 * 删除就诊人 reply; only the code and message are read.
 */
public class DeletePatientModels extends CommonModels {
	private static final long serialVersionUID = 1239956734220760255L;
}
