/*
 * Holds only the saved patient's username as text, null until setUsername is called; no other
 * patient data is kept.
 */
package com.alrivel.cdoctor.models;

/**
 * The patient saved on an order.
 */
public class UpdatePatientItemModels extends BaseModels {
	private static final long serialVersionUID = -4252310040185294848L;
	private String username = null;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
