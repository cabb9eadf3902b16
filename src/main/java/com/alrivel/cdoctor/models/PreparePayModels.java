/*
 * Carries one PreparePayItemModels as the data of this reply; getData returns null when none was
 * set.
 */
package com.alrivel.cdoctor.models;

/**
 * 支付准备 reply.
 */
public class PreparePayModels extends CommonModels {
	private static final long serialVersionUID = -502548110099512765L;
	private PreparePayItemModels data = null;

	public PreparePayItemModels getData() {
		return data;
	}
	public void setData(PreparePayItemModels data) {
		this.data = data;
	}
}
