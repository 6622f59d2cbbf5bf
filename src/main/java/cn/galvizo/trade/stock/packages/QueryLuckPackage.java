/*
 * Sends a request for records between two dates, starting from a given record number, and parses
 * the matching answer into a list of LuckInfo entries. Create fills a str_Check_Luck from the
 * shared TradeManager customer info, pads it, encrypts it with the 32-byte key and passes it to
 * CreatePackage as type 865. AfterReceive accepts only answer frames of type 866. It decrypts the
 * body in place, then reads either an error block or a header followed by m_shRecNum records.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.LuckInfo;
import cn.galvizo.trade.stock.data.str_Check_Luck;
import cn.galvizo.trade.stock.data.str_Check_Luck_Answer;

import java.util.Vector;

public class QueryLuckPackage extends JYDataPackage {
	/**
	 * Its m_byAnswerCode is forced to 1 when the frame header reports an error, so callers can
	 * check this one field for both kinds of failure.
	 */
	public str_Check_Luck_Answer m_rAnswer = null;
	public String m_strError = null;
	public Vector<LuckInfo> m_vtLuckInfos = null;

	public QueryLuckPackage() {
		m_vtLuckInfos = new Vector<LuckInfo>();
		m_rAnswer = new str_Check_Luck_Answer();
	}

	public boolean AfterReceive(IFrameHead frame, byte[] byDatas, int nOffSet, int nFrameBodyLen) {
		FrameHead rHead = (FrameHead) frame;
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME)
			return false;
		if (rHead.GetFrameType() != 866)
			return false;

		byte[] szSecretKey = new byte[32];
		// 取出32字节密钥
		Des3Code.NewGetjmKey(szSecretKey);
		// The body must be decrypted before any ReadInfo call reads it; only getEncrypLength()
		// bytes starting at nOffSet are processed.
		Des3Code.NewBufferDzyjm(byDatas, nOffSet, rHead.getEncrypLength(), szSecretKey);

		int nPos = nOffSet;
		if (rHead.getAnswerCode() != 0) {
			m_rAnswer.m_byAnswerCode = 1;
			ErrorInfo rErrorInfo = new ErrorInfo();
			rErrorInfo.ReadInfo(byDatas, nPos, nFrameBodyLen);
			m_strError = rErrorInfo.m_strError;
			if (m_strError == null || m_strError.length() == 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		} else {
			// ReadInfo returns the number of bytes it consumed, so nPos advances past the header
			// to the first record.
			nPos += m_rAnswer.ReadInfo(byDatas, nPos, nFrameBodyLen);

			if (m_rAnswer.m_byAnswerCode != 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			} else {
				if (m_rAnswer.m_shRecNum > 0) {
					// Records are appended, so entries from earlier answers stay in the vector
					// until ClearData empties it.
					for (int i = 0; i < m_rAnswer.m_shRecNum; i++) {
						LuckInfo rTemp = new LuckInfo();
						nPos += rTemp.ReadInfo(byDatas, nPos, nFrameBodyLen);
						m_vtLuckInfos.addElement(rTemp);
					}
				}
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		}
		return true;
	}

	public void ClearData() {
		super.ClearData();
		if (m_vtLuckInfos != null) {
			m_vtLuckInfos.removeAllElements();
		}
	}

	public void Create(int nStartDate, int nEndDate, int iStartRec) {
		str_Check_Luck rAsk = new str_Check_Luck();
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		rAsk.m_cStation = (byte) 0xFF;
		rAsk.m_lStartRecNO = iStartRec;
		rAsk.m_lEndDate = nEndDate;
		rAsk.m_lStartDate = nStartDate;
		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);

		byte[] szInput = new byte[256];
		int iInLen = rAsk.WriteInfo(szInput, 0);
		// Rounds the written length up to a multiple of 24. For example, 50 becomes (50/24+1)*24 =
		// 72, and the zeroed bytes after the written data in szInput are encrypted and sent with
		// it.
		if (iInLen % 24 != 0) {
			iInLen = (iInLen / 24 + 1) * 24;
		}

		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;

		byte[] szSecretKey = new byte[32];
		// 取出32字节密钥
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		CreatePackage((short) 865, szInput, 0, iInLen, (short) 1020, nBranshCode, nBranshCode);
	}

}
