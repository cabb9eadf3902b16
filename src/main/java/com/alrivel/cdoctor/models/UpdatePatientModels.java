/*
 * Carries one UpdatePatientItemModels as this reply's data; getData stays null until setData is
 * called with the patient.
 */
package com.alrivel.cdoctor.models;

/**
 * 更新就诊人 reply.
 */
public class UpdatePatientModels extends CommonModels {
	private static final long serialVersionUID = -755282235260237672L;
	private UpdatePatientItemModels data = null;

	public UpdatePatientItemModels getData() {
		return data;
	}
	public void setData(UpdatePatientItemModels data) {
		this.data = data;
	}
}
