package com.alrivel.cdoctor.models;

/**
 * 保存就诊人 reply; only the code and message are read.
 */
public class PatientManagerModels extends CommonModels {
	private static final long serialVersionUID = -6049095099460953009L;
}
