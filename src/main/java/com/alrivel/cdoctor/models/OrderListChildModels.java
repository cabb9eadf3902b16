/*
 * Holds one order entry as plain state: times and status text as strings, amounts, ids and type
 * codes as ints, plus nested patient, doctor, payment-request and progress objects. Each accessor
 * reads or writes one field with no checks or derived values, so nothing here ties total_fee to
 * the fee parts or to the paid amounts. Fields use snake_case while most accessors use camelCase
 * names. The progress and current-state pairs instead keep the field names in their accessors.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

public class OrderListChildModels extends BaseModels {
	private static final long serialVersionUID = -7383110464550317619L;
	
	/**
	 * ctime, status_desc and go_date are set to null explicitly; activity_desc gets the same null
	 * default implicitly.
	 */
	private String ctime = null;
    private String status_desc = null;
    private String go_date = null;
    private String activity_desc;
    private boolean cancelable;
    /**
     * Amounts are plain ints that start at 0, so an amount that was never set reads the same as a
     * zero amount.
     */
    private int activity_money;
    private int money_used;
    private int money_coupon;
    private int money_realpay;
    private int order_id;
	private int status;
	private int type;
	private int total_fee;
	private int schedule_id;
	private int bookitime_id;
	private int service_fee;
	private int regist_fee;
	private int other_fee;
	private int service_type;
	private int paid_type;
    private String out_trade_no;
	
    /**
     * patient and wechat have no initializer but default to null, the same as doctor.
     */
    private OrderPatientModels patient;
    private DoctorListItemDocModels doctor = null;
    private WechatInfoModels wechat;
    
    private OrderListCurrentState current_state = null;
    
    /**
     * Progress entries use the same type as current_state. The list is stored and returned by
     * reference, so callers share it with this object.
     */
    private List<OrderListCurrentState> progress_content = null;
    
    public List<OrderListCurrentState> getProgress_content() {
		return progress_content;
	}
	public void setProgress_content(List<OrderListCurrentState> progress_content) {
		this.progress_content = progress_content;
	}
    
	public OrderListCurrentState getCurrent_state() {
		return current_state;
	}
	public void setCurrent_state(OrderListCurrentState current_state) {
		this.current_state = current_state;
	}
	public String getOutTradeNo(){
    	return out_trade_no;
    }
    public void setOutTradeNo(String out_trade_no){
    	this.out_trade_no = out_trade_no;
    }
	public String getActivityDesc() {
		return activity_desc;
	}
	public void setActivityDesc(String activity_desc) {
		this.activity_desc = activity_desc;
	}
	public int getActivityMoney() {
		return activity_money;
	}
	public void setActivityMoney(int activity_money) {
		this.activity_money = activity_money;
	}
	public int getMoneyUsed() {
		return money_used;
	}
	public void setMoneyUsed(int money_used) {
		this.money_used = money_used;
	}
	public int getMoneyCoupon() {
		return money_coupon;
	}
	public void setMoneyCoupon(int money_coupon) {
		this.money_coupon = money_coupon;
	}
	public int getMoneyRealpay() {
		return money_realpay;
	}
	public void setMoneyRealpay(int money_realpay) {
		this.money_realpay = money_realpay;
	}
	public int getOrderId() {
		return order_id;
	}
	public void setOrderId(int order_id) {
		this.order_id = order_id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getTotalFee() {
		return total_fee;
	}
	public void setTotalFee(int total_fee) {
		this.total_fee = total_fee;
	}
	public int getScheduleId() {
		return schedule_id;
	}
	public void setScheduleId(int schedule_id) {
		this.schedule_id = schedule_id;
	}
	/**
	 * Reads and writes the field spelled bookitime_id, which the accessor names spell differently.
	 */
	public int getBookTimeId() {
		return bookitime_id;
	}
	public void setBookTimeId(int bookitime_id) {
		this.bookitime_id = bookitime_id;
	}
	public int getServiceFee() {
		return service_fee;
	}
	public void setServiceFee(int service_fee) {
		this.service_fee = service_fee;
	}
	public int getRegistFee() {
		return regist_fee;
	}
	public void setRegistFee(int regist_fee) {
		this.regist_fee = regist_fee;
	}
	public int getOtherFee() {
		return other_fee;
	}
	public void setOtherFee(int other_fee) {
		this.other_fee = other_fee;
	}
	public int getServiceType() {
		return service_type;
	}
	public void setServiceType(int service_type) {
		this.service_type = service_type;
	}
	public int getPaidType() {
		return paid_type;
	}
	/**
	 * The parameter name differs from the field, so the assignment needs no this prefix.
	 */
	public void setPaidType(int paidType) {
		paid_type = paidType;
	}
	public String getStatusDesc() {
		return status_desc;
	}
	/**
	 * This boolean getter uses the get prefix rather than is, and its setter is setCancelable.
	 */
	public boolean getCancelable() {
		return cancelable;
	}
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	public void setStatusDesc(String status_desc) {
		this.status_desc = status_desc;
	}
	public void setGoDate(String go_date) {
		this.go_date = go_date;
	}
	public String getGoDate() {
		return go_date;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getCtime() {
		return ctime;
	}

	public void setPatient(OrderPatientModels patient) {
		this.patient = patient;
	}

	public OrderPatientModels getPatient() {
		return patient;
	}

	public DoctorListItemDocModels getDoctor() {
		return doctor;
	}

	public void setDoctor(DoctorListItemDocModels doctor) {
		this.doctor = doctor;
	}

	public WechatInfoModels getWechat() {
		return wechat;
	}

	public void setWechat(WechatInfoModels wechat) {
		this.wechat = wechat;
	}
}
