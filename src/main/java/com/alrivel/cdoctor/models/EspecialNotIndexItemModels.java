/*
 * Wraps one list of DoctorListItemDocModels, null until setDoctors stores the given reference,
 * which getDoctors then returns unchanged.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class EspecialNotIndexItemModels extends BaseModels {
	private static final long serialVersionUID = -80947618287644185L;
	private List<DoctorListItemDocModels> doctors = null;
	public List<DoctorListItemDocModels> getDoctors() {
		return doctors;
	}

	public void setDoctors(List<DoctorListItemDocModels> doctors) {
		this.doctors = doctors;
	}

}
