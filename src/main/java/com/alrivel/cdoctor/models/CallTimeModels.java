/*
 * Adds the list of call time items to the common code and message; data stays null until a reply
 * sets it.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * 可用来电时间 reply.
 */
public class CallTimeModels extends CommonModels {
	private static final long serialVersionUID = -5858082699340570421L;
	private List<CallTimeItemModels> data = null;

	public List<CallTimeItemModels> getData() {
		return data;
	}
	public void setData(List<CallTimeItemModels> data) {
		this.data = data;
	}
}
