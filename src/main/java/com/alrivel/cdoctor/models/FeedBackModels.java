package com.alrivel.cdoctor.models;

/**
 * 意见反馈 reply; only the code and message are read.
 */
public class FeedBackModels extends CommonModels {
	private static final long serialVersionUID = -466346837480408859L;
}
