/*
 * Holds the user's name and mobile number with three counts. All of them are text, stored exactly
 * as given and null until set, and no field is parsed or checked.
 */
package com.alrivel.cdoctor.models;

/**
 * The user as the older home page shows it; the counts are text.
 */
public class UserInfoModels extends BaseModels {
	private static final long serialVersionUID = -1900328923750489908L;
	private String name = null;
	private String mobile = null;
	/**
	 * The counts are strings, so a caller that needs a number must parse them and handle null or
	 * non-numeric text itself.
	 */
	private String savingcnt = null;
	private String historyordercnt = null;
	private String collectordercnt = null;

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
	public String getSavingcnt() {
		return savingcnt;
	}
	public void setSavingcnt(String savingcnt) {
		this.savingcnt = savingcnt;
	}
	public String getHistoryordercnt() {
		return historyordercnt;
	}
	public void setHistoryordercnt(String historyordercnt) {
		this.historyordercnt = historyordercnt;
	}
	public String getCollectordercnt() {
		return collectordercnt;
	}
	public void setCollectordercnt(String collectordercnt) {
		this.collectordercnt = collectordercnt;
	}
}
