package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * The promotion texts of the share page: title, body and the lines of its description.
 */
public class PromotionModels extends BaseModels {
	private static final long serialVersionUID = 1317276475023635700L;
	private String title = null;
	private String body = null;
	private List<String> desc = null;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public List<String> getDescToString() {
		return desc;
	}
	public void setDescToString(List<String> desc) {
		this.desc = desc;
	}
}
