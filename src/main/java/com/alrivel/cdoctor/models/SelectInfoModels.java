/*
 * Carries the city and age choices as one SelectInfoDataModels in this reply's data; getData
 * returns null until setData is called.
 */
package com.alrivel.cdoctor.models;

/**
 * 城市和年龄选项 reply.
 */
public class SelectInfoModels extends CommonModels {
	private static final long serialVersionUID = 9131080889105693548L;
	private SelectInfoDataModels data = null;

	public SelectInfoDataModels getData() {
		return data;
	}
	public void setData(SelectInfoDataModels data) {
		this.data = data;
	}
}
