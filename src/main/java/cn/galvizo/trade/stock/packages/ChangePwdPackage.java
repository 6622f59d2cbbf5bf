/*
 * Builds the encrypted change-password request (frame type 511) and parses its type-512 answer
 * into an error code and a message. On success the message is a fixed success text. On failure it
 * comes from the error record, or from the frame header when that record yields no text.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.str_Update_Password;

/**
 * 修改密码包
 */
public class ChangePwdPackage extends JYDataPackage
{
	public int m_byErrorCode = 0;
	public String m_strError = null;

	/**
	 * 解析修改密码回报。
	 */
	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset, int length)
	{
		FrameHead rHead = (FrameHead) head;
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME || rHead.GetFrameType() != 512)
			return false;
		
		int nPos = offset;		
		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferDzyjm(byDatas,offset,rHead.getEncrypLength(),szSecretKey);
		// m_byErrorCode mirrors the header answer code, so zero means the change was accepted.
		m_byErrorCode = rHead.getAnswerCode();
		if (rHead.getAnswerCode() != 0)
		{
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
			m_strError = "修改密码成功!";
		}
		return true;
	}

	/**
	 * 生成包。
	 */
	public void Create(byte byPwdType, String strOldPassword, String strNewPassword)
	{
		str_Update_Password rInfo = new str_Update_Password();
		// The station is fixed at -1 here rather than passed in.
		rInfo.m_cStation = -1;
		rInfo.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		rInfo.m_cPasswordType = byPwdType;
		// Both password strings must be non-null, and getBytes encodes them with the platform
		// default charset.
		Utility.MyCopy(rInfo.m_szOldPassword, strOldPassword.getBytes());
		Utility.MyCopy(rInfo.m_szNewPassword, strNewPassword.getBytes());
		// The dummy field takes the session password string, where the cancel and exercise
		// requests use the m_abyZJZH bytes.
		Utility.MyCopy(rInfo.m_szDummy, TradeManager.m_CustomInfo.m_strPassword.getBytes());

		byte szInput[] = new byte[256];
		int iLong = rInfo.WriteInfo(szInput,0);
		// Pads the length to a multiple of 24 before in-place encryption; for example, 100 written
		// bytes become 120.
		if (iLong%24 != 0)
		{
			iLong = (iLong/24+1) * 24;
		}		
		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput,0,iLong,szSecretKey);
		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
		CreatePackage((short)511,szInput,0,iLong,(short)1020,nBranshCode,nBranshCode);
	}
}
