/*
 * Supplies a DataResolveInterfaceImpl instance through ComClassFactory.getInstance, returned as a
 * plain Object that the caller must cast.
 */
package com.talrilia.mobile.data.resolver.factory;

import com.talrilia.mobile.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.mobile.event.factory.ComClassFactory;

public class DataResolveInterfaceFactory {
	public static Object getConverterInterface() throws Exception{
		return ComClassFactory.getInstance((Class)DataResolveInterfaceImpl.class);
	}
}
