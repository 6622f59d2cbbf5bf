package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * The reply to placing an order: the order number the server gave it.
 */
public class OrderNumberEntry implements Serializable {

	/**
	 * Filled by ResultXmlParser through setOrderid, from an "orderid" tag.
	 */
	private String orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

}
