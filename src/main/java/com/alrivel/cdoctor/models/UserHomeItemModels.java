/*
 * Holds per-user summary data: a balance total kept as a string, coupon and favourite-doctor
 * counts as ints starting at 0, and the user's login entry and a promotion, both null until set.
 * Each accessor reads or writes one field.
 */
package com.alrivel.cdoctor.models;

public class UserHomeItemModels extends BaseModels {
	private static final long serialVersionUID = 1L;

	/**
	 * The balance total is text, not a number, so it is returned exactly as set with no formatting
	 * or arithmetic.
	 */
	private String balances_total = null;
	private int coupons_count = 0;
	private int fav_doctors_count = 0;
	private LoginItemModels user = null;
	private PromotionModels promotion = null;

	public PromotionModels getPromotion() {
		return promotion;
	}

	public void setPromotion(PromotionModels promotion) {
		this.promotion = promotion;
	}

	public String getBalances_total() {
		return balances_total;
	}

	public void setBalances_total(String balances_total) {
		this.balances_total = balances_total;
	}

	public int getCoupons_count() {
		return coupons_count;
	}

	public void setCoupons_count(int coupons_count) {
		this.coupons_count = coupons_count;
	}

	public int getFav_doctors_count() {
		return fav_doctors_count;
	}

	public void setFav_doctors_count(int fav_doctors_count) {
		this.fav_doctors_count = fav_doctors_count;
	}

	public LoginItemModels getUser() {
		return user;
	}

	public void setUser(LoginItemModels user) {
		this.user = user;
	}
	
}
