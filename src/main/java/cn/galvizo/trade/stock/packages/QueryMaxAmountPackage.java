/*
 * Sends a str_QZXQ_TransQTY request for one stock code, price and trade type, and reads the single
 * str_QZXQ_TransQTY_Answer that the reply carries. Create copies the customer, password and caller
 * strings into the request, rounds its length up to a multiple of 24, encrypts it and sends it as
 * type 843. AfterReceive handles only answer frames of type 844, decrypting the body before
 * reading either an ErrorInfo block or the answer structure.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.str_QZXQ_TransQTY;
import cn.galvizo.trade.stock.data.str_QZXQ_TransQTY_Answer;

public class QueryMaxAmountPackage extends JYDataPackage{

	/**
	 * Filled in place by AfterReceive; there is no record list, so this object is the whole result
	 * of a query.
	 */
	public str_QZXQ_TransQTY_Answer m_rAnswer = null;
	public String m_strError = null;

	public QueryMaxAmountPackage() {
		m_rAnswer = new str_QZXQ_TransQTY_Answer();

	}

	public boolean AfterReceive(IFrameHead frame, byte[] byDatas, int nOffSet, int nFrameBodyLen) {
		FrameHead rHead = (FrameHead) frame;
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME)
			return false;
		if (rHead.GetFrameType() != 844)
			return false;

		byte[] szSecretKey = new byte[32];
		// 取出32字节密钥
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferDzyjm(byDatas, nOffSet, rHead.getEncrypLength(), szSecretKey);

		int nPos = nOffSet;
		if (rHead.getAnswerCode() != 0) {
			// Setting the code here lets callers test m_byAnswerCode alone, whether the failure
			// came from the header or from the answer body.
			m_rAnswer.m_byAnswerCode = 1;
			ErrorInfo rErrorInfo = new ErrorInfo();
			rErrorInfo.ReadInfo(byDatas, nPos, nFrameBodyLen);
			m_strError = rErrorInfo.m_strError;
			if (m_strError == null || m_strError.length() == 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		} else {
			int nReadLen = nPos + m_rAnswer.ReadInfo(byDatas, nPos, nFrameBodyLen);
			// In both branches m_strError becomes the header's answer content converted from GBK;
			// it is the only error text on this path.
			if (m_rAnswer.m_byAnswerCode != 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			} else {

				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		}
		return true;
	}

	public void ClearData() {
		super.ClearData();
	}
	
	public void Create(String strStockCode, String strPrice, String strTradeType, byte station) {
		// Passes null for the extra order type, so m_szOrderType keeps whatever value a new
		// str_QZXQ_TransQTY starts with.
		Create(strStockCode, strPrice, strTradeType, null, station);
	}

	public void Create(String strStockCode, String strPrice, String strTradeType, String strExTradeType, byte station) {
		str_QZXQ_TransQTY rAsk = new str_QZXQ_TransQTY();

		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		// The station byte comes from the caller, unlike the fixed 0xFF used by the date-range
		// queries.
		rAsk.m_cStation = station;

		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);
		// getBytes() uses the platform default charset; the resulting bytes are copied into the
		// fixed request fields.
		Utility.MyCopy(rAsk.m_szStockCode, strStockCode.getBytes());
		Utility.MyCopy(rAsk.m_szPrice, strPrice.getBytes());
		Utility.MyCopy(rAsk.m_szTrdType, strTradeType.getBytes());
		if (strExTradeType != null) {
			Utility.MyCopy(rAsk.m_szOrderType, strExTradeType.getBytes());
		}

		byte[] szInput = new byte[256];
		int iInLen = rAsk.WriteInfo(szInput, 0);
		if (iInLen % 24 != 0) {
			iInLen = (iInLen / 24 + 1) * 24;
		}

		byte[] szSecretKey = new byte[32];
		// 取出32字节密钥
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
		CreatePackage((short) 843, szInput, 0, iInLen, (short) 1020, nBranshCode, nBranshCode);
	}
}
