/*
 * Checked exception that signals a timeout, carrying only a message for callers.
 */
package com.talrilia.mobile.com;

/**
 * 超时时抛出的异常
 * 
 */
public class ApplicationTimeOutException extends Exception {
	private static final long serialVersionUID = -1774325754914387942L;

	public ApplicationTimeOutException(String message) {
		super(message);
	}
}
