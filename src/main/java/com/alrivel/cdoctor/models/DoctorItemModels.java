package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * Pairs user info with an order list and the recommended doctors; all are null until set.
 */
public class DoctorItemModels extends BaseModels {

	private static final long serialVersionUID = -4301092901790000210L;
	private UserInfoModels userinfo = null;
	private List<OrderInfoModels> order = null;
	private List<ThreeDoctorItemModels> doctor = null;
	
	public UserInfoModels getUserinfo() {
		return userinfo;
	}
	public void setUserinfo(UserInfoModels userinfo) {
		this.userinfo = userinfo;
	}
	public List<OrderInfoModels> getOrder() {
		return order;
	}
	public void setOrder(List<OrderInfoModels> order) {
		this.order = order;
	}
	public List<ThreeDoctorItemModels> getDoctor() {
		return doctor;
	}
	public void setDoctor(List<ThreeDoctorItemModels> doctor) {
		this.doctor = doctor;
	}
	
}
