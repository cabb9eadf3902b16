/*
 * Holds one photo entry: a path string, null until set, and an isDef flag that starts false and is
 * read through isDef and written through setDef.
 */
package com.alrivel.cdoctor.models;

public class SubmitPhotoModels extends BaseModels {
	private static final long serialVersionUID = 1L;
	
	private String photoPath = null;
	private boolean isDef = false;

	public boolean isDef() {
		return isDef;
	}

	public void setDef(boolean isDef) {
		this.isDef = isDef;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	
}
