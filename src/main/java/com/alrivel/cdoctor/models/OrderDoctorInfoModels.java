/*
 * Holds a doctor's name, photo, grade, hospital and faculty as strings, each null until its setter
 * is called. The getters return the stored strings unchanged, with no trimming or defaults, so
 * code that shows these values must handle null itself, for example an unset photo.
 */
package com.alrivel.cdoctor.models;

/**
 * 询问列表界面显示的问诊列表的实体类
 */
public class OrderDoctorInfoModels extends BaseModels {
	
	private static final long serialVersionUID = -7383110464550317318L;
	private String name = null;
	private String photo = null;
	private String grade = null;
	private String hospital = null;
	private String faculty = null;
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPhoto() {
		return photo;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getGrade() {
		return grade;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getHospital() {
		return hospital;
	}
	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}
	public String getFaculty() {
		return faculty;
	}
}
