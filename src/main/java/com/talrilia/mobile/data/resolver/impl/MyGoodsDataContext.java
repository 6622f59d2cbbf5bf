/*
 * Holds a request id and the inner codes of a watchlist reply as one unsplit string. requestID is
 * fixed by the one-argument constructor and stays 0 with the empty one.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 云端自选股: the inner codes of the watchlist kept on the server.
 */
public class MyGoodsDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private int requestID;
	private String innercodes;

	public MyGoodsDataContext() {
	}

	public MyGoodsDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getInnercodes() {
		return innercodes;
	}

	public void setInnercodes(String innercodes) {
		this.innercodes = innercodes;
	}

}
