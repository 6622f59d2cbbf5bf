/*
 * Carries one news item pushed by the server as three text fields, together with the id of the
 * request that produced it.
 */
package com.talrilia.mobile.data.resolver.impl;

/**
 * 服务端推送的新闻（标题、时间、ID）。
 */
public class ServiceNewsDataContext implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the one-argument constructor and never changed afterwards; the no-argument
	 * constructor leaves it 0.
	 */
	private int requestID;

	private String newsid;
	private String newstitle;
	private String time;

	public ServiceNewsDataContext() {
	}

	public ServiceNewsDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
