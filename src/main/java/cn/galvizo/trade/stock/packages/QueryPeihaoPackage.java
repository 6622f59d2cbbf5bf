/*
 * Requests PeiHaoInfo records for a date range, optionally for one stock code, starting from a
 * given record number, and collects the answer. Create fills str_Check_Peihao from the shared
 * customer info and the arguments, pads it to a multiple of 24 bytes, encrypts it and sends it as
 * type 603. AfterReceive takes only answer frames of type 604. It decrypts the body in place and
 * reads either an error block or a header followed by m_shRecNum records.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.PeiHaoInfo;
import cn.galvizo.trade.stock.data.str_Check_Peihao;
import cn.galvizo.trade.stock.data.str_Check_Peihao_Answer;

import java.util.Vector;

public class QueryPeihaoPackage extends JYDataPackage {
	public str_Check_Peihao_Answer m_rAnswer = null;
	public String m_strError = null;
	/**
	 * A raw Vector holding PeiHaoInfo objects; AfterReceive appends entries and only ClearData
	 * removes them.
	 */
	public Vector m_peihaoInfos = null;

	public QueryPeihaoPackage() {
		m_peihaoInfos = new Vector<PeiHaoInfo>();
		m_rAnswer = new str_Check_Peihao_Answer();
	}

	public boolean AfterReceive(IFrameHead frame, byte[] byDatas, int nOffSet, int nFrameBodyLen) {
		FrameHead rHead = (FrameHead) frame;
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME)
			return false;
		if (rHead.GetFrameType() != 604)
			return false;

		byte[] szSecretKey = new byte[32];
		// 取出32字节密钥
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferDzyjm(byDatas, nOffSet, rHead.getEncrypLength(), szSecretKey);

		// nPos moves forward by each ReadInfo's returned length, so records must be read in wire
		// order after the header.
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
			nPos += m_rAnswer.ReadInfo(byDatas, nPos, nFrameBodyLen);

			if (m_rAnswer.m_byAnswerCode != 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			} else {
				// A record count of zero or less leaves the list unchanged, while m_strError still
				// takes the header text.
				if (m_rAnswer.m_shRecNum > 0) {
					for (int i = 0; i < m_rAnswer.m_shRecNum; i++) {
						PeiHaoInfo rTemp = new PeiHaoInfo();
						nPos += rTemp.ReadInfo(byDatas, nPos, nFrameBodyLen);
						m_peihaoInfos.addElement(rTemp);
					}
				}
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		}
		return true;
	}

	public void ClearData() {
		super.ClearData();
		if (m_peihaoInfos != null) {
			m_peihaoInfos.removeAllElements();
		}
	}

	public void Create(int nStartDate, int nEndDate, String strStockCode, int iStartRec) {
		str_Check_Peihao rAsk = new str_Check_Peihao();
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		rAsk.m_cStation = (byte) 0xFF;
		rAsk.m_lStartRecNO = iStartRec;
		rAsk.m_lPHDate = nStartDate;
		rAsk.m_lEndDate = nEndDate;
		// A null stock code leaves m_szStkCode as constructed, so no code is copied into the
		// request.
		if (strStockCode != null) {
			Utility.MyCopy(rAsk.m_szStkCode, strStockCode.getBytes());
		}
		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);

		byte[] szInput = new byte[256];
		int iInLen = rAsk.WriteInfo(szInput, 0);
		if (iInLen % 24 != 0) {
			iInLen = (iInLen / 24 + 1) * 24;
		}

		// The customer's branch code fills both of the last two CreatePackage arguments.
		int nBranchCode = TradeManager.m_CustomInfo.m_iBranchCode;

		byte[] szSecretKey = new byte[32];
		// 取出32字节密钥
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		CreatePackage((short) 603, szInput, 0, iInLen, (short) 1020, nBranchCode, nBranchCode);
	}

}
