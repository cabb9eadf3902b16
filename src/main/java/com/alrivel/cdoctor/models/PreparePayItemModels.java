/*
 * Carries the figures for an order before payment: fee, coupon, balance and activity amounts as
 * ints, an activity description, and the doctor being paid for. Every accessor reads or writes one
 * field directly. No amount is computed from the others here, so total_fee, money_used,
 * money_coupon and money_realpay stay at whatever was last set.
 */
package com.alrivel.cdoctor.models;

public class PreparePayItemModels extends BaseModels {
private static final long serialVersionUID = 8890366806818130456L;
	
	private int activity_money;
    /**
     * coupon_count, max_coupon and max_couponid are separate values, and each has its own accessor
     * pair.
     */
    private int coupon_count;
    private int max_coupon;
    private int money_coupon;
    private String activity_desc;
    private int total_fee;
	private int money_realpay;
	private int money_used;
	private int max_couponid;
	private int coupon_type;
	/**
	 * total_balance and service_type start at 0, like the other int fields.
	 */
	private int total_balance;
	private int service_type;
	
    private DoctorListItemDocModels doctor;
    
    
    public int getCouponCount() {
		return coupon_count;
	}

	public void setCouponCount(int coupon_count) {
		this.coupon_count = coupon_count;
	}

	public int getActivityMoney() {
		return activity_money;
	}

	public void setActivityMoney(int activity_money) {
		this.activity_money = activity_money;
	}

	public String getActivityDesc() {
		return activity_desc;
	}

	public void setActivityDesc(String activity_desc) {
		this.activity_desc = activity_desc;
	}

	public int getMaxCoupon() {
		return max_coupon;
	}

	public void setMaxCoupon(int max_coupon) {
		this.max_coupon = max_coupon;
	}
	
	public int getMaxCouponId() {
		return max_couponid;
	}

	public void setMaxCouponId(int max_couponid) {
		this.max_couponid = max_couponid;
	}

	public void setCouponType(int coupon_type){
    	this.coupon_type = coupon_type;
    }
	
	public int getCouponType(){
		return coupon_type;
	}

	public int getTotalFee() {
		return total_fee;
	}

	public void setTotalFee(int total_fee) {
		this.total_fee = total_fee;
	}

	public int getTotalBalance() {
		return total_balance;
	}

	public void setTotalBalance(int total_balance) {
		this.total_balance = total_balance;
	}
	
	public int getMoneyCoupon() {
		return money_coupon;
	}

	public void setMoneyCoupon(int money_coupon) {
		this.money_coupon = money_coupon;
	}

	public int getMoneyUsed() {
		return money_used;
	}

	public void setMoneyUsed(int money_used) {
		this.money_used = money_used;
	}

	public int getMoneyRealpay() {
		return money_realpay;
	}

	public void setMoneyRealpay(int money_realpay) {
		this.money_realpay = money_realpay;
	}

	public int getServiceType() {
		return service_type;
	}

	public void setServiceType(int service_type) {
		this.service_type = service_type;
	}
	
	public DoctorListItemDocModels getDoctor() {
		return doctor;
	}

	/**
	 * The plural setter name pairs with the singular getDoctor, and both use the one doctor field.
	 */
	public void setDoctors(DoctorListItemDocModels doctor) {
		this.doctor = doctor;
	}
}
