/*
 * Orders ProfitEntity rows by one numeric string column chosen by index: 0 day profit, 1 day rise,
 * 2 holding profit, 3 market value, 4 volume, 5 cost price. The order is ascending when sort is 0
 * and descending for any other value. Values are parsed as floats, and an unparseable or null
 * value counts as 0. Any other index makes all rows compare equal.
 */
package com.talrilia.mobile.data.entity;

import java.util.Comparator;

public class ProfitComparator implements Comparator<ProfitEntity> {

	private int index = 0;
	private int sort = 0; // 0：升序；1：降序

	public ProfitComparator(int _index, int _sort) {
		index = _index;
		sort = _sort;
	}

	public int compare(ProfitEntity obj1, ProfitEntity obj2) {
		int compareResult = 0;
		float dValue1 = 0;
		float dValue2 = 0;
		switch (index) {
		case 0: // 当日盈亏
			dValue1 = getFloat(obj1.getDayProfit());
			dValue2 = getFloat(obj2.getDayProfit());
			compareResult = compareTo(dValue1, dValue2);
			break;
		case 1: // 当日涨幅
			dValue1 = getFloat(obj1.getDayRiseRate());
			dValue2 = getFloat(obj2.getDayRiseRate());
			compareResult = compareTo(dValue1, dValue2);
			break;
		case 2: // 持仓盈亏
			dValue1 = getFloat(obj1.getTotalProfit());
			dValue2 = getFloat(obj2.getTotalProfit());
			compareResult = compareTo(dValue1, dValue2);
			break;
		case 3: // 市值
			dValue1 = getFloat(obj1.getNewTotalPrice());
			dValue2 = getFloat(obj2.getNewTotalPrice());
			compareResult = compareTo(dValue1, dValue2);
			break;
		case 4: // 持仓
			dValue1 = getFloat(obj1.getTotalVol());
			dValue2 = getFloat(obj2.getTotalVol());
			compareResult = compareTo(dValue1, dValue2);
			break;
		case 5: // 成本价
			dValue1 = getFloat(obj1.getCostPrice());
			dValue2 = getFloat(obj2.getCostPrice());
			compareResult = compareTo(dValue1, dValue2);
			break;
		}
		return compareResult;
	}

	/**
	 * Returns 0 for equal values, so results agree whatever the argument order.
	 * The ordering is consistent for Collections.sort.
	 */
	private int compareTo(float _dValue1, float _dValue2) {
		int num = 0;
		if (sort == 0) {
			num = Float.compare(_dValue1, _dValue2);
		} else {
			num = Float.compare(_dValue2, _dValue1);
		}
		return num;
	}

	/**
	 * For example, "12.5" gives 12.5 while "--" or null gives 0, since Float.parseFloat throws for
	 * them and the exception is swallowed; such rows sort among the zeros.
	 */
	private float getFloat(String str) {
		float fvalue = 0;
		try {
			fvalue = Float.parseFloat(str);
		} catch (Exception e) {
		}
		return fvalue;
	}

}
