/*
 * Builds an encrypted bank-balance query request and parses its encrypted answer. Create fills a
 * str_Query_BankMoney from the caller's arguments and the shared TradeManager.m_CustomInfo, pads
 * and encrypts the serialized bytes, and hands them to CreatePackage as frame type 0x35F.
 * AfterReceive accepts only an answer frame of type 0x360, decrypts it in place, then fills
 * m_rAnswer and m_strError.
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
import cn.galvizo.trade.stock.data.str_Query_BankMoney;
import cn.galvizo.trade.stock.data.str_Query_BankMoney_Answer;

public class QueryBankMoneyPackage extends JYDataPackage {
	
	//返回结果
	public str_Query_BankMoney_Answer	m_rAnswer = null;
	/**
	 * Set on every accepted answer, successful or not, from the error body or from the header's
	 * answer content.
	 */
	public String						m_strError = null;
	
	public QueryBankMoneyPackage() {
		
		// Created once and refilled by each accepted answer; AfterReceive never replaces it, so it
		// is non-null after construction.
		m_rAnswer = new str_Query_BankMoney_Answer();
	}

	@Override
	public boolean AfterReceive(IFrameHead headerData, byte[] byDatas,
			int offset, int length) {
		boolean fmflag = true;

		FrameHead rHead = (FrameHead)headerData;
		if( rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 0x360 ) {
			

			//解密返回信息
			byte[] szSecretKey = new byte[32];
			Des3Code.NewGetjmKey(szSecretKey);
			// Decrypts rHead.getEncrypLength() bytes in place from offset; this must run before
			// any ReadInfo, which parses the plain bytes.
			Des3Code.NewBufferDzyjm(byDatas, offset, rHead.getEncrypLength(), szSecretKey);
			
			
			int nPos = offset;

			if( rHead.getAnswerCode() != 0 )
			{
				// Forces a nonzero answer code so callers that only inspect m_rAnswer see the
				// failure, even though its body is not parsed here.
				m_rAnswer.m_byAnswerCode = 1;
				ErrorInfo errinfo = new ErrorInfo();
				errinfo.ReadInfo(byDatas, nPos, length);
				m_strError = errinfo.m_strError;
				// Falls back to the header text when the error body yields no message.
				if( m_strError == null || m_strError.length() == 0 )
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				
			} else
			{
				//成功
				nPos += m_rAnswer.ReadInfo(byDatas, nPos, length);
				
				//失败
				if( m_rAnswer.m_byAnswerCode != 0) {
					
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
					
				} else //成功
				{
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				}
			}
			
			
		}
		else
		{
			// Any other frame class or type is rejected, and the package state is left untouched.
			fmflag = false;
		}
		
		return fmflag;
	}

	@Override
	public void ClearData() {
		super.ClearData();
	}

	/**
	 * strBankCode must be non-null because getBytes is called on it; a null bank or account
	 * password leaves that field as the new request object set it.
	 */
	public void Create(STR_CUSTOM rCustom, String strBankCode, String strBankPass, String strAccountPass, byte byCurrencyType )
	{
		str_Query_BankMoney rAsk = new str_Query_BankMoney();
		rAsk.m_rCustom = rCustom;
		rAsk.m_szCurrency = byCurrencyType;
		Utility.MyCopy(rAsk.m_szBankCode, strBankCode.getBytes());
		if( strBankPass != null)
			Utility.MyCopy(rAsk.m_szBankPass, strBankPass.getBytes());
		if( strAccountPass != null)
			Utility.MyCopy(rAsk.m_szAccountPwd, strAccountPass.getBytes());
		
		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);
		//保存整理数据
		byte[] szInput = new byte[256];

		int iInLen = rAsk.WriteInfo(szInput, 0);
		// Rounds the length up to a multiple of 24 before encryption, e.g. 50 becomes (50/24+1)*24
		// = 72; the padding bytes are the zeros of the fresh 256-byte buffer.
		if( iInLen % 24 != 0 )
			iInLen = (iInLen / 24 + 1) * 24;

		int nBranchCode = TradeManager.m_CustomInfo.m_iBranchCode;
		byte[] szSecretKey = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		CreatePackage((short)0x35F, szInput, 0, iInLen, (short)0x3fc, nBranchCode, nBranchCode);
	}

	
	
}
