/*
 * Carries one UserHomeItemModels as the data of this reply; getData returns null until setData has
 * run.
 */
package com.alrivel.cdoctor.models;

/**
 * 个人中心 reply.
 */
public class UserHomeModels extends CommonModels {
	private static final long serialVersionUID = -4554751453386523960L;
	private UserHomeItemModels data = null;

	public UserHomeItemModels getData() {
		return data;
	}
	public void setData(UserHomeItemModels data) {
		this.data = data;
	}
}
