/*
 * Builds and reads the frames of a multi-account query. Create fills a request from the customer
 * data in TradeManager.m_CustomInfo, pads it to a multiple of 24 bytes, runs it through Des3Code
 * with a 32-byte key and sends it as frame type 907. AfterReceive accepts only answer frames of
 * type 908 and runs the body through Des3Code. It then stores either an error text, or the answer
 * header plus one MultiFundAccInfo per record in m_vMultiFundAccInfos.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.MultiFundAccInfo;
import cn.galvizo.trade.stock.data.str_QueryMultiFundAcc;
import cn.galvizo.trade.stock.data.str_QueryMultiFundAcc_Answer;

import java.util.Vector;

public class QueryMultiAccountsPackage extends JYDataPackage {
	public String m_strError = null;
	public str_QueryMultiFundAcc_Answer m_rAnswer = null;
	public Vector<MultiFundAccInfo> m_vMultiFundAccInfos = null;

	public QueryMultiAccountsPackage() {
		m_vMultiFundAccInfos = new Vector<MultiFundAccInfo>();
		m_rAnswer = new str_QueryMultiFundAcc_Answer();
	}

	public boolean AfterReceive(IFrameHead frame, byte[] byDatas, int nOffSet, int nFrameBodyLen) {
		FrameHead rHead = (FrameHead) frame;
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME)
			return false;
		if (rHead.GetFrameType() != 908)
			return false;

		byte[] szSecretKey = new byte[32];
		// 取出32字节密钥
		Des3Code.NewGetjmKey(szSecretKey);
		// The body must go through the key before any field is read, since every ReadInfo below
		// parses these same bytes.
		Des3Code.NewBufferDzyjm(byDatas, nOffSet, rHead.getEncrypLength(), szSecretKey);
		int nPos = nOffSet;
		// On a nonzero frame answer code, the error text comes from ErrorInfo, falling back to the
		// head's answer content when that is empty.
		if (rHead.getAnswerCode() != 0) {
			m_rAnswer.m_byAnswerCode = 1;
			ErrorInfo rErrorInfo = new ErrorInfo();
			rErrorInfo.ReadInfo(byDatas, nPos, nFrameBodyLen);
			m_strError = rErrorInfo.m_strError;
			if (m_strError == null || m_strError.length() == 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
			return true;
		} else {
			nPos += m_rAnswer.ReadInfo(byDatas, nPos, nFrameBodyLen);

			if (m_rAnswer.m_byAnswerCode != 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			} else {
				ClearData();
				if (m_rAnswer.m_shRecNum > 0) {
					// Each ReadInfo returns the bytes it consumed, so nPos walks the records. With
					// a 10-byte header and 20-byte records, records start at nOffSet+10, then +30.
					for (int i = 0; i < m_rAnswer.m_shRecNum; i++) {
						MultiFundAccInfo rTemp = new MultiFundAccInfo();
						nPos += rTemp.ReadInfo(byDatas, nPos, nFrameBodyLen);
						m_vMultiFundAccInfos.addElement(rTemp);
					}
				}
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}

		}
		return true;
	}

	public void Create() {
		byte[] szInput = new byte[256];
		str_QueryMultiFundAcc rAsk = new str_QueryMultiFundAcc();
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		Utility.MyCopy(rAsk.m_szPassword, TradeManager.m_CustomInfo.m_pcPassword);
		Utility.MyCopy(rAsk.m_szAccount, TradeManager.m_CustomInfo.m_abyZJZH);

		int iInLen = rAsk.WriteInfo(szInput, 0);
		// A fresh array is zero-filled, so padding adds zero bytes. For example, 50 becomes
		// (50/24+1)*24 = 72, while 48 stays 48.
		if (iInLen % 24 != 0) {
			iInLen = (iInLen / 24 + 1) * 24;
		}

		byte[] szSecretKey = new byte[32];
		// 取出32字节密钥
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
		CreatePackage((short) 907, szInput, 0, iInLen, (short) 1020, nBranshCode, nBranshCode);
	}
}
