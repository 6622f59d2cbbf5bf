package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * The raw reply text (xml or json) of a request, for the ParseUtil classes to read.
 */
public class XmlDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ties the reply to the request it answers. It is 0 when built without one.
	 */
	private int requestID;
	private String xml;

	public XmlDataContext() {
	}

	public XmlDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

}
