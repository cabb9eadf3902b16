/*
 * Holds the fields of a payment request: app and partner ids, a nonce, a prepay id, a package
 * string, an int timestamp and a signature. Each accessor reads or writes one field with no
 * encoding or checks. The camelCase accessor names map to lowercase field names.
 */
package com.alrivel.cdoctor.models;

public class WechatInfoModels extends BaseModels {
	private static final long serialVersionUID = -504180210729554825L;
	
	private String appid;
	private String partnerid;
	private String noncestr;
	private String prepayid;
	/**
	 * The field is named package_str because package is a Java keyword; its accessors use
	 * PackageStr.
	 */
	private String package_str;
	/**
	 * The timestamp is an int, so it holds only values within the int range.
	 */
	private int timestamp;
	private String sign;
	
	public String getAppId() {
		return appid;
	}
	public void setAppId(String appId) {
		this.appid = appId;
	}
	public String getPartnerId() {
		return partnerid;
	}
	public void setPartnerId(String partnerId) {
		this.partnerid = partnerId;
	}
	public String getNonceStr() {
		return noncestr;
	}
	public void setNonceStr(String nonceStr) {
		this.noncestr = nonceStr;
	}
	public String getPrepayId() {
		return prepayid;
	}
	public void setPrepayId(String prepayId) {
		this.prepayid = prepayId;
	}
	/**
	 * getResultCode reads prepayid, so it returns the same value as getPrepayId; there is no
	 * separate result field.
	 */
	public String getResultCode() {
		return prepayid;
	}
	public void setPackageStr(String packageStr) {
		this.package_str = packageStr;
	}
	public String getPackageStr() {
		return package_str;
	}
	public int getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(int timeStamp) {
		this.timestamp = timeStamp;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
