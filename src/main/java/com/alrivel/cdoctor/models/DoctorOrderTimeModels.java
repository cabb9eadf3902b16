package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * One bookable day of a doctor: the date, its label and its time slots.
 */
public class DoctorOrderTimeModels extends BaseModels {
	private static final long serialVersionUID = 4510501121933131139L;
	private String day = null;
	private String desc = null;
	private List<BookTimeItemModels> times = null;

	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public List<BookTimeItemModels> getTimes() {
		return times;
	}
	public void setTimes(List<BookTimeItemModels> times) {
		this.times = times;
	}
}
