package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * One page of coupons; next is true while more pages follow.
 */
public class CashCouponItemModels extends BaseModels {
	private static final long serialVersionUID = 2341330500392919565L;
	private boolean next = false;
	private List<CashCouponChildModels> coupons = null;

	public boolean isNext() {
		return next;
	}
	public void setNext(boolean next) {
		this.next = next;
	}
	public List<CashCouponChildModels> getCoupons() {
		return coupons;
	}
	public void setCoupons(List<CashCouponChildModels> coupons) {
		this.coupons = coupons;
	}
}
