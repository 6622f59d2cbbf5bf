/*
 * Sends a transfer request and records the outcome text. Create copies the given customer record,
 * direction byte, bank code, balance, money type and the optional account and password strings
 * into a new str_Check_Zzwt, then pads, encodes and sends it as frame 0x21D. AfterReceive accepts
 * only answer type 542, which is 0x21E, and reads the answer header with no record list.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.data.str_Check_Zzwt;
import cn.galvizo.trade.stock.data.str_Check_Zzwt_Answer;

// 转账
public class TransferPackage extends JYDataPackage
{
	// 应答结构
	public str_Check_Zzwt_Answer m_rAnswer = null;

	public String m_strError = null;

	public TransferPackage()
	{
		m_rAnswer = new str_Check_Zzwt_Answer();
	}

	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset,
			int length)
	{
		FrameHead rHead = (FrameHead) head;
		
		if ((rHead.getFrameClass() == FrameHead.ANSWERFRAME)
				&& (rHead.GetFrameType() == 542))	
		{
			int nPos = 0;
			byte szSecretKey[] = new byte[32];

			Des3Code.NewGetjmKey(szSecretKey);
			Des3Code.NewBufferDzyjm(byDatas, offset, rHead.getEncrypLength(),
					szSecretKey);

			nPos = offset;
			if (rHead.getAnswerCode() != 0)
			{
				m_rAnswer.m_byAnswerCode = (byte) 1;

				ErrorInfo rInfo = new ErrorInfo();
				rInfo.ReadInfo(byDatas, nPos, length);
				m_strError = rInfo.m_strError;
				if( m_strError==null || m_strError.length() == 0 ) {
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());		    		
				}
			}
			else
			{
				nPos += m_rAnswer.ReadInfo(byDatas, nPos, length);
				// Both outcomes take m_strError from the header's answer text. Success or failure
				// shows only in m_rAnswer.m_byAnswerCode.
				if (m_rAnswer.m_byAnswerCode != 0)
				{
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				}
				else
				{
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				}
			}
			return true;
		}
		return false;
	}

	public void Create(STR_CUSTOM custom,   String strZJZH, 
			String bankCode, String bankPwd, byte byI_O, String strPassword, 
			byte byMoneyType, String strBalance)
	{
		str_Check_Zzwt rAsk = new str_Check_Zzwt();
		rAsk.m_cStation = (byte)(-1);
		// The customer record comes from the argument, while the password still comes from
		// TradeManager.
		rAsk.m_rCustom = custom;
		rAsk.m_cI_O = byI_O;
		
		Utility.MyCopy(rAsk.m_pcPassword, TradeManager.m_CustomInfo.m_pcPassword );
		// strBalance and bankCode are used without a null check, so both must be non-null.
		Utility.MyCopy(rAsk.m_szBalance, strBalance.getBytes() );
		Utility.MyCopy(rAsk.m_pcYHDM, bankCode.getBytes() );
		// The money type is sent as the single byte of m_szDummy.
		Utility.MyCopy(rAsk.m_szDummy, new byte[]{byMoneyType});
		
		// A null optional string leaves its field as the fresh request object set it.
		if( strZJZH != null ) {
			Utility.MyCopy(rAsk.m_pcYHZH, strZJZH.getBytes() );
		}
		if( bankPwd != null ) {
			Utility.MyCopy(rAsk.m_pcYHMM, bankPwd.getBytes() );
		}
		if( strPassword != null ) {
			Utility.MyCopy(rAsk.m_pcZJMM, strPassword.getBytes() );
		}
		
		byte pcData[] = new byte[256];

		int iInLen = rAsk.WriteInfo(pcData, 0);

		// Rounded up to a multiple of 24 before the Des3Code pass. For example, 72 stays 72 and 73
		// becomes 96.
		if (iInLen % 24 != 0)
			iInLen = (iInLen / 24 + 1) * 24;

		int nBranchCode = TradeManager.m_CustomInfo.m_iBranchCode;

		byte pbyJMKey[] = new byte[32];
		Des3Code.NewGetjmKey(pbyJMKey);

		Des3Code.NewBufferZyjm(pcData, 0, iInLen, pbyJMKey);

		// The branch code from TradeManager fills both trailing arguments, as in the query
		// packages.
		CreatePackage((short) 0x21D, pcData, 0, iInLen, (short) 0x3fc,
				nBranchCode, nBranchCode);
	}
}
