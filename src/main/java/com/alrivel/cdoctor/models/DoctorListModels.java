/*
 * Holds the doctor list data under data, next to the common code and message; null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 医生列表 reply.
 */
public class DoctorListModels extends CommonModels {
	private static final long serialVersionUID = -2823021518765772334L;
	private DoctorListItemModels data = null;

	public DoctorListItemModels getData() {
		return data;
	}
	public void setData(DoctorListItemModels data) {
		this.data = data;
	}
}
