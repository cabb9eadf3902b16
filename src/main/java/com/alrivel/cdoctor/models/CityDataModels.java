/*
 * Pairs a list of city items with a call_online string, both null until set. setCities keeps the
 * given list reference, so later changes to that list show through getCities.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * 现在 可以在线通话的城市列表。
 */
public class CityDataModels extends BaseModels {
	private static final long serialVersionUID = -1359842367656915774L;
	private List<CityItemModels> cities = null;
	private String call_online = null;
	public String getCall_online() {
		return call_online;
	}
	public void setCall_online(String call_online) {
		this.call_online = call_online;
	}
	public List<CityItemModels> getCities() {
		return cities;
	}
	public void setCities(List<CityItemModels> cities) {
		this.cities = cities;
	}
	
}
