/*
 * Serializes a request of 4 market bytes followed by 25 order-id bytes into a caller's send buffer
 * at a given offset. It then refreshes m_strOrderId from the order-id bytes.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChedanInfoReq {
	public Object	m_checkBox;
	public String	m_strOrderId;
	public byte		m_szMarket[];
	public byte		m_szOrderID[];
	
	public ChedanInfoReq()
	{
		m_checkBox = null;
		m_strOrderId = null;
		m_szMarket = new byte[4];
		m_szOrderID = new byte[25];
	}

	public int WriteInfo(byte[] pcSend, int iStart)
	{
		try {

			ByteArrayOutputStream		byteout = new ByteArrayOutputStream();
			DataOutputStream			Dataout = new DataOutputStream(byteout);
			
			Dataout.write(m_szMarket);
			Dataout.write(m_szOrderID);
			
			byte[]	subbyteout = byteout.toByteArray();
			// Copies exactly 29 bytes (4 + 25), so pcSend must have room up to iStart + 29. The
			// return value tells the caller how far to advance.
			for(int i=iStart; i<iStart+29; i++)
				pcSend[i] = subbyteout[i - iStart];
			
			Dataout.close();
			byteout.close();
			
		} catch (IOException e) {
		}
		DoTransfer();
		return 29;
	}
	
	public void DoTransfer()
	{
		m_strOrderId = Utility.GBK2Unicode(m_szOrderID);
	}
}
