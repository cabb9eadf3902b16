/*
 * Holds the coupon page under data, next to the common code and message; data is null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 现金券列表 reply.
 */
public class CashCouponModels extends CommonModels {
	private static final long serialVersionUID = 5067221403592317631L;
	private CashCouponItemModels data = null;

	public CashCouponItemModels getData() {
		return data;
	}
	public void setData(CashCouponItemModels data) {
		this.data = data;
	}
}
