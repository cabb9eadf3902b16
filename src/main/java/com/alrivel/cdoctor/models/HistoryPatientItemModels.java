/*
 * A page of patients pairs a next flag with that page's list. Unlike the other page beans, the
 * flag's getter is getNext, not isNext.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * One page of patients; next is true while more pages follow.
 */
public class HistoryPatientItemModels extends BaseModels {
	private static final long serialVersionUID = 507926483997462288L;
	private boolean next = false;
	/**
	 * Null until set, so a missing list and an empty page are different values to a caller.
	 */
	private List<HistoryPatientChildModels> patients = null;

	public boolean getNext() {
		return next;
	}
	public void setNext(boolean next) {
		this.next = next;
	}
	public List<HistoryPatientChildModels> getPatients() {
		return patients;
	}
	public void setPatients(List<HistoryPatientChildModels> patients) {
		this.patients = patients;
	}
}
