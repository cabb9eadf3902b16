/*
 * Pairs the shared CommonModels fields with a recommendation payload in data, which is null until
 * set.
 */
package com.alrivel.cdoctor.models;

public class RecomDoctorModels extends CommonModels {
	private static final long serialVersionUID = 2617784210940627153L;

	private RecomDoctorDataModels data = null;

	public RecomDoctorDataModels getData() {
		return data;
	}

	public void setData(RecomDoctorDataModels data) {
		this.data = data;
	}	
}
