package com.alrivel.cdoctor.models;

/**
 * One filter choice of the doctor list (a hospital, a role or a level); isChecked is its
 * choice state, false until set.
 */
public class DoctorListItemHosModels extends BaseModels {
	private static final long serialVersionUID = -5510166899490730500L;
	private int id = 0;
	private String name = null;
	private boolean isChecked = false;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
