/*
 * Single-field bean holding the city name, which is null until setName is called.
 */
package com.alrivel.cdoctor.models;

/**
 * One city where calls are offered.
 */
public class CityItemModels extends BaseModels {
	private static final long serialVersionUID = 8213398551451619879L;
	private String name = null;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
