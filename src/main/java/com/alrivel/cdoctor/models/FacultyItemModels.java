/*
 * Describes one department group: an int id, a name, two mark strings, a schedule_count string and
 * a list of FacultyChildModels children, plus a checked flag. Strings and the list start null, and
 * id starts at 0.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class FacultyItemModels extends BaseModels {

	private static final long serialVersionUID = -9189021293499461514L;
	private int id = 0;
	private String name = null;
	private String hospital_mark = null;
	private String doctor_mark = null;
	/**
	 * Child entries; setDepartments keeps the given list reference, so edits to that list show
	 * through getDepartments.
	 */
	private List<FacultyChildModels> departments = null;
	/**
	 * Count held as text, so callers must parse it and handle null.
	 */
	private String schedule_count = null;
	/**
	 * State of the group's row in a choice list, false until set.
	 */
	private boolean isChecked = false;
	
	public String getSchedule_count() {
		return schedule_count;
	}
	public void setSchedule_count(String schedule_count) {
		this.schedule_count = schedule_count;
	}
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
	public String getHospital_mark() {
		return hospital_mark;
	}
	public void setHospital_mark(String hospital_mark) {
		this.hospital_mark = hospital_mark;
	}
	public String getDoctor_mark() {
		return doctor_mark;
	}
	public void setDoctor_mark(String doctor_mark) {
		this.doctor_mark = doctor_mark;
	}
	public List<FacultyChildModels> getDepartments() {
		return departments;
	}
	public void setDepartments(List<FacultyChildModels> departments) {
		this.departments = departments;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	

}
