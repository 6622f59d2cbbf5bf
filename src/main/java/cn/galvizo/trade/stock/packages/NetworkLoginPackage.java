/*
 * Builds the login request frame and parses its answer. Create lays out a fixed-offset binary
 * record and hands the used length to CreatePackage: terminal and version ints, login type, user
 * name, password, company ID, a set of named parameters and the branch code. AfterReceive accepts
 * only an answer frame of the matching type. On success it publishes the session ID and the two
 * public key halves to TradeManager's shared state and generates a random key there, which
 * OrderCheckPassPackage later reads to sign and encrypt orders.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.SystemParam;
import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.RandKey;
import cn.galvizo.trade.stock.common.Utility;

public class NetworkLoginPackage extends JYDataPackage
{
	public String m_strError = null;
	
	public int m_nBranchCode = 0;
	public byte m_byBranchOnline = 0;
	public String m_strQSName = null;
	public String m_strBranchName = null;
	public int m_nAttribute = 0;
	public String m_strSecCode = null;
	
	/**
	 * Stays -1 until an answer is parsed, then becomes 0 for success, or 1 for an error answer
	 * whose text is placed in m_strError.
	 */
	private byte m_cStatus = -1;
	public byte getStatus()
	{
		return m_cStatus;
	}

	public void Create(short sLoginType, String strUserName, String strPassword, String strStockCompanyID, int branchCode)
	{
        int nTerminateType = 0x01000000;
        int nSoftVersion = 0x01000002;

		int i = 0;
		byte[] byData = new byte[640];
		Utility.InitBuffer(byData);

		// Fields sit at fixed offsets, so each write advances nPos by the field's slot width
		// whatever the string length. That gives 4+4+2+80+20+20 = 130 bytes before the parameter
		// count.
		int nPos = 0;
		Utility.int2byte(byData, nPos, nTerminateType);
		nPos += 4;
		Utility.int2byte(byData, nPos, nSoftVersion);
		nPos += 4;
		Utility.short2byte(byData, nPos, sLoginType);
		nPos += 2;
		// A null or empty user name is sent as "guest".
		Utility.StringCopybyte2(byData, nPos, (strUserName == null || strUserName.length() == 0) ? "guest" : strUserName);
		nPos += 80;
		Utility.StringCopybyte2(byData, nPos, strPassword);
		nPos += 20;
		Utility.StringCopybyte2(byData, nPos, strStockCompanyID);
		nPos += 20;

		int field_count = 0;
		{
			String[] arrayString =
			{ "STBID", "USERID", "USERTOKEN" };

			field_count = arrayString.length;

			short cCount = (short) field_count;
			Utility.short2byte(byData, nPos, cCount);
			nPos += 2;

			// each parameter: 32-byte name followed by an 80-byte value
			for (i = 0; i < cCount; i++)
			{
				String strName = arrayString[i];
				Utility.StringCopybyte2(byData, nPos, strName);
				nPos += 32;

				// USERTOKEN matches neither branch, so nothing is written into its 80-byte value
				// slot, but the slot is still reserved so later offsets stay fixed.
				String strValues = null;
				if (strName.equalsIgnoreCase("STBID"))
					strValues = SystemParam.getInstance().m_strSTBID;
				else if (strName.equalsIgnoreCase("USERID"))
					strValues = "0123456789";

				if (strValues != null)
					Utility.StringCopybyte2(byData, nPos, strValues);
				nPos += 80;
			}
		}
		
		Utility.int2byte(byData, nPos, branchCode);
		nPos += 4;
		
		// Trailing reserved space. The total is 132 + 3×112 = 468, plus 4 for the branch code and
		// 70 reserved, so 542 of the 640-byte buffer are sent.
		nPos += 70;
		
		CreatePackage((short) 0x05df, byData, 0, nPos, (short) 1000, 0, 0);
	}

	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset, int length)
	{
		boolean bResult = false;
		FrameHead rHead = (FrameHead) head;

		// Copied before the frame check, so it is set even for frames this package rejects.
		this.m_strSecCode = rHead.m_strSecCode;
		
		if (rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 0x05e0)
		{
			bResult = true;
			
			int nPos = offset;
			
			nPos += 2;
			
			if (rHead.getAnswerCode() == 0)
			{
				m_cStatus = 0;
				
				TradeManager.getInstance().m_nSessionID = rHead.getSessionID();
				
				nPos += 4;

				nPos += 2;
				this.m_nBranchCode = Utility.byte2int(byDatas, nPos);
				nPos += 4;
				
				// A non-positive branch code, or an offline flag, stops parsing with bResult
				// already true and status 0. In that case the names, attribute and key fields are
				// left unset.
				if (this.m_nBranchCode <= 0)
					return bResult;
				
				this.m_byBranchOnline = byDatas[nPos];
				nPos += 1;
				
				if (this.m_byBranchOnline <= 0)
					return bResult;
				
				byte[] byTemp = new byte[16];
				Utility.byteCopybyte(byTemp, 0, byDatas, nPos, byTemp.length);
				this.m_strQSName = Utility.Ds2Unicode1(byTemp);
				nPos += 16;
				
				byTemp = new byte[64];
				Utility.byteCopybyte(byTemp, 0, byDatas, nPos, byTemp.length);
				this.m_strBranchName = Utility.Ds2Unicode1(byTemp);
				nPos += 64;
				
				this.m_nAttribute = Utility.byte2int(byDatas, nPos);
				nPos += 4;
				
				
				// Each key half is a 2-byte length followed by that many bytes read as text, N
				// first and then E. A zero or negative length skips the copy and leaves the
				// previously stored TradeManager value in place.
				short sLen = Utility.byte2short(byDatas, nPos);
				nPos += 2;			
				if(sLen>0)
				{
					byte[] byData = new byte[(int)sLen];
					Utility.byteCopybyte(byData, 0, byDatas, nPos, (int)sLen);					
					nPos += sLen;
					
					String strData = new String(byData);
					if(strData!=null)
					{
						TradeManager.m_strPublicKeyN = strData;
					}
				}
				
				sLen = Utility.byte2short(byDatas, nPos);
				nPos += 2;			
				if(sLen>0)
				{
					byte[] byData = new byte[(int)sLen];
					Utility.byteCopybyte(byData, 0, byDatas, nPos, (int)sLen);					
					nPos += sLen;
					
					String strData = new String(byData);
					if(strData!=null)
					{
						TradeManager.m_strPublicKeyE = strData;
					}
				}
				
				// Keys may also remain from an earlier login. The random key is reset to null
				// first, so it stays null if RandKey throws.
				if(TradeManager.m_strPublicKeyE!=null&&TradeManager.m_strPublicKeyN!=null)
				{
					TradeManager.getInstance().m_byRandData = null;
					try
					{
						RandKey rk = new RandKey();
						if(rk!=null)
						{
							TradeManager.getInstance().m_byRandData = rk.getKey(System.currentTimeMillis());
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				// The error answer is a 128-byte text that starts right after the two skipped
				// bytes.
				m_cStatus = 1;
				
				byte[] byData = new byte[128];
				Utility.byteCopybyte(byData, 0, byDatas, nPos, byData.length);
				m_strError = Utility.Ds2Unicode1(byData);
			}
		}

		return bResult;
	}

}
