/*
 * Holds one bank record decoded from a fixed 86-byte block of a received buffer. Five fixed-width
 * byte fields are read in order, then the name, code and account are converted from GBK to
 * strings. The flag methods each test one character of the account or bank password flag field.
 * m_vtBankInfo is a static list shared by every user of the class.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class BankInfo
{
	public byte m_bankName[];
	public byte m_bankCode[];
	public byte m_account[];
	public byte m_accountPwdFlag[];
	public byte m_bankPwdFlag[];
	public String m_strBankName;
	public String m_strBankCode;
	public String m_strAccount;
	/**
	 * Static and shared across all instances; this class never adds to it.
	 */
	static public Vector<BankInfo> m_vtBankInfo = new Vector<BankInfo>();
	
	public BankInfo()
	{ 
		m_bankName = null;
		m_bankCode = null; 
		m_account = null;
		m_accountPwdFlag = null;
		m_bankPwdFlag = null;
		m_strBankName = null;
		m_strBankCode = null;
		m_strAccount = null;
		// The widths 40 + 13 + 13 + 10 + 10 = 86 must match BANK_INFO_LEN, which ReadInfo returns
		// as the bytes consumed.
		m_bankName = new byte[40];
		m_bankCode = new byte[13];
		m_account = new byte[13];
		m_accountPwdFlag = new byte[10];
		m_bankPwdFlag = new byte[10];
	}
	
	/**
	 * Reads the fields in wire order from iStart. An IOException is swallowed, so the string
	 * conversion still runs on whatever bytes were filled. The fixed return value lets a caller
	 * step to the next record.
	 */
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					pcRecv, iStart, iLength);
			
			DataInputStream DataIn = new DataInputStream(byteIn);
			
			//银行名称
			DataIn.read(m_bankName);
			
			//银行代码
			DataIn.read(m_bankCode);
			
			//银行账户
			DataIn.read(m_account);
			
			//账户密码标识
			DataIn.read(m_accountPwdFlag);
			
			//银行密码标识
			DataIn.read(m_bankPwdFlag);
			
			DataIn.close();
			byteIn.close();
			
		} catch (IOException e) {
		}
		DoTransfer();
		return BANK_INFO_LEN;
	}
	
	
	public void DoTransfer()
	{
		m_strBankCode =Utility.GBK2Unicode(m_bankCode);
		m_strAccount = Utility.GBK2Unicode(m_account);
		m_strBankName = Utility.GBK2Unicode(m_bankName);
	}
	
	public boolean isYZNeedAccountPwd()
	{
		// Position 0 of each flag field covers YZ, position 1 ZY and position 2 YE. A missing flag
		// array means the password is treated as required.
		if(m_accountPwdFlag == null)
			return true;
		// Any byte other than the character '0', including a zero byte, counts as required.
		return (m_accountPwdFlag[0] != '0');
	}
	
	public boolean isYZNeedBankPwd()
	{
		if(m_bankPwdFlag == null)
			return true;
		return (m_bankPwdFlag[0] != '0');
	}
	
	public boolean isZYNeedAccountPwd()
	{
		if(m_accountPwdFlag == null)
			return true;
		return (m_accountPwdFlag[1] != '0');
	}
	
	public boolean isZYNeedBankPwd()
	{
		if(m_bankPwdFlag == null)
			return true;
		return (m_bankPwdFlag[1] != '0');
	}
	
	public boolean isYENeedAccountPwd()
	{
		if(m_accountPwdFlag == null)
			return true;
		return (m_accountPwdFlag[2] != '0');
	}
	
	public boolean isYENeedBankPwd()
	{
		if(m_bankPwdFlag == null)
			return true;
		return (m_bankPwdFlag[2] != '0');
	}
	
	final public static int BANK_INFO_LEN = 86;

}
