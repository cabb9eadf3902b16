/*
 * Holds three search filter keys as strings. Each starts at "0" rather than null, so reading a key
 * before it is set gives "0", not null.
 */
package com.alrivel.cdoctor.models;

public class SearchKeyModels extends BaseModels {
	private static final long serialVersionUID = 8339646916333864877L;
	
	private String hosKey = "0";
	private String levelsKey = "0";
	private String rolesKey = "0";
	
	public String getHosKey() {
		return hosKey;
	}
	public void setHosKey(String hosKey) {
		this.hosKey = hosKey;
	}
	public String getLevelsKey() {
		return levelsKey;
	}
	public void setLevelsKey(String levelsKey) {
		this.levelsKey = levelsKey;
	}
	public String getRolesKey() {
		return rolesKey;
	}
	public void setRolesKey(String rolesKey) {
		this.rolesKey = rolesKey;
	}
}
