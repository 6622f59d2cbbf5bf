package cn.galvizo.trade.stock.common;

/**
 * Second part of the GB2312 to Unicode table (see GB2Uni): entry k is the character of index
 * 3382 + k.
 */
public class GB2Uni2
{
	public char[] gGBToUniTbl;

	public GB2Uni2()
	{
		// 6763 - 3382 = 3381 entries, up to the last index, 6762.
		gGBToUniTbl = GB2Uni.table(3382, GB2Uni.COUNT - 3382);
	}
}
