/*
 * Carries the request id with the numeric state and message of a watchlist add or delete reply.
 * requestID comes only from the constructor, while state and msg default to 0 and null.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 自选股管理结果: state and message of an add/delete.
 */
public class MyGoodsManageDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private int requestID;
	private int state;
	private String msg;

	public MyGoodsManageDataContext() {
	}

	public MyGoodsManageDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
