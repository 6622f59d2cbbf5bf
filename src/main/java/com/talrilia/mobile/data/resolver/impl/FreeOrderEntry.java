package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * The reply to a free subscription: the message the server gives back.
 */
public class FreeOrderEntry implements Serializable {

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing
	 * members changes it.
	 */
	private String error;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
