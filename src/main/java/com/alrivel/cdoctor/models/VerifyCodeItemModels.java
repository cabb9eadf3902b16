/*
 * Holds a single SMS code string, null until set, read and written through snake_case accessors.
 */
package com.alrivel.cdoctor.models;

/**
  * VerifyCode VerifyCodeItemModels
  */
public class VerifyCodeItemModels extends BaseModels {
	private static final long serialVersionUID = 1L;

	private String sms_code = null;

	public String getSms_code() {
		return sms_code;
	}

	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}	
}
