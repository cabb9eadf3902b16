package com.alrivel.cdoctor.models;

/**
 * One age choice: the key sent to the server and the text shown.
 */
public class SelectInfoAgeModels extends BaseModels {
	private static final long serialVersionUID = -4987527376432349262L;
	private int key = 0;
	private String age = null;

	public int getKey() {
		return key;
	}
	public void setKey(int key) {
		this.key = key;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
}
