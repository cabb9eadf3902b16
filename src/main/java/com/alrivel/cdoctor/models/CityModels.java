/*
 * Holds the city data under data, beside the common code and message; it is null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 城市列表 reply.
 */
public class CityModels extends CommonModels {
	private static final long serialVersionUID = -5914548133074686102L;
	private CityDataModels data = null;

	public CityDataModels getData() {
		return data;
	}
	public void setData(CityDataModels data) {
		this.data = data;
	}
}
