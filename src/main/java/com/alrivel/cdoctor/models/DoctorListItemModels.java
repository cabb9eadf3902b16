/*
 * Holds one page of doctor-list data: doctors, plus hospitals, levels and roles lists that share
 * the DoctorListItemHosModels type, and a next flag. All lists start null and next starts false.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * 医生列表页面的
 */
public class DoctorListItemModels extends BaseModels {

	private static final long serialVersionUID = 5360732160609349174L;
	/**
	 * Read through isNext; it stays false unless setNext(true) is called.
	 */
	private boolean next = false;
	private List<DoctorListItemDocModels> doctors = null;
	private List<DoctorListItemHosModels> hospitals = null;
	// 等级
	private List<DoctorListItemHosModels> levels = null;
	// 角色
	private List<DoctorListItemHosModels> roles = null;
	
	public List<DoctorListItemHosModels> getLevels() {
		return levels;
	}

	public void setLevels(List<DoctorListItemHosModels> levels) {
		this.levels = levels;
	}

	public  List<DoctorListItemHosModels> getRoles() {
		return roles;
	}
	
	public void setRoles(List<DoctorListItemHosModels> roles) {
		this.roles = roles;
	}


	public void setDoctors(List<DoctorListItemDocModels> doctors) {
		this.doctors = doctors;
	}

	public void setHospitals(List<DoctorListItemHosModels> hospitals) {
		this.hospitals = hospitals;
	}

	public boolean isNext() {
		return next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public List<DoctorListItemDocModels> getDoctors() {
		return doctors;
	}

	/**
	 * Same effect as setDoctors: both assign the doctors field, so either name may be used.
	 */
	public void setDoctor(List<DoctorListItemDocModels> doctors) {
		this.doctors = doctors;
	}
	
	public List<DoctorListItemHosModels> getHospitals() {
		return hospitals;
	}


	/**
	 * Same effect as setHospitals; both write the hospitals field.
	 */
	public void setHospital(List<DoctorListItemHosModels> hospitals) {
		this.hospitals = hospitals;
	}
	
	
}
