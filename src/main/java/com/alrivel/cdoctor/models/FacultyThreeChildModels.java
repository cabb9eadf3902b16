package com.alrivel.cdoctor.models;

/**
 * One disease of a department; isChecked is the state of its choice box, false until set.
 */
public class FacultyThreeChildModels extends BaseModels {
	private static final long serialVersionUID = 697310405565128369L;
	private String leve3id = null;
	private String name = null;
	private boolean isChecked = false;

	public String getLeve3id() {
		return leve3id;
	}
	public void setLeve3id(String leve3id) {
		this.leve3id = leve3id;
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
