/*
 * Groups a doctor list, one DoctorListGroupModels and a list of EspecialDepartModels into one
 * serializable result. Every field starts null, and setters keep the passed references, so callers
 * share those lists and that group object.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class DoctorAdvListDataModels extends BaseModels {

	private static final long serialVersionUID = 9081427481910596837L;
	private List<DoctorListItemDocModels> doctors = null;
	private DoctorListGroupModels group = null;
	private List<EspecialDepartModels> departments = null;

	public List<EspecialDepartModels> getDepartments() {
		return departments;
	}
	public void setDepartments(List<EspecialDepartModels> departments) {
		this.departments = departments;
	}
	public List<DoctorListItemDocModels> getDoctors() {
		return doctors;
	}
	public void setDoctors(List<DoctorListItemDocModels> doctors) {
		this.doctors = doctors;
	}
	public DoctorListGroupModels getGroup() {
		return group;
	}
	public void setGroup(DoctorListGroupModels group) {
		this.group = group;
	}
	
	
}
