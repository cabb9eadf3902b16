/*
 * Plain holder for one order's id, status, its description, type, date, name and mark. Each is
 * stored as text exactly as given and stays null until set. Nothing here parses, checks or
 * converts a value, so callers compare status and type as strings.
 */
package com.alrivel.cdoctor.models;

/**
 * An order as the status refresh and the waiting-room pages read it; all values are text.
 */
public class OrderInfoModels extends BaseModels {
	private static final long serialVersionUID = -8630804844502273570L;
	/**
	 * The id is text, so two orders match only through equals, never ==.
	 */
	private String orderid = null;
	private String status = null;
	private String statusdesc = null;
	private String type = null;
	private String date = null;
	private String name = null;
	private String mark = null;

	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusdesc() {
		return statusdesc;
	}
	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
}
