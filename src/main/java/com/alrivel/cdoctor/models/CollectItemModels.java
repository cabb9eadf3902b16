package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * One page of collected doctors; next is true while more pages follow.
 */
public class CollectItemModels extends BaseModels {
	private static final long serialVersionUID = 7504195401581615464L;
	private boolean next = false;
	private List<DoctorListItemDocModels> doctors = null;

	public boolean isNext() {
		return next;
	}
	public void setNext(boolean next) {
		this.next = next;
	}
	public List<DoctorListItemDocModels> getDoctors() {
		return doctors;
	}
	public void setDoctors(List<DoctorListItemDocModels> doctors) {
		this.doctors = doctors;
	}
}
