/*
 * Decodes the answer to a user login request and builds that request frame. Create serializes a
 * str_CheckPass into a 512-byte buffer and encrypts it. It adds a signature when TradeManager
 * holds 24 bytes of random data; otherwise it falls back to a key from Des3Code.NewGetjmKey.
 * AfterReceive accepts only the matching answer frame and decrypts the body in place. It then
 * fills this object's fields and also the static lists STR_CUSTOM.m_vtCustoms and
 * BankInfo.m_vtBankInfo, which other code shares.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.BankInfo;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.data.str_CheckPass;
import cn.galvizo.trade.stock.data.str_CheckPass_Answer;

import java.math.BigInteger;
import java.util.Vector;

public class UserLoginPackage extends JYDataPackage
{		
	public str_CheckPass_Answer m_rAnswer;			///返回结果
	public Vector m_vtCustoms;						///资金帐号信息
	public String m_strError;						///错误信息
	
	
	///构造函数
	public UserLoginPackage()
	{
		m_rAnswer = null;
		m_vtCustoms = null;
		
		m_strError = null;
		
		// The nulls above are overwritten here, so a new package always starts with an empty
		// account list and a fresh answer object for AfterReceive to fill.
		m_vtCustoms = new Vector();
		m_rAnswer = new str_CheckPass_Answer();
	}//构造函数


	/**
	 * Empties only this instance's list; the static STR_CUSTOM and BankInfo lists keep their
	 * contents.
	 */
	public void ClearData()
	{
		if (m_vtCustoms != null)
			m_vtCustoms.removeAllElements();
	}
	
	public boolean AfterReceive(IFrameHead rHead, byte[] abyData, int nPos, int nLen)
	{
		m_rHead = (FrameHead)rHead;
		
		// Returning false tells the caller this frame was not handled; nothing is decrypted or
		// changed except m_rHead.
		if(m_rHead.getFrameClass() != FrameHead.ANSWERFRAME || m_rHead.GetFrameType() != 0x1FA )
			return false;

		// The frame ID becomes TradeManager's serial ID even when the answer turns out to be an
		// error.
		TradeManager.getInstance().m_nSerialID = m_rHead.GetFrameID();

		///解密包体
		byte[] szSecretKey = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		// Decrypts in place, so the reads below see plain bytes; only getEncrypLength bytes from
		// nPos are touched.
		Des3Code.NewBufferDzyjm(abyData, nPos, m_rHead.getEncrypLength(), szSecretKey);

		int nTemPos = nPos;

		///读取应答头
		if (m_rHead.getAnswerCode() != 0)
		{
			// A nonzero head answer code forces the answer code to 1; the header's answer content,
			// converted from GBK, is used when the body has no error text.
			m_rAnswer.m_byAnswerCode = 1;
			ErrorInfo rInfo = new ErrorInfo();
			rInfo.ReadInfo(abyData, nTemPos, nLen);
			m_strError = rInfo.m_strError;
			if (m_strError == null || m_strError.length() == 0)
				m_strError = Utility.GBK2Unicode(m_rHead.getAnswerContent());
		}
		else
		{
			///读取返回内容
			nTemPos += m_rAnswer.ReadAnswer(abyData, nTemPos, nLen);
			STR_CUSTOM.m_strUserName = m_rAnswer.m_strName;
							
			// A nonzero code in the body returns before the lists are read, so the static account
			// and bank lists keep their earlier entries.
			if (m_rAnswer.m_byAnswerCode != 0)
				return true;

			// The count is read from two bytes, high byte first; each ReadInfo below returns how
			// many bytes it consumed, which moves nTemPos on.
			short sCustomNum = (short)(abyData[nTemPos]*0x100 + abyData[nTemPos+1]);
			nTemPos += 2;
			
			// The same STR_CUSTOM objects are put in both this instance's list and the shared
			// static list, which is cleared first.
			STR_CUSTOM.m_vtCustoms.removeAllElements();
			for (int i = 0; i < sCustomNum; i ++)
			{
				STR_CUSTOM rCustom = new STR_CUSTOM();
				nTemPos += rCustom.ReadInfo(abyData, nTemPos, nLen);				
				m_vtCustoms.addElement(rCustom);
				STR_CUSTOM.m_vtCustoms.addElement(rCustom);
			}//通信账号

			short sBackNum = (short)(abyData[nTemPos]*0x100 + abyData[nTemPos+1]);
			nTemPos += 2;

			BankInfo.m_vtBankInfo.removeAllElements();
			for (int i = 0; i < sBackNum; i ++)
			{
				BankInfo rBank = new BankInfo();
				nTemPos += rBank.ReadInfo(abyData, nTemPos, nLen);				
				BankInfo.m_vtBankInfo.addElement(rBank);
			}//银行信息
		}

		return true;
	}//AfterReceive()
	
	/**
	 * Raises the big-endian input to the public exponent modulo the public modulus, both parsed
	 * from hex strings held in TradeManager.
	 */
	public byte[] RSA_Crypt(byte byData[])
	{
		byte[] result = null;
		try 
		{
			//公钥的指数加密
			String strE = TradeManager.m_strPublicKeyE;
			BigInteger e = new BigInteger(strE, 16);
			BigInteger n = new BigInteger(TradeManager.m_strPublicKeyN, 16);
			BigInteger m = new BigInteger(byData);
			BigInteger c = m.modPow(e, n);
			byte[] raw = c.toByteArray();
			result = null;
			// The result is a fixed 128-byte block, left-padded with zeros. A 127-byte value goes
			// into bytes 1 to 127, and a 129-byte value with a leading zero sign byte drops that
			// byte. Any longer value leaves result null.
			if (raw.length <= 128 || (raw.length == 129 && raw[0] == 0))
			{
				int nCopy = Math.min(raw.length, 128);
				result = new byte[128];
				System.arraycopy(raw, raw.length - nCopy, result, 128 - nCopy, nCopy);
			}
				
			//e在hex字符串中。
		}
		catch (Exception ex)
		{
			// Any failure, such as a null or non-hex key string, yields null.
			ex.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public void Create(int nQSCode, str_CheckPass rRequest)
	{
		byte[] byDatas = new byte[512];

		int nPos = rRequest.WriteInfo(byDatas, 0);
		
		// Rounds the length up to a multiple of 24 for the encryption step; for example, 50
		// becomes 72.
		if ((nPos % 24) != 0)
			nPos = (nPos/24 + 1)*24;

		//摘要信息签名
		byte[] bySignature = null;
		byte[] byPlan = null;
		byPlan = TradeManager.getInstance().m_byRandData;
		
		// A signature is attempted only when the random data is exactly 24 bytes long.
		if (byPlan != null && byPlan.length == 24)
		{
			try
			{
				byte[] szMD5 = byPlan;
				bySignature = RSA_Crypt(szMD5);
			}
			catch (Exception ex)
			{
				bySignature = null;
				ex.printStackTrace();
			}
		}

		// Without a signature, the random data and both key strings are cleared from TradeManager,
		// so later calls also take this path until they are set again.
		if (bySignature == null || bySignature.length == 0)
		{
			TradeManager.getInstance().m_byRandData = null;
			TradeManager.m_strPublicKeyE = null;
			TradeManager.m_strPublicKeyN = null;
			///加密包体
			byte[] szSecretKey = new byte[32];
			Des3Code.NewGetjmKey(szSecretKey);
			Des3Code.NewBufferZyjm(byDatas, 0, nPos, szSecretKey);

			CreatePackage((short)0x1F9, byDatas, 0, nPos, (short)0x3FC, nQSCode, nQSCode);
		}
		else
		{
			///加密包体
			Des3Code.NewBufferZyjm(byDatas, 0, nPos, byPlan);
			CreatePackageWithSignature((short)0x1F9, byDatas, 0, nPos,
								bySignature, 0, (short)bySignature.length,
								(short)0x456, nQSCode, nQSCode);
		}
	}//Create()
}
