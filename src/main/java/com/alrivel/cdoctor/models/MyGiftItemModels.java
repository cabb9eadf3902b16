/*
 * Holds three strings, mount, salecode and type, each null until its setter runs. The getters
 * return stored values unchanged, so callers must parse mount themselves if they need a number.
 */
package com.alrivel.cdoctor.models;

public class MyGiftItemModels extends BaseModels {

	private static final long serialVersionUID = 1533901356866875173L;
	private String mount = null;
	private String salecode = null;
	private String type = null;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSalecode() {
		return salecode;
	}
	public void setSalecode(String salecode) {
		this.salecode = salecode;
	}
	public String getMount() {
		return mount;
	}
	public void setMount(String mount) {
		this.mount = mount;
	}
	
}
