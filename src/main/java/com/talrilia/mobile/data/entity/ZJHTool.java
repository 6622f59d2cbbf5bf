/*
 * Keeps a static set of inner codes and removes any listed code from a stock list. The set starts
 * empty, and nothing is filtered until codes are added to it.
 */
package com.talrilia.mobile.data.entity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * 旧的证监会行业板块：这些板块内码已停用，从板块基础信息与自选股列表中过滤掉。
 */
public class ZJHTool {

	/** 停用的证监会行业板块内码 */
	public static final Set<String> zjhInnerCodes = new HashSet<String>();

	public static boolean isHaveZJHInnerCode(String innerCode) {
		// Surrounding blanks are trimmed first, so " 123 " matches a stored "123". A null code
		// never matches.
		return innerCode != null && zjhInnerCodes.contains(innerCode.trim());
	}

	/** 从股票（内码）列表中去掉停用的板块 */
	public static void filterZJHData(Vector<String> stockList) {
		if (stockList == null) {
			return;
		}
		// Vector's own methods lock on the vector itself, so holding that lock keeps other Vector
		// calls out while the iterator removes entries.
		synchronized (stockList) {
			Iterator<String> it = stockList.iterator();
			while (it.hasNext()) {
				if (isHaveZJHInnerCode(it.next())) {
					it.remove();
				}
			}
		}
	}
}
