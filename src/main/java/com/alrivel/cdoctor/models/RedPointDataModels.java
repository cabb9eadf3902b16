/*
 * Holds two int flags, for recommendation status and for a red dot. Both start at -1 rather than
 * 0, so an object that was never filled reads -1.
 */
package com.alrivel.cdoctor.models;

public class RedPointDataModels extends BaseModels {
	private static final long serialVersionUID = -2375070653790552219L;
	
	private int recommend_status = -1;
	private int has_red_dot = -1;
	
	public int getRecomStatus() {
		return recommend_status;
	}
	public void setRecomStatus(int recommend_status) {
		this.recommend_status = recommend_status;
	}
	public int getHasRedDot() {
		return has_red_dot;
	}
	public void setHasRedDot(int has_red_dot) {
		this.has_red_dot = has_red_dot;
	}
}
