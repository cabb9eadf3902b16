/*
 * Bean for one patient record with an int id, defaulting to 0, and three text fields (name,
 * identity, mobile), each null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * One patient of the user.
 */
public class HistoryPatientChildModels extends BaseModels {
	private static final long serialVersionUID = -3110426797376160445L;
	private int id = 0;
	private String name = null;
	/**
	 * Kept as received; nothing here checks its format or length.
	 */
	private String identity = null;
	private String mobile = null;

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
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
