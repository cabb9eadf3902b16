/*
 * Plain bean for a coupon, filled through its setters, each named after its field including the
 * underscores, so par_value is read with getPar_value.
 */
package com.alrivel.cdoctor.models;

/**
 * One coupon. status 0 is usable; type picks its colours; par_value is its amount.
 */
public class CashCouponChildModels extends BaseModels {
	private static final long serialVersionUID = -7019043660647956961L;
	private int id = 0;
	/**
	 * Defaults to 0, the usable value, so a coupon whose status is never set reads as usable.
	 */
	private int status = 0;
	private int type = 0;
	private String title = null;
	private String content = null;
	private String expired_text = null;
	/**
	 * A whole number, defaulting to 0 when never set; par_title is separate text beside it.
	 */
	private int par_value = 0;
	private String par_title = null;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getExpired_text() {
		return expired_text;
	}
	public void setExpired_text(String expired_text) {
		this.expired_text = expired_text;
	}
	public int getPar_value() {
		return par_value;
	}
	public void setPar_value(int par_value) {
		this.par_value = par_value;
	}
	public String getPar_title() {
		return par_title;
	}
	public void setPar_title(String par_title) {
		this.par_title = par_title;
	}
}
