package com.alrivel.cdoctor.models;

/**
 * 登入成功: the logged-in user. Also kept as the login cache.
 */
public class LoginModels extends CommonModels {
	private static final long serialVersionUID = 2387283207494314404L;
	private LoginItemModels data = null;

	public LoginItemModels getData() {
		return data;
	}
	public void setData(LoginItemModels data) {
		this.data = data;
	}
}
