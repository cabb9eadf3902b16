package com.alrivel.cdoctor.models;

/**
 * 个人信息 reply of the older home page.
 */
public class DoctorInfoModels extends CommonModels {
	private static final long serialVersionUID = 3832197720939127694L;
	private DoctorItemModels data = null;

	public DoctorItemModels getData() {
		return data;
	}
	public void setData(DoctorItemModels data) {
		this.data = data;
	}
}
