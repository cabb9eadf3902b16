/*
 * Carries one call-time entry as four strings: a date, its description, the call time and that
 * time's id. Every field starts null and only its setter fills it, so readers must handle null.
 */
package com.alrivel.cdoctor.models;

/**
 * 预约和下单界面CallTime时候，返回的封装类
 */
public class CallTimeItemModels extends BaseModels {

	private static final long serialVersionUID = -568780757463755571L;
	private String date = null;
	private String datedesc = null;
	private String calltime = null;
	private String calltimeid = null;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDatedesc() {
		return datedesc;
	}
	public void setDatedesc(String datedesc) {
		this.datedesc = datedesc;
	}
	public String getCalltime() {
		return calltime;
	}
	public void setCalltime(String calltime) {
		this.calltime = calltime;
	}
	public String getCalltimeid() {
		return calltimeid;
	}
	public void setCalltimeid(String calltimeid) {
		this.calltimeid = calltimeid;
	}
}
