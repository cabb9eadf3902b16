/*
 * Holds one progress step as a description string and a time string, both null until set. Order
 * entries use this type for their current step and for their progress list.
 */
package com.alrivel.cdoctor.models;

public class OrderListCurrentState extends BaseModels {
	private static final long serialVersionUID = -5497448831600506785L;
	
	private String progress_desc = null;
	private String progress_time = null;
	
	public String getProgress_desc() {
		return progress_desc;
	}
	public void setProgress_desc(String progress_desc) {
		this.progress_desc = progress_desc;
	}
	public String getProgress_time() {
		return progress_time;
	}
	public void setProgress_time(String progress_time) {
		this.progress_time = progress_time;
	}
}
