package com.alrivel.cdoctor.models;

/**
 * A doctor group shown as an ad image on the departments page; type tells which list it opens.
 */
public class FacultyDocGroupModels extends BaseModels {
	private static final long serialVersionUID = -6004483485137702179L;
	private int id = 0;
	private int type = 0;
	private String img = null;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
