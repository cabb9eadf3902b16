/*
 * Holds one selectable item: a title string, null until set, and a selection flag that starts
 * false and changes only through setSelected.
 */
package com.alrivel.cdoctor.models;

public class ReginModels extends BaseModels {
	private static final long serialVersionUID = -1567777909957891095L;
	
	private boolean isSelected = false;
	private String reginTitle = null;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getReginTitle() {
		return reginTitle;
	}

	public void setReginTitle(String reginTitle) {
		this.reginTitle = reginTitle;
	}
}
