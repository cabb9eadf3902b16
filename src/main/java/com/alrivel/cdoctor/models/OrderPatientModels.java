/*
 * Holds only the patient's name as text; it stays null until setName is called.
 */
package com.alrivel.cdoctor.models;

/**
 * The patient of an order.
 */
public class OrderPatientModels extends BaseModels {
	private static final long serialVersionUID = 3934429912177200076L;
	private String name = null;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
