/*
 * Builds an encrypted order request and decodes the encrypted answer. Create fills a str_Weituo
 * from side flag, code, station, price and volume plus session fields from
 * TradeManager.m_CustomInfo, pads and encrypts it, and sends it as frame 0x0201. AfterReceive
 * handles only answer frame 0x0202: it decrypts in place and fills m_rAnswer or, on header
 * failure, m_strError. Unlike the transfer package it never calls the base AfterReceive.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.str_Weituo;
import cn.galvizo.trade.stock.data.str_Weituo_Answer;

public class OrderPackage extends JYDataPackage
{
	/**
	 * Allocated in the constructor; m_byAnswerCode is set to 1 when the header answer code is
	 * nonzero.
	 */
	public str_Weituo_Answer m_rAnswer = null;
	public String m_strError = null;

	public OrderPackage()
	{
		m_rAnswer = new str_Weituo_Answer();
	}

	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset, int length)
	{
		boolean bResult = false;
		FrameHead rHead = (FrameHead) head;

		if (rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 0x0202)
		{
			bResult = true;

			byte[] szSecretKey = new byte[32];
			Des3Code.NewGetjmKey(szSecretKey);
			// The key must match the one Create encrypts with; only the header's encrypted length
			// is decrypted.
			Des3Code.NewBufferDzyjm(byDatas, offset, rHead.getEncrypLength(), szSecretKey);

			int nPos = offset;
			if (rHead.getAnswerCode() != 0)
			{
				m_rAnswer.m_byAnswerCode = 1;
				ErrorInfo rErr = new ErrorInfo();
				rErr.ReadInfo(byDatas, nPos, length);
				m_strError = rErr.m_strError;
				// Falls back to the header text, converted from GBK, when the error block gives
				// none.
				if (m_strError == null || m_strError.length() == 0)
				{
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				}
			}
			else
			{
				nPos += m_rAnswer.ReadInfo(byDatas, nPos, length);

				if (m_rAnswer.m_byAnswerCode != 0)
				{
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				}
				else
				{
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				}
			}
		}

		return bResult;
	}

	/**
	 * nPrice is an int that is stored straight into m_fPrice; the account field is filled from the
	 * session m_abyZJZH, not from an argument.
	 */
	public void Create(byte byMMBZ, String strStockID, byte byStation, int nPrice, int nAmount)
	{
		str_Weituo rAsk = new str_Weituo();

		rAsk.m_cMMBZ = byMMBZ;
		rAsk.m_cStation = byStation;
		rAsk.m_fPrice = nPrice;
		rAsk.m_lVolumn = nAmount;
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		Utility.MyCopy(rAsk.m_szDummy, TradeManager.m_CustomInfo.m_abyZJZH);
		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);
		Utility.MyCopy(rAsk.m_szStkCode, strStockID.getBytes());

		byte[] szInput = new byte[256];

		int iInLen = rAsk.WriteInfo(szInput, 0);
		
		// pad the request to a multiple of the 24-byte cipher block
		if (iInLen % 24 != 0) 
		{ 
			// Worked case: 30 bytes gives (30 / 24 + 1) * 24 = 48; 48 stays 48.
			iInLen = (iInLen / 24 + 1) * 24;
		}

		byte[] szSecretKey = new byte[32];
		
		Des3Code.NewGetjmKey(szSecretKey);
		
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		int nBranchCode = TradeManager.m_CustomInfo.m_iBranchCode;

		// The length sent is the padded length, so the server always receives whole cipher blocks.
		CreatePackage((short) 0x0201, szInput, 0, iInLen, (short) 0x03fc, nBranchCode, nBranchCode);
	}
}
