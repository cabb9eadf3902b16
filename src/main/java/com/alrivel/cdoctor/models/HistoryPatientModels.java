/*
 * Holds a page of patients under data, next to the common code and message; null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 历史就诊人 reply.
 */
public class HistoryPatientModels extends CommonModels {
	private static final long serialVersionUID = 7363988775923955844L;
	private HistoryPatientItemModels data = null;

	public HistoryPatientItemModels getData() {
		return data;
	}
	public void setData(HistoryPatientItemModels data) {
		this.data = data;
	}
}
