package com.alrivel.cdoctor.models;

/**
 * 科室分类 reply. Also kept as the department cache.
 */
public class FacultyModels extends CommonModels {
	private static final long serialVersionUID = 8305154960620836804L;
	private FacultyDataModels data = null;

	public FacultyDataModels getData() {
		return data;
	}
	public void setData(FacultyDataModels data) {
		this.data = data;
	}
}
