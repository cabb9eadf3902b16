/*
 * Carries the list of recommended doctors as this reply's data; getData returns null, not an empty
 * list, until setData is called.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * 三个医生 reply of the older home page.
 */
public class ThreeDoctorModels extends CommonModels {
	private static final long serialVersionUID = -7508785456813899433L;
	private List<ThreeDoctorItemModels> data = null;

	public List<ThreeDoctorItemModels> getData() {
		return data;
	}
	public void setData(List<ThreeDoctorItemModels> data) {
		this.data = data;
	}
}
