/*
 * Department id and name, both null until set; unlike most beans here, the id is a String and not
 * an int.
 */
package com.alrivel.cdoctor.models;

/**
 * One department of a special zone.
 */
public class EspecialDepartModels extends BaseModels {
	private static final long serialVersionUID = -7985993242589668664L;
	private String id = null;
	private String name = null;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
