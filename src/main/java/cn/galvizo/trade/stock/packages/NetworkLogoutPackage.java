/*
 * Sends a logout frame 0x0647 carrying a 2-byte login type and an 80-byte user name field;
 * AfterReceive only confirms that an answer frame 0x0648 came back, without reading its body.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.stock.common.Utility;

public class NetworkLogoutPackage extends JYDataPackage
{
	private byte m_cStatus = -1;
	public byte getStatus()
	{
		return m_cStatus;
	}

	public void Create(short sLoginType, String strUserName)
	{
		byte[] byData = new byte[320];
		Utility.InitBuffer(byData);

		int nPos = 0;
		Utility.short2byte(byData, nPos, sLoginType);
		nPos += 2;
		// A null or empty name is replaced by "mobile-guest", so the field is never left blank.
		Utility.StringCopybyte2(byData, nPos, (strUserName == null || strUserName.length() == 0) ? "mobile-guest" : strUserName);
		nPos += 80;
		
		// Only the first 82 bytes of the 320-byte buffer are sent.
		CreatePackage((short)0x0647, byData, 0, nPos, (short) 1000, 0, 0);
	}
	
	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset, int length)
	{
		boolean bResult = false;
		FrameHead rHead = (FrameHead) head;

		if (rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 0x0648)
		{
			bResult = true;
		}
		
		return bResult;
	}
}
