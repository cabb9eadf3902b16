package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * Holds doctor groups and department groups; both are null until set, and the setters keep the
 * given list references. ver is the version of the department data, as text.
 */
public class FacultyDataModels extends BaseModels {

	private static final long serialVersionUID = 5622264405238613951L;

	public List<FacultyDocGroupModels> getDoctor_groups() {
		return doctor_groups;
	}
	public void setDoctor_groups(List<FacultyDocGroupModels> doctor_groups) {
		this.doctor_groups = doctor_groups;
	}

	private List<FacultyDocGroupModels> doctor_groups = null;
	private List<FacultyItemModels> department_groups = null;
	private String ver = null;


	public List<FacultyItemModels> getDepartment_groups() {
		return department_groups;
	}
	public void setDepartment_groups(List<FacultyItemModels> department_groups) {
		this.department_groups = department_groups;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	
}
