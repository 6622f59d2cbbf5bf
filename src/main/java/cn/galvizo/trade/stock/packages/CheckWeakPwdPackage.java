/*
 * Asks the server to check how strong a password is. Create sends an encrypted type-921 request
 * carrying the account, user code and password, and AfterReceive parses the type-922 answer.
 * Create sets no customer record or station and takes only the branch code from
 * TradeManager.m_CustomInfo.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.str_Check_WeakPwd;
import cn.galvizo.trade.stock.data.str_Check_WeakPwd_Answer;

/** 
 * 密码复杂度校验包
 */
public class CheckWeakPwdPackage extends JYDataPackage {
	
	public int m_byErrorCode = 0;
	public String m_strError = null;
	public str_Check_WeakPwd_Answer m_rAnswer = null;
	
	/**
	 * 构造函数。
	 */
	public CheckWeakPwdPackage()
	{
		m_rAnswer = new str_Check_WeakPwd_Answer();
	}
	
	/**
	 * 解析审查密码回报。
	 */
	public boolean AfterReceive(IFrameHead rHead,byte[] byDatas,int offset,int length)
	{
		FrameHead head = (FrameHead)rHead;
		if (head.getFrameClass() != FrameHead.ANSWERFRAME || head.GetFrameType() != 922)
			return false;
		
		int nPos = offset;		
		//解析数据
		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferDzyjm(byDatas,offset,head.getEncrypLength(),szSecretKey);
		
		//如果回报返回错误
		m_byErrorCode = head.getAnswerCode();
		if (head.getAnswerCode() != 0)
		{

			ErrorInfo rInfo = new ErrorInfo();
			rInfo.ReadInfo(byDatas,nPos,length);
			m_strError = rInfo.m_strError;
			if (m_strError == null || m_strError.length() == 0)
			{
				m_strError = Utility.GBK2Unicode(head.getAnswerContent());
			}
		}
		else
		{	
			m_strError = Utility.GBK2Unicode(head.getAnswerContent());
		}

		// m_rAnswer is read from the same decrypted offset on both success and error replies,
		// after ErrorInfo on the error path.
		m_rAnswer.ReadInfo(byDatas,nPos,length);

		return true;
	}

	/**
	 * 生成包。
	 */
	public void Create(String strCustomCode, String strAccount, String strPassword){
		
		str_Check_WeakPwd rAsk = new str_Check_WeakPwd();
		//填入帐号
		if (strAccount != null)
			Utility.MyCopy(rAsk.m_szAccount,strAccount.getBytes());
		//填入交易编码
		if (strCustomCode != null)
			Utility.MyCopy(rAsk.m_szUserCode,strCustomCode.getBytes());	
		//填入交易密码
		if (strPassword != null)
			Utility.MyCopy(rAsk.m_szPassWord,strPassword.getBytes());					
		
		byte szInput[] = new byte[256];
		int iLong = rAsk.WriteInfo(szInput,0);
		// Padding example: 50 written bytes round up to (50/24+1)*24 = 72.
		if (iLong%24 != 0)
		{
			iLong = (iLong/24+1) * 24;
		}		
		
		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput,0,iLong,szSecretKey);
		
		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
		CreatePackage((short)921,szInput,0,iLong,(short)1020,nBranshCode,nBranshCode);

	}
	
}
