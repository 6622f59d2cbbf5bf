/*
 * Holds what an update answer gives: the version name, the version code and the download address,
 * each as a String, plus the id of the request that produced it.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 软件更新: the newest version and its download address.
 */
public class SoftwareUpdateDataContext implements Serializable {

	/**
	 * Fixed serialVersionUID so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int requestID;
	private String versionName;
	private String versionCode;
	private String softurl;

	public SoftwareUpdateDataContext() {
	}

	/**
	 * requestID is set only here; the no-argument constructor leaves it 0.
	 */
	public SoftwareUpdateDataContext(int requestID) {
		this.requestID = requestID;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setSofturl(String softurl) {
		this.softurl = softurl;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getSofturl() {
		return softurl;
	}

}
