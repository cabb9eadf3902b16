/*
 * Plain bean set through its setters. Of its fields, the week grid adapter reads only desc.
 */
package com.alrivel.cdoctor.models;

/**
 * One time slot: its schedule id, hour and minute, the part of day, the hospital and the fee.
 */
public class BookTimeItemModels extends BaseModels {
	private static final long serialVersionUID = 3034576978259746141L;
	private int id = 0;
	private int hour = 0;
	private int minute = 0;
	/**
	 * DoctorWorkTimeAdapter shows this text in the highlighted style; when it is null or empty the
	 * adapter blanks the cell and gives it a white background.
	 */
	private String desc = null;
	private String hospital = null;
	private int fee = 0;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public int getFee() {
		return fee;
	}
	public void setFee(int fee) {
		this.fee = fee;
	}
}
