/*
 * Decodes an error reply: a 4-byte id, a 4-byte message length, then that many GBK bytes, which
 * are converted into m_strError.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ErrorInfo {
	
	public int 					lErrorId;
	public int					nMsgLen;
	public byte[] 				pszMsg;
	public String				m_strError;
	
	public ErrorInfo()
	{
		m_strError = null;
	}
	
	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					pcRecv, iStart, iLength);
			
			DataInputStream DataIn = new DataInputStream(byteIn);
			
			lErrorId = DataIn.readInt();
			nMsgLen = DataIn.readInt();
			// A length outside 0..100 returns 0 bytes consumed and skips the conversion. Otherwise
			// the result is 8 + length, for example 28 for a 20-byte message.
			if(nMsgLen < 0 || nMsgLen > 100)
				return 0;
			pszMsg = new byte[nMsgLen];
			DataIn.read(pszMsg);
			DataIn.close();
			byteIn.close();
			
		} catch (IOException e) {
		}
		
		DoTransfer();
		
		return 8+nMsgLen;
	}
	
	public void DoTransfer()
	{
		m_strError = Utility.GBK2Unicode(pszMsg);
	}
}
