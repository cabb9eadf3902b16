/*
 * Holds the fields of an order to submit, all as strings, including the money amounts and ids,
 * each null until set. Accessors read or write one field each. Nothing here parses the money
 * strings or compares allMoney with the parts.
 */
package com.alrivel.cdoctor.models;

public class SubmitOrderModels extends BaseModels {
	private static final long serialVersionUID = -1236208497165139664L;
	
	private String servertype = null;
	private String selectType = null;
	/**
	 * Money values are kept as text, so "0" and null are different states, and any arithmetic
	 * needs a parse first.
	 */
	private String serviceMoney = null;
	private String ghMoney = null;
	private String extrasMoney = null;
	private String allMoney = null;
	/**
	 * The ids and the date are strings here, unlike the int ids in the order list entries.
	 */
	private String bookid = null;
	private String userId = null;
	private String godate = null;
	private String doctorid = null;
	private String orderid = null;
	
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getServertype() {
		return servertype;
	}
	public void setServertype(String servertype) {
		this.servertype = servertype;
	}
	public String getSelectType() {
		return selectType;
	}
	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}
	public String getServiceMoney() {
		return serviceMoney;
	}
	public void setServiceMoney(String serviceMoney) {
		this.serviceMoney = serviceMoney;
	}
	public String getGhMoney() {
		return ghMoney;
	}
	public void setGhMoney(String ghMoney) {
		this.ghMoney = ghMoney;
	}
	public String getExtrasMoney() {
		return extrasMoney;
	}
	public void setExtrasMoney(String extrasMoney) {
		this.extrasMoney = extrasMoney;
	}
	public String getAllMoney() {
		return allMoney;
	}
	public void setAllMoney(String allMoney) {
		this.allMoney = allMoney;
	}
	public String getBookid() {
		return bookid;
	}
	public void setBookid(String bookid) {
		this.bookid = bookid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getGodate() {
		return godate;
	}
	public void setGodate(String godate) {
		this.godate = godate;
	}
	public String getDoctorid() {
		return doctorid;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
}
