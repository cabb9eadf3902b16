/*
 * Holds the special zone data under data, beside the common code and message; null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 特色(非首页) reply.
 */
public class EspecialNotIndexModels extends CommonModels {
	private static final long serialVersionUID = -6435049414959841611L;
	private EspecialNotIndexItemModels data = null;

	public EspecialNotIndexItemModels getData() {
		return data;
	}
	public void setData(EspecialNotIndexItemModels data) {
		this.data = data;
	}
}
