package com.talrilia.mobile.event.factory;

import com.talrilia.mobile.com.ApplicationException;

/**
 * 类工厂: makes a new instance of an event or resolver class through its no-argument constructor.
 */
public class ComClassFactory {

	public static Object getInstance(Class<?> handler) throws ApplicationException {
		try {
			// Needs an accessible no-argument constructor.
			return handler.newInstance();
		} catch (Exception e) {
			// Only the message is carried over, which may be null. The cause and its stack are not
			// attached.
			throw new ApplicationException(e.getMessage());
		}
	}
}
