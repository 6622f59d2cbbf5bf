/*
 * Keeps the response text of a course list request together with the type, page index and page
 * size it answers. requestID has no setter and is set only by the one-argument constructor; the
 * empty constructor leaves it 0.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 课程列表: the reply of a course list with the type and page it answers.
 */
public class KeChengResponseContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private int requestID;
	private int type;
	private int pageIndex;
	private int pageSize;
	private String response;

	public KeChengResponseContext() {
	}

	public KeChengResponseContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

}
