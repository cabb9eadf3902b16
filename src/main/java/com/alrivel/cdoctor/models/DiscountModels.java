package com.alrivel.cdoctor.models;

/**
 * The discount shown on a doctor card of the older home page; isdis "1" shows info.
 */
public class DiscountModels extends BaseModels {
	private static final long serialVersionUID = -2103126491399876397L;
	private String isdis = null;
	private String info = null;

	public String getIsdis() {
		return isdis;
	}
	public void setIsdis(String isdis) {
		this.isdis = isdis;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
