/*
 * Describes one doctor group: an int id that defaults to 0, plus a title, a body text and an image
 * string that are null until set. Plain accessors read and write each field without checks.
 */
package com.alrivel.cdoctor.models;

public class DoctorListGroupModels extends BaseModels {
	private static final long serialVersionUID = 414979877595128567L;
	private int id = 0;
    private String desc_title = null;
    private String desc_body = null;
    private String img = null;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDesc_title() {
		return desc_title;
	}
	public void setDesc_title(String desc_title) {
		this.desc_title = desc_title;
	}
	public String getDesc_body() {
		return desc_body;
	}
	public void setDesc_body(String desc_body) {
		this.desc_body = desc_body;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
    
}
