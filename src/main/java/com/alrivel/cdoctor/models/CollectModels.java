/*
 * Holds a page of collected doctors under data, next to the common code and message; null until
 * set.
 */
package com.alrivel.cdoctor.models;

/**
 * 收藏列表 reply.
 */
public class CollectModels extends CommonModels {
	private static final long serialVersionUID = 785622962772908745L;
	private CollectItemModels data = null;

	public CollectItemModels getData() {
		return data;
	}
	public void setData(CollectItemModels data) {
		this.data = data;
	}
}
