/*
 * Orders StockDataContext objects by the natural compareTo of their attribute with id 3, for use
 * with collection sorts.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.mobile.data.resolver.impl.StockDataContext;

import java.util.Comparator;

public class StockComparator implements Comparator<StockDataContext> {

	@Override
	public int compare(StockDataContext obj1, StockDataContext obj2) {
		int flag = obj1.getAttributeByID(3).compareTo(obj2.getAttributeByID(3));  
        return flag;

	}

}
