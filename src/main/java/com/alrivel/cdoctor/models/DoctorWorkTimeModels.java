/*
 * Holds a level and a money value as strings, both null until set; the setters store values as
 * given, with no parsing or checks.
 */
package com.alrivel.cdoctor.models;

/**
 * 在预约的时候，点击询问医生医生询问时，返回的医生询问响应的对应的实体类；主要表示是设置询问各个时间段花费的钱值。
 */
public class DoctorWorkTimeModels extends BaseModels {

	private static final long serialVersionUID = -2412850834569728402L;
	
	private String level;
	private String money;
	public void setLevel(String level){
		this.level = level;
	}
	public String getLevel(){
		return level;
	}
	public void setMoney(String money){
		this.money = money;
	}
	public String getMoney(){
		return money;
	}
	
}
