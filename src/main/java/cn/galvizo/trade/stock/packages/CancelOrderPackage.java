/*
 * Builds the encrypted cancel-order request (frame type 515) for one contract number and parses
 * the matching type-516 answer. Create fills a str_Chedan from the session data in
 * TradeManager.m_CustomInfo, then pads it, encrypts it and passes it to CreatePackage.
 * AfterReceive decrypts the reply in place and fills m_rAnswer, m_strStatus and m_strError.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.str_Chedan;
import cn.galvizo.trade.stock.data.str_Chedan_Answer;

/**
 * 股票交易 撤单 包
 */
public class CancelOrderPackage extends JYDataPackage
{
	public str_Chedan_Answer	m_rAnswer = null;
	public String m_strError = null;
	public String m_strStatus = null;

	/**
	 * 构造函数。
	 */
	public CancelOrderPackage()
	{
		m_rAnswer = new str_Chedan_Answer();
	}

	/**
	 * 解析数据。
	 * 
	 * @param head
	 *            帧头。
	 * @param byDatas
	 *            要解析的数据。
	 * @param offset
	 *            数据的偏移量。
	 * @param length
	 *            数据长度。
	 * @return 是否为本包的回报。
	 */
	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset, int length)
	{
		FrameHead rHead = (FrameHead) head;
		// Returning false leaves the frame unclaimed. Any frame that passes this check returns
		// true, whether the answer reports success or failure.
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME || rHead.GetFrameType() != 516)
			return false;
		
		int nPos = offset;		
		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		// Decrypts getEncrypLength bytes in place in byDatas, so the parsers below read plaintext
		// from the same offset.
		Des3Code.NewBufferDzyjm(byDatas,offset,rHead.getEncrypLength(),szSecretKey);
		
		//如果回报返回错误
		if (rHead.getAnswerCode() != 0)
		{
			// m_rAnswer is not parsed on this path, so its code is set to 1 by hand to show the
			// failure.
			m_rAnswer.m_byAnswerCode = 1;
			ErrorInfo rInfo = new ErrorInfo();
			rInfo.ReadInfo(byDatas,nPos,length);
			m_strError = rInfo.m_strError;
			if (m_strError == null || m_strError.length() == 0)
			{
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		}
		else
		{
			m_rAnswer.ReadInfo(byDatas,nPos,length);
			if (m_rAnswer.m_byAnswerCode != 0)
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			else{
				// m_strStatus is filled only on full success; m_strError still takes the header
				// text here.
				m_strStatus = Utility.GBK2Unicode(m_rAnswer.m_szStatus);
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		}
		return true;
	}

	/**
	 * 生成包。
	 * 
	 */
	public void Create(String strHTXH,byte byStation)
	{
		// A null contract number returns without building any package.
		if(strHTXH == null)
			return;
		
		str_Chedan rAsk = new str_Chedan();
		rAsk.m_cStation = byStation;
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;

		Utility.MyCopy(rAsk.m_szDummy,TradeManager.m_CustomInfo.m_abyZJZH);
		Utility.MyCopy(rAsk.m_szPass,TradeManager.m_CustomInfo.m_pcPassword);
		Utility.MyCopy(rAsk.m_szHTXH,strHTXH.getBytes());
		

		byte szInput[] = new byte[256];
		int iLong = rAsk.WriteInfo(szInput,0);
		// Rounds the written length up to the next multiple of 24. For example, 70 becomes
		// (70/24+1)*24 = 72, while 48 stays 48. The padding bytes are the zeros the new 256-byte
		// buffer starts with, so the padded length must stay within 256.
		if (iLong%24 != 0)
		{
			iLong = (iLong/24+1) * 24;
		}		
		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;

		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput,0,iLong,szSecretKey);
		CreatePackage((short)515,szInput,0,iLong,(short)1020,nBranshCode,nBranshCode);
	}
}
