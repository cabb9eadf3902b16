/*
 * Holds a recommendation result: a status int that starts at -1 instead of the int default 0, a
 * list of doctor entries, and an info string, both null until set.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class RecomDoctorDataModels extends BaseModels {
	private static final long serialVersionUID = 6999162568250909139L;
	
	private int recommend_status = -1;
	private List<DoctorListItemDocModels> doctor_info = null;
	private String recommend_info = null;
	
	/**
	 * The accessors shorten recommend_ to Recom in their names but map to the fully named fields.
	 */
	public int getRecomStatus() {
		return recommend_status;
	}
	public void setRecomStatus(int recommend_status) {
		this.recommend_status = recommend_status;
	}
	public List<DoctorListItemDocModels> getDoctorInfo() {
		return doctor_info;
	}
	public void setDoctorInfo(List<DoctorListItemDocModels> doctor_info) {
		this.doctor_info = doctor_info;
	}
	public String getRecomInfo() {
		return recommend_info;
	}
	public void setRecomInfo(String recommend_info) {
		this.recommend_info = recommend_info;
	}

}
