/*
 * Orders RightModel rows by the number getComparator returns for the column index title. The order
 * is descending when requestType is 0 and ascending for any other value.
 */
package com.talrilia.mobile.optional;

import com.talrilia.mobile.market.RightModel;

import java.util.Comparator;

/**
 * 自选股比较类
 */
public class ComparatorNoteBook implements Comparator<RightModel>
{
	private int requestType;
	private int title;
	public ComparatorNoteBook(int requestType,int title)
	{
		this.requestType=requestType;
		this.title=title;
	}
	@Override
	public int compare(RightModel stock1, RightModel stock2)
	{
		int result = 0;
		if (requestType == 0) {// 降序
			// In descending order the operands are reversed. For values 5 and 3, stock2 (3) <
			// stock1 (5) gives -1, so 5 sorts before 3.
			if (stock2.getComparator(title) < stock1.getComparator(title)) {
				result = -1;
			} else {
				if (stock2.getComparator(title) == stock1.getComparator(title)) {
					result = 0;
				} else {
					result = 1;
				}
			}
		} else// 升序
		{
				if (stock1.getComparator(title) < stock2.getComparator(title))
					result = -1;
				else if (stock1.getComparator(title) == stock2.getComparator(title))
					result = 0;
				else
					result = 1;
		}
		return result;
	}
}
