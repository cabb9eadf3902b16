package com.alrivel.cdoctor.models;

/**
 * 优惠券 (coupon code) reply; only the code and message are read.
 */
public class CouponModels extends CommonModels {
	private static final long serialVersionUID = -4806036717618599876L;
}
