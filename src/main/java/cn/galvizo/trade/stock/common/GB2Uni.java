/*
 * Builds part of a GB2312-to-Unicode lookup by turning each hanzi cell index into its two GB bytes
 * and decoding the whole run at once with the GBK charset. The constructor fills gGBToUniTbl with
 * indexes 0 to 3381 through table, which can also be called with any other start and count.
 */
package cn.galvizo.trade.stock.common;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * GB2312 to Unicode table for the hanzi rows 0xB0..0xF7, in the index order of
 * Utility.converter: row * 94 + column, less 5 after row 0xD7 (whose last five cells are empty).
 * This class holds the first 3382 entries (0 to 3381); GB2Uni2 holds the rest from index 3382 on.
 */
public class GB2Uni
{
	/**
	 * 72 rows of 94 cells, 0xB0 to 0xF7, less the five empty cells: 6768 - 5 = 6763.
	 */
	public static final int COUNT = 72 * 94 - 5;

	public char[] gGBToUniTbl;

	public GB2Uni()
	{
		gGBToUniTbl = table(0, 3382);
	}

	/** The entries from index nFrom, nCount of them, decoded with the platform's GBK charset. */
	static char[] table(int nFrom, int nCount)
	{
		byte[] abyCodes = new byte[nCount * 2];
		for (int i = 0; i < nCount; i++)
		{
			int nIndex = nFrom + i;
			// after row 0xD7 the indexes skip its five empty cells
			int nCell = nIndex < 39 * 94 + 89 ? nIndex : nIndex + 5;
			// Index 3755 becomes cell 3760, row 40 and column 0, giving the bytes 0xD8 0xA1; index
			// 0 gives 0xB0 0xA1.
			abyCodes[2 * i] = (byte) (0xB0 + nCell / 94);
			abyCodes[2 * i + 1] = (byte) (0xA1 + nCell % 94);
		}
		CharBuffer chars = Charset.forName("GBK").decode(ByteBuffer.wrap(abyCodes));
		char[] acTable = new char[nCount];
		// Copying no more than the decoder returned keeps get from throwing; any entries not
		// filled stay zero.
		chars.get(acTable, 0, Math.min(nCount, chars.remaining()));
		return acTable;
	}
}
