/*
 * Collects input for a submission: a description, a sex flag, age and city with their display
 * titles as strings, the selected list positions as ints, and two lists of path strings. Each
 * accessor stores or returns one field with no checks. The index fields and their matching string
 * fields are therefore not kept in step here.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class SubmitInfoModels extends BaseModels {
	private static final long serialVersionUID = 1L;

	private String diseaseInfo = null;
	/**
	 * sexFlag starts as the string "-1" instead of null, while the other strings start null.
	 */
	private String sexFlag = "-1";
	private String age = null;
	private String city = null;
	/**
	 * Both indexes start at 0, the first position, not at a separate unset marker.
	 */
	private int cityIndex = 0;
	private int ageIndex = 0;

	private String cityTitle = null;
	private String ageTitle = null;
	/**
	 * paths and realPaths are separate lists, and each has its own setter.
	 */
	private List<String> paths = null;
	private List<String> realPaths = null;
	
	public String getCityTitle() {
		return cityTitle;
	}
	public void setCityTitle(String cityTitle) {
		this.cityTitle = cityTitle;
	}
	public String getAgeTitle() {
		return ageTitle;
	}
	public void setAgeTitle(String ageTitle) {
		this.ageTitle = ageTitle;
	}
	public List<String> getRealPaths() {
		return realPaths;
	}
	public void setRealPaths(List<String> realPaths) {
		this.realPaths = realPaths;
	}
	public int getAgeIndex() {
		return ageIndex;
	}
	public void setAgeIndex(int ageIndex) {
		this.ageIndex = ageIndex;
	}
	public int getCityIndex() {
		return cityIndex;
	}
	public void setCityIndex(int cityIndex) {
		this.cityIndex = cityIndex;
	}
	public String getDiseaseInfo() {
		return diseaseInfo;
	}
	public void setDiseaseInfo(String diseaseInfo) {
		this.diseaseInfo = diseaseInfo;
	}
	public String getSexFlag() {
		return sexFlag;
	}
	public void setSexFlag(String sexFlag) {
		this.sexFlag = sexFlag;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public List<String> getPaths() {
		return paths;
	}
	/**
	 * Despite the singular name, this setter replaces the whole paths list.
	 */
	public void setPath(List<String> paths) {
		this.paths = paths;
	}
	
}
