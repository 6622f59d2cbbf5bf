/*
 * Builds the encrypted warrant-exercise request (frame type 841) and parses the type-842 answer.
 * Create fills a str_QZXQ_Entrust from its arguments and the session data in
 * TradeManager.m_CustomInfo. AfterReceive decrypts the reply in place, then either reads an
 * ErrorInfo and marks m_rAnswer as failed, or reads m_rAnswer itself.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.str_QZXQ_Entrust;
import cn.galvizo.trade.stock.data.str_QZXQ_Entrust_Answer;

/**
 * 权证行权委托包
 */
public class ExercisePackage extends JYDataPackage {

	public str_QZXQ_Entrust_Answer m_rAnswer = null;
	public String m_strError = null;

	/**
	 * 构造函数。
	 */
	public ExercisePackage() {
		m_rAnswer = new str_QZXQ_Entrust_Answer();
	}

	/**
	 * 解析权证行权回报。
	 */
	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset, int length) {
		FrameHead rHead = (FrameHead) head;
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME
				|| rHead.GetFrameType() != 842)
			return false;

		int nPos = offset;
		// 解析数据
		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferDzyjm(byDatas,offset,rHead.getEncrypLength(),szSecretKey);
		
		// 如果回报返回错误
		if (rHead.getAnswerCode() != 0) {
			// Set to 1 by hand because m_rAnswer is not parsed on a header-level error, so its
			// code would otherwise keep its earlier value.
			m_rAnswer.m_byAnswerCode = 1;
			ErrorInfo rInfo = new ErrorInfo();
			rInfo.ReadInfo(byDatas, nPos, length);
			m_strError = rInfo.m_strError;
			if (m_strError == null || m_strError.length() == 0) {
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		} else {
			m_rAnswer.ReadInfo(byDatas, nPos, length);
			// Whatever m_byAnswerCode holds, m_strError is taken from the header's answer content,
			// so it can be non-null on success too.
			if (m_rAnswer.m_byAnswerCode != 0)
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			else
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
		}
		return true;
	}

	/**
	 * 清空本包中动态分配的数据。
	 */
	public void ClearData() {
		// Only defers to the base class; m_rAnswer and m_strError are not reset here.
		super.ClearData();

	}

	/**
	 * 生成包。
	 * 
	 */
	public void Create(byte byStation,String strQZCode,byte byTradeType,String strPrice, String strVolume ) {

		str_QZXQ_Entrust rAsk = new str_QZXQ_Entrust();
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		rAsk.m_cStation = byStation;
		rAsk.m_TradeType = byTradeType;
		
		// strPrice, strVolume and strQZCode must be non-null. The volume is copied into m_lVolumn
		// as text bytes, not parsed as a number.
		Utility.MyCopy(rAsk.m_szPrice, strPrice.getBytes());
		Utility.MyCopy(rAsk.m_lVolumn, strVolume.getBytes());		
		Utility.MyCopy(rAsk.m_szQZCode,strQZCode.getBytes());
		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);
		Utility.MyCopy(rAsk.m_szDummy, TradeManager.m_CustomInfo.m_abyZJZH);

		byte szInput[] = new byte[256];
		int iLong = rAsk.WriteInfo(szInput,0);
		// Rounds up to a multiple of 24 before encryption; a length already on a multiple, such as
		// 96, is left unchanged.
		if (iLong%24 != 0)
		{
			iLong = (iLong/24+1) * 24;
		}
		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput,0,iLong,szSecretKey);
		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
		CreatePackage((short)841, szInput, 0, iLong,(short)1020, nBranshCode, nBranshCode);

	}
}
