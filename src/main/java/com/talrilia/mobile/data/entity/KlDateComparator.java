package com.talrilia.mobile.data.entity;

import java.util.Comparator;

/**
 * Orders rows by timestamp string in ascending order, so timestamps must be formatted to sort
 * correctly as text.
 */
public class KlDateComparator implements Comparator<StockImageElement>
	{

		/**
		 * @param obj1
		 *            第一个对象
		 * @param obj2
		 *            第二个对象
		 * @return 比较结果
		 */
		@Override
	    public int compare(StockImageElement obj1, StockImageElement obj2)
		{
			int flag = obj1.getTimestamp().compareTo(obj2.getTimestamp());
			return flag;
		}
	}
