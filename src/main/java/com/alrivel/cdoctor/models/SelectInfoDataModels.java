/*
 * Holds two option lists, cities and ages, each null until set. The accessors use camelCase names
 * for the snake_case fields and return the stored lists directly.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class SelectInfoDataModels extends BaseModels {
	private static final long serialVersionUID = 6341217497939813815L;

	private List<SelectInfoCityModels> city_list = null;

	private List<SelectInfoAgeModels> age_list = null;

	public List<SelectInfoCityModels> getCityList() {
		return city_list;
	}

	public void setCityList(List<SelectInfoCityModels> city_list) {
		this.city_list = city_list;
	}

	public List<SelectInfoAgeModels> getAgeList() {
		return age_list;
	}

	public void setAgeList(List<SelectInfoAgeModels> age_list) {
		this.age_list = age_list;
	}	
}
