/*
 * Requests the customer's fund records and keeps them as MoneyInfo entries that can be looked up
 * by their m_cBZ byte. Create builds a str_Check_Zj from the customer info and password, with a
 * dummy field of '1'. It then pads and encrypts the request and sends it as type 551. AfterReceive
 * accepts only answer frames of type 552, decrypts the body, and on success clears the list before
 * reading m_shRecNum records into it. getMoneyInfoByType then searches that list.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.MoneyInfo;
import cn.galvizo.trade.stock.data.str_Check_Zj;
import cn.galvizo.trade.stock.data.str_Check_Zj_Answer;

import java.util.Vector;

public class QueryMoneyPackage extends JYDataPackage {
	public str_Check_Zj_Answer m_rAnswer = null;
	public String m_strError = null;
	public Vector<MoneyInfo> m_vMoneyInfos = null;

	public QueryMoneyPackage() {
		m_rAnswer = new str_Check_Zj_Answer();
		m_vMoneyInfos = new Vector<MoneyInfo>();
	}

	public void ClearData() {
		super.ClearData();
		if (m_vMoneyInfos != null) {
			m_vMoneyInfos.removeAllElements();
		}
	}

	public boolean AfterReceive(IFrameHead frame, byte[] byDatas, int nOffSet, int nFrameBodyLen) {
		FrameHead rHead = (FrameHead) frame;
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME)
			return false;
		if (rHead.GetFrameType() != 552)
			return false;

		byte[] szSecretKey = new byte[32];
		// 取出32字节密钥
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferDzyjm(byDatas, nOffSet, rHead.getEncrypLength(), szSecretKey);

		int nPos = nOffSet;
		if (rHead.getAnswerCode() != 0) {
			// Marks header-level failures in the answer structure too, so m_byAnswerCode != 0
			// covers both error paths.
			m_rAnswer.m_byAnswerCode = 1;
			ErrorInfo rErrorInfo = new ErrorInfo();
			rErrorInfo.ReadInfo(byDatas, nPos, nFrameBodyLen);
			m_strError = rErrorInfo.m_strError;
			if (m_strError == null || m_strError.length() == 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		} else {
			nPos += m_rAnswer.ReadInfo(byDatas, nPos, nFrameBodyLen);
			if (m_rAnswer.m_byAnswerCode != 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			} else {
				// Clearing here means each successful answer replaces the previous list instead of
				// adding to it; this call also runs super.ClearData().
				ClearData();
				if (m_rAnswer.m_shRecNum > 0) {
					for (int i = 0; i < m_rAnswer.m_shRecNum; i++) {
						MoneyInfo rTemp = new MoneyInfo();
						nPos += rTemp.ReadInfo(byDatas, nPos, nFrameBodyLen);
						m_vMoneyInfos.addElement(rTemp);
					}
				}
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		}
		return true;
	}

	/**
	 * A linear scan that returns the first entry whose m_cBZ equals nType, skipping null entries.
	 * It returns null when the list is empty or nothing matches, so callers must check the result.
	 */
	public MoneyInfo getMoneyInfoByType(byte nType) {
		if (m_vMoneyInfos == null || m_vMoneyInfos.size() == 0)
			return null;

		for (int i = 0; i < m_vMoneyInfos.size(); i++) {
			MoneyInfo rMoneyInfo = m_vMoneyInfos.elementAt(i);
			if (rMoneyInfo == null)
				continue;

			if (rMoneyInfo.m_cBZ == nType) {
				return rMoneyInfo;
			}
		}

		return null;
	}

	public void Create() {
		byte[] szInput = new byte[256];
		str_Check_Zj rAsk = new str_Check_Zj();

		rAsk.m_cStation = (byte) 0xFF;
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);
		// A single '1' byte is copied into m_szDummy; the rest of that field stays as constructed.
		byte[] byTemp = { (byte) '1' };
		Utility.MyCopy(rAsk.m_szDummy, byTemp);

		int iInLen = rAsk.WriteInfo(szInput, 0);
		// Pads to a multiple of 24 before encryption. For example, a 30-byte body becomes
		// (30/24+1)*24 = 48, with the zeroed tail of szInput as padding.
		if (iInLen % 24 != 0) {
			iInLen = (iInLen / 24 + 1) * 24;
		}

		// 取出32字节密钥
		byte[] szSecretKey = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
		CreatePackage((short) 551, szInput, 0, iInLen, (short) 1020, nBranshCode, nBranshCode);
	}

}
