package com.alrivel.cdoctor.models;

/**
 * One city choice: the key sent to the server and the text shown.
 */
public class SelectInfoCityModels extends BaseModels {
	private static final long serialVersionUID = 5311550497360995605L;
	private int key = 0;
	private String city = null;

	public int getKey() {
		return key;
	}
	public void setKey(int key) {
		this.key = key;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
