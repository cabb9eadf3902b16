package com.alrivel.cdoctor.models;

/**
 * 收藏医生 reply; only the code and message are read.
 */
public class LikeDoctorModels extends CommonModels {
	private static final long serialVersionUID = -4518060469918330548L;
}
