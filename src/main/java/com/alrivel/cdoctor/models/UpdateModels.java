package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * 广告数据: the banner list. Also kept as the update cache.
 */
public class UpdateModels extends CommonModels {
	private static final long serialVersionUID = -8816037214816190709L;
	private List<UpdateItemModels> data = null;

	public List<UpdateItemModels> getData() {
		return data;
	}
	public void setData(List<UpdateItemModels> data) {
		this.data = data;
	}
}
