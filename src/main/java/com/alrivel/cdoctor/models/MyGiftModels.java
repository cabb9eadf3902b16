/*
 * Holds the gift data under data, next to the common code and message; null until set.
 */
package com.alrivel.cdoctor.models;

/**
 * 我的福利 reply for a sale code.
 */
public class MyGiftModels extends CommonModels {
	private static final long serialVersionUID = 6508135969997929985L;
	private MyGiftItemModels data = null;

	public MyGiftItemModels getData() {
		return data;
	}
	public void setData(MyGiftItemModels data) {
		this.data = data;
	}
}
