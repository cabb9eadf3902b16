/*
 * Pairs the shared CommonModels fields with a list of search items in data, which is null until a
 * list is set.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class SearchModels extends CommonModels {
	private static final long serialVersionUID = -7927097173566240317L;

	private List<SearchItemModels> data = null;

	public List<SearchItemModels> getData() {
		return data;
	}

	public void setData(List<SearchItemModels> data) {
		this.data = data;
	}
	
}
