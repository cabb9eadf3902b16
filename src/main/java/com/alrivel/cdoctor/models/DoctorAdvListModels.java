/*
 * Holds the doctor ad list data under data, next to the common code and message; null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 医生广告列表 reply.
 */
public class DoctorAdvListModels extends CommonModels {
	private static final long serialVersionUID = -4795965656479576920L;
	private DoctorAdvListDataModels data = null;

	public DoctorAdvListDataModels getData() {
		return data;
	}
	public void setData(DoctorAdvListDataModels data) {
		this.data = data;
	}
}
