/*
 * Holds one order's display data as nineteen strings: ids and status, doctor, hospital, faculty
 * and patient details, times, fee parts, coupon data, mount and a grade. Every field starts null,
 * and each getter returns exactly what its setter stored, with no parsing or formatting.
 */
package com.alrivel.cdoctor.models;

public class GetOrderItemModels extends BaseModels {

	private static final long serialVersionUID = -5547603871745328096L;
	
	/**
	 * Order id kept as a string, unlike GetOrderIdItemModels, which stores it as an int that
	 * defaults to -1.
	 */
	private String id = null;
	private String number = null;
	private String statusdesc = null;
	private String headimgurl = null;
	private String doctorname = null;
	private String hospital = null;
	private String faculty = null;
	private String booktime = null;
	private String patientname = null;
	/**
	 * Creation time as an unparsed string, separate from booktime; both stay null until set.
	 */
	private String ctime = null;
	private String servertype = null;
	/**
	 * Fee fields are text; nothing here sums servicefee, registfee and otherfee or compares them
	 * with totalfee, so callers must parse them before doing any arithmetic.
	 */
	private String servicefee = null;
	private String registfee = null;
	private String otherfee = null;
	/**
	 * Id string paired with maxcoupon below; the two are set separately and never checked against
	 * each other.
	 */
	private String maxcouponid = null;
	private String maxcoupon = null;
	/**
	 * mount is stored as text exactly as given; its setter does no parsing.
	 */
	private String mount = null;
	private String totalfee = null;
	private String grade  = null;
	
	public String getServertype() {
		return servertype;
	}
	public void setServertype(String servertype) {
		this.servertype = servertype;
	}
	
	public String getMaxcouponid() {
		return maxcouponid;
	}
	public void setMaxcouponid(String maxcouponid) {
		this.maxcouponid = maxcouponid;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getTotalfee() {
		return totalfee;
	}
	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getStatusdesc() {
		return statusdesc;
	}
	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getFaculty() {
		return faculty;
	}
	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}
	public String getBooktime() {
		return booktime;
	}
	public void setBooktime(String booktime) {
		this.booktime = booktime;
	}
	
	public String getPatientname() {
		return patientname;
	}
	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getServicefee() {
		return servicefee;
	}
	public void setServicefee(String servicefee) {
		this.servicefee = servicefee;
	}
	public String getRegistfee() {
		return registfee;
	}
	public void setRegistfee(String registfee) {
		this.registfee = registfee;
	}
	public String getOtherfee() {
		return otherfee;
	}
	public void setOtherfee(String otherfee) {
		this.otherfee = otherfee;
	}
	public String getMaxcoupon() {
		return maxcoupon;
	}
	public void setMaxcoupon(String maxcoupon) {
		this.maxcoupon = maxcoupon;
	}
	public String getMount() {
		return mount;
	}
	public void setMount(String mount) {
		this.mount = mount;
	}
	
}
