/*
 * Bean for the user in which every field is text and null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * The logged-in user. The id is text, as the screens send it on in requests.
 */
public class LoginItemModels extends BaseModels {
	private static final long serialVersionUID = -2196031127299357468L;
	private String id = null;
	private String name = null;
	private String mobile = null;
	private String identity = null;
	private String pro_code = null;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	/**
	 * Unlike the other accessors, these are named getProCode and setProCode and not after the
	 * field pro_code.
	 */
	public String getProCode() {
		return pro_code;
	}
	public void setProCode(String pro_code) {
		this.pro_code = pro_code;
	}
}
