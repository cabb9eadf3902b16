/*
 * Pairs the shared CommonModels fields with a red-dot payload in data, which is null until set.
 */
package com.alrivel.cdoctor.models;

public class RedPointModels extends CommonModels {
	private static final long serialVersionUID = 4565370968047804606L;

	private RedPointDataModels data = null;

	public RedPointDataModels getData() {
		return data;
	}

	public void setData(RedPointDataModels data) {
		this.data = data;
	}	
}
