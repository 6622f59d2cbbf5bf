/*
 * Fetches two key strings, N and E, for the number passed to Create and stores them in
 * TradeManager statics, then creates random key data once both are present. Create clears those
 * statics and the random data first, then sends the 4-byte number unencrypted as type 1605.
 * AfterReceive accepts answer frames of type 1606, and it reads the keys only when the frame's
 * leading int matches the stored number.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.RandKey;
import cn.galvizo.trade.stock.common.Utility;

import java.security.SecureRandom;

public class QueryPublicKey extends JYDataPackage {
	/**
	 * Number sent by Create; answers carrying a different number are ignored.
	 */
	protected int m_nYYBBH = 0;
	public byte m_byIsOnline = 0;

	public QueryPublicKey() {

	}

	public boolean AfterReceive(IFrameHead frame, byte[] byDatas, int nOffSet, int nFrameBodyLen) {
		FrameHead rHead = (FrameHead) frame;
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME)
			return false;
		if (rHead.GetFrameType() != 1606)
			return false;

		int nPos = nOffSet;
		int nYYBBH = Utility.byte2int(byDatas, nPos);
		nPos += 4;
		// A mismatched answer still returns true, so it counts as handled without changing any
		// state.
		if (m_nYYBBH != nYYBBH)
			return true;
		byte byIsOnLine = byDatas[nPos];
		nPos++;

		m_byIsOnline = byIsOnLine;
		// A zero online flag skips both keys; after Create they stay null, so no random data is
		// made.
		if (byIsOnLine != 0) {
			// Each key is a 2-byte length followed by that many bytes, decoded with the default
			// charset; a length of zero or less keeps the previous value.
			short sKeyNLen = Utility.byte2short(byDatas, nPos);
			nPos += 2;
			if (sKeyNLen > 0) {
				byte[] byNData = new byte[sKeyNLen];
				Utility.byteCopybyte(byNData, 0, byDatas, nPos, sKeyNLen);
				nPos += sKeyNLen;
				String strKeyN = new String(byNData);
				if (strKeyN != null) {
					TradeManager.m_strPublicKeyN = strKeyN;
				}
			}

			short sKeyELen = Utility.byte2short(byDatas, nPos);
			nPos += 2;
			if (sKeyELen > 0) {
				byte[] byEData = new byte[sKeyELen];
				Utility.byteCopybyte(byEData, 0, byDatas, nPos, sKeyELen);
				nPos += sKeyELen;
				String strKeyE = new String(byEData);
				if (strKeyE != null) {
					TradeManager.m_strPublicKeyE = strKeyE;
				}
			}
		}

		if (TradeManager.m_strPublicKeyE != null && TradeManager.m_strPublicKeyN != null) {
			TradeManager.getInstance().m_byRandData = null;
			try {
				RandKey rk = new RandKey();
				if (rk != null) {
					// Random data is built from a SecureRandom seed. Any exception leaves
					// m_byRandData null, because it was reset just above.
					TradeManager.getInstance().m_byRandData = rk.getKey(new SecureRandom().nextLong());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	public void Create(int nYYBBH) {
		m_byIsOnline = 0;
		TradeManager.m_strPublicKeyE = null; // 公钥E
		TradeManager.m_strPublicKeyN = null; // 公钥N
		TradeManager.getInstance().m_byRandData = null;
		m_nYYBBH = nYYBBH;

		byte[] byData = new byte[4];
		Utility.int2byte(byData, 0, nYYBBH);
		// Unlike the other packages, the body is not encrypted, and 1000, 0, 0 take the place of
		// 1020 and the branch code.
		CreatePackage((short) 1605, byData, 0, 4, (short) 1000, 0, 0);
	}

}
