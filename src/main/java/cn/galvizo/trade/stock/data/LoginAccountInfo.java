/*
 * Holds one saved login account: display and user names, password text, a 40-byte name buffer,
 * branch code and attribute flags. ReadInfo fills the buffer, branch code and attributes from a
 * received block. AddToString and StringToMember convert those three fields to and from a
 * 60-character fixed-width text record. copy clones the fields into a new object.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class LoginAccountInfo {
	public 	boolean		m_isSave;
	public 	String		m_strName;	/* 帐号名*/
	public 	String		m_strUserName;	/* 用户名*/
	public 	String		m_strShortUserName;	/* 短用户名*/
	public 	String		m_strPWD;
	public 	byte		m_id;
	public 	int			m_timeout;
	public 	byte m_accountType;
	public 	boolean m_bIsCreditAccount;
	public 	byte[]		m_pcName;	/* 用户名*/

	public 	int			m_lCode;		/* 营业部代码*/
	public 	int			m_dwAttrib;		/* 用户属性*/
	
	/**
	 * Defaults are the fund-account type, a timeout of 600, saving turned on and a zeroed 40-byte
	 * name buffer.
	 */
	public 	LoginAccountInfo()
	{
				
		//byte
		m_id = 0;
		m_accountType = AccountType.ACCOUNT_TYPE_ZJZH;
		
		//int
		m_timeout = 600;
		m_lCode = 0;		/* 营业部代码*/
		m_dwAttrib = 0;		/* 用户属性*/
		
		//boolean
		m_isSave = true;
		m_bIsCreditAccount = false;
		
		//string
		m_strName =null;	/* 帐号名*/
		m_strUserName = "";	/* 用户名*/
		m_strShortUserName = "";	/* 短用户名*/
		m_strPWD = "";
		m_pcName = new byte[40];
		for (int i = 0; i < 40; i++){
		    m_pcName[i]  = 0x00;
		}
	    m_lCode = 0;			/* 营业部代码*/
		m_dwAttrib = 0;		/* 用户属性*/
	    m_strName = "";
	}
	/**
	 * Unlike the no-argument constructor, this leaves m_pcName null and m_id zero. As a result,
	 * AddToString pads an empty name and copy skips the buffer.
	 */
	public 	LoginAccountInfo(byte accountType,int timeout, int dwAttrib,
	        int lCode, String strName)
	{
		m_isSave = true;
		m_strUserName = "";	/* 用户名*/
		m_strShortUserName = "";	/* 短用户名*/
		m_strPWD = "";
		m_bIsCreditAccount = false;
		m_lCode = lCode;			/* 营业部代码*/
		m_dwAttrib = dwAttrib;		/* 用户属性*/
	    m_strName = strName;
	    m_timeout = timeout;
	    m_accountType = accountType;
	}
	
	public void print()
	{
	}
	
	public void ReadInfo( byte[] pcRecv,int iStart,int iLength ){
		try {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					pcRecv, iStart, iLength);
			
			DataInputStream DataIn = new DataInputStream(byteIn);
			
			// Fixed layout: 40 name bytes, then a big-endian branch code and attributes, 48 bytes
			// in all. Nothing reports how many bytes were consumed, and read errors are swallowed.
			DataIn.read(m_pcName);
			
			m_lCode = DataIn.readInt();
			m_dwAttrib = DataIn.readInt();
			DataIn.close();
			byteIn.close();
		} catch (IOException e) {
		}
	}

	public String AddToString()
	{
	    // Each field is space-padded and then cut: the name to 40 characters, the branch code and
	    // attributes to 10 each. For example, code 123 becomes "123" followed by seven spaces. The
	    // result is a 60-character record that StringToMember reads back; the name bytes are
	    // decoded with the platform default charset.
	    String str = ((m_pcName == null ? "" : new String(m_pcName)) + new String("                                           ")).substring(0, 40);
	  	String s = new String("");
	    s = (s + m_lCode + new String("            ")).substring(0, 10);
	    str += s;
	    s = new String("");
	    s = (s + m_dwAttrib + new String("             ")).substring(0,10);
	    str += s;
	    
	    return str;
	}
	
	public void  StringToMember( String str )
	{
	    int icount = 0;
	    // Expects at least 60 characters laid out as AddToString writes them; a shorter string
	    // throws. Blank numeric fields become 0. The name is re-encoded with the platform charset,
	    // so the new m_pcName may not be 40 bytes long.
	    String s = str.substring(icount, 40);
	    m_pcName = s.getBytes();
	    icount += 40;
	    s = str.substring(icount,50).trim();
	    if(s.length()>0)
	  	  m_lCode  = CGlobalInfo.GetInt(s);
	    else
	  	  m_lCode  = 0;
	    icount += 10;
	    s = str.substring(icount,60).trim();
	    if(s.length()>0)
		    m_dwAttrib = CGlobalInfo.GetInt(s);
	    else
	  	  m_dwAttrib  = 0;
	}
	
	public LoginAccountInfo copy()
	{
		// Starts from the default constructor, so the copy has its own 40-byte buffer, which
		// Utility.MyCopy fills from m_pcName. m_bIsCreditAccount is not copied and stays false.
		LoginAccountInfo stocker = new LoginAccountInfo();
		stocker.m_accountType   	= m_accountType;
		stocker.m_id          		= m_id;
		stocker.m_dwAttrib     		= m_dwAttrib;
		stocker.m_isSave      		= m_isSave;
		stocker.m_lCode          	= m_lCode;
		if(m_pcName != null)
			Utility.MyCopy(stocker.m_pcName,m_pcName);
		stocker.m_strName       	= m_strName;
		stocker.m_strPWD        	= m_strPWD;
		stocker.m_strShortUserName  = m_strShortUserName;
		stocker.m_strUserName       = m_strUserName;
		stocker.m_timeout        	= m_timeout;
		return stocker;
	}
	
	public String getZJZH()
    {
    	// Delegates to the static STR_CUSTOM.getZJZH, so the result does not depend on this
    	// account's fields.
    	return STR_CUSTOM.getZJZH();
    }
}
