/*
 * General checked exception for application errors, carrying a message identifier as its message.
 */
package com.talrilia.mobile.com;

/**
 * 应用程序的通用异常
 * 
 */
public class ApplicationException extends Exception {

	private static final long serialVersionUID = 999788617835501445L;

	/**
	 * 
	 * @param messageId 错误信息
	 */
	public ApplicationException(String messageId) {
		super(messageId);

	}
}
