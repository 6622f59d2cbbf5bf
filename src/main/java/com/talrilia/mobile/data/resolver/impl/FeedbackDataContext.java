/*
 * Serializable holder for a feedback reply's text, tagged with the id of the request that produced
 * it.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 意见反馈结果: the reply text of COMMAND_FEEDBACK ("failed" when empty).
 */
public class FeedbackDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The request id is set only by the constructor that takes it and has no setter. An instance
	 * built with no arguments keeps the id at 0.
	 */
	private int requestID;
	private String feedBackResult;

	public FeedbackDataContext() {
	}

	public FeedbackDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getFeedBackResult() {
		return feedBackResult;
	}

	public void setFeedBackResult(String feedBackResult) {
		this.feedBackResult = feedBackResult;
	}

}
