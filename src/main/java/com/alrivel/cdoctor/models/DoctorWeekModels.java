package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * One weekday of a doctor's weekly schedule (1 is Monday, 7 is Sunday) with its slots.
 */
public class DoctorWeekModels extends BaseModels {
	private static final long serialVersionUID = -3565359631383620289L;
	private int day = 0;
	private List<BookTimeItemModels> times = null;

	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public List<BookTimeItemModels> getTimes() {
		return times;
	}
	public void setTimes(List<BookTimeItemModels> times) {
		this.times = times;
	}
}
