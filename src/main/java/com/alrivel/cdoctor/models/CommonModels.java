package com.alrivel.cdoctor.models;

/**
 * Common reply of the server: code "0" means success, message is the text to show.
 * Every *Models reply extends it and adds its own data.
 */
public class CommonModels extends BaseModels {
	private static final long serialVersionUID = -4200804128566609054L;
	private String code = null;
	private String message = null;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
