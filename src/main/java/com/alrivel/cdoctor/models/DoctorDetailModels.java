/*
 * Holds the detail of one doctor under data, beside the common code and message; null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 医生详情 reply.
 */
public class DoctorDetailModels extends CommonModels {
	private static final long serialVersionUID = -5705680927291383787L;
	private DoctorDetailItemModels data = null;

	public DoctorDetailItemModels getData() {
		return data;
	}
	public void setData(DoctorDetailItemModels data) {
		this.data = data;
	}
}
