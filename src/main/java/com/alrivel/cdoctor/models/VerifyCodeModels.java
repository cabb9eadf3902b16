/*
 * Carries one VerifyCodeItemModels as this reply's data; getData returns null until setData has
 * been called.
 */
package com.alrivel.cdoctor.models;

/**
 * 验证码 reply.
 */
public class VerifyCodeModels extends CommonModels {
	private static final long serialVersionUID = -7858091579637239479L;
	private VerifyCodeItemModels data = null;

	public VerifyCodeItemModels getData() {
		return data;
	}
	public void setData(VerifyCodeItemModels data) {
		this.data = data;
	}
}
