/*
 * Serializable holder for a single department name string, which stays null until setDepartName is
 * called.
 */
package com.alrivel.cdoctor.models;

public class DepartRightModels extends BaseModels {

	private static final long serialVersionUID = -514224211390198043L;
	private String departName = null;

	public String getDepartName() {
		return departName;
	}
	public void setDepartName(String departName) {
		this.departName = departName;
	}
}
