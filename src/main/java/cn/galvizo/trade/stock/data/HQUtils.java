/*
 * Picks how many decimal places to show for a goods id. The default is 3, and non-fund ids whose
 * decimal form matches the prefixes listed for their length get 2.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.CGlobalInfo;

public class HQUtils {
	public HQUtils() {
	}

	public static int GetDecNumByGoodsId(int iGoodsId) {
		// 默认保留三位小数
		int iDecNum = 3;
		// The id is tested as its unpadded decimal string. For example, 600000 has length 6 and
		// starts with 600, giving 2. An id of 1 becomes "1", which is shorter than 6 and starts
		// with 1, so it also gives 2.
		String strGoodsId = String.valueOf(iGoodsId);
		if (!CGlobalInfo.IsFund(iGoodsId)) { // 非基金类代码
			if (strGoodsId.length() < 6) {
				if (strGoodsId.startsWith("1")) {
					iDecNum = 2;
				}
			} else if (strGoodsId.length() == 6) {
				if (strGoodsId.startsWith("600") || strGoodsId.startsWith("601") || strGoodsId.startsWith("12")
						|| strGoodsId.startsWith("1300") || strGoodsId.startsWith("1260")
						|| strGoodsId.startsWith("110") || strGoodsId.startsWith("113")) {
					iDecNum = 2;
				}
			} else if (strGoodsId.length() == 7) {
				if (strGoodsId.startsWith("100") || strGoodsId.startsWith("1300") || strGoodsId.startsWith("1200")
						|| strGoodsId.startsWith("1002") || strGoodsId.startsWith("14000") || strGoodsId.startsWith("14300")) {
					iDecNum = 2;
				}
			}
		}
		return iDecNum;
	}
}
