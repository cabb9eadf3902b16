/*
 * Holds the user's coupons and balance under data, beside the common code and message; null until
 * set.
 */
package com.alrivel.cdoctor.models;

/**
 * 我的优惠券和余额 reply.
 */
public class CouponandMoneyModels extends CommonModels {
	private static final long serialVersionUID = -980827053941133283L;
	private CouponandMoneyItemModels data = null;

	public CouponandMoneyItemModels getData() {
		return data;
	}
	public void setData(CouponandMoneyItemModels data) {
		this.data = data;
	}
}
