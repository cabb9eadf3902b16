/*
 * Holds one recommended doctor: the id, name, hospital, grade and head image URL as text, plus a
 * nested DiscountModels. Every field starts null, and nothing here checks or converts the values.
 */
package com.alrivel.cdoctor.models;

/**
 * A recommended doctor of the older home page.
 */
public class ThreeDoctorItemModels extends BaseModels {
	private static final long serialVersionUID = 3280779016818231483L;
	/**
	 * The id is text, so compare it with equals.
	 */
	private String doctorid = null;
	private String name = null;
	private String hospital = null;
	private String grade = null;
	private String headimgurl = null;
	/**
	 * This stays null when no discount was set, so readers must check it before calling into it.
	 */
	private DiscountModels discount = null;

	public String getDoctorid() {
		return doctorid;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public DiscountModels getDiscount() {
		return discount;
	}
	public void setDiscount(DiscountModels discount) {
		this.discount = discount;
	}
}
