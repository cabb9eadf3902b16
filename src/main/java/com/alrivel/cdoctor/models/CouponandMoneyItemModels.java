/*
 * Holds four strings, cnt, mount, maxcoupon and mycode, all null until set. Values stay as text,
 * so callers must parse any number themselves and also handle null.
 */
package com.alrivel.cdoctor.models;

/**
 * 我的优惠券和我的Mount的对应的Models
 */
public class CouponandMoneyItemModels extends BaseModels {

	private static final long serialVersionUID = -3109305544347542353L;
	private String cnt = null;
	private String mount = null;
	private String maxcoupon = null;
	private String mycode = null;
	
	public String getMycode() {
		return mycode;
	}
	public void setMycode(String mycode) {
		this.mycode = mycode;
	}
	public String getMaxcoupon() {
		return maxcoupon;
	}
	public void setMaxcoupon(String maxcoupon) {
		this.maxcoupon = maxcoupon;
	}
	public String getCnt() {
		return cnt;
	}
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	public String getMount() {
		return mount;
	}
	public void setMount(String mount) {
		this.mount = mount;
	}
}
