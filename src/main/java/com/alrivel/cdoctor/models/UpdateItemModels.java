/*
 * Holds one update entry. The id and version start at -1 rather than 0, the two URL strings start
 * null, and the isDef flag starts false.
 */
package com.alrivel.cdoctor.models;

public class UpdateItemModels extends BaseModels {
	private static final long serialVersionUID = 8416176295045347789L;
	
	private int id = -1;
	private int version = -1;
	private String action_url = null;
	private String image_url = null;
	private boolean isDef = false;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isDef() {
		return isDef;
	}

	public void setDef(boolean isDef) {
		this.isDef = isDef;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getAction_url() {
		return action_url;
	}

	public void setAction_url(String action_url) {
		this.action_url = action_url;
	}

	/**
	 * The Attach_filename accessors read and write the image_url field; no field is named
	 * attach_filename.
	 */
	public String getAttach_filename() {
		return image_url;
	}

	public void setAttach_filename(String attach_filename) {
		this.image_url = attach_filename;
	}	
}
