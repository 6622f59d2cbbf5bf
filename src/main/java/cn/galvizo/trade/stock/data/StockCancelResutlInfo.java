/*
 * Parses one 125-byte record made of an answer code byte and four fixed-width text fields, then
 * decodes the text into strings.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class StockCancelResutlInfo
{
	/**
	 * First byte of the record, kept raw.
	 */
	public byte		m_byAnswerCode;

	public String	m_strOldOrderId		= null;
	public String	m_strNewOrderId		= null;
	public String	m_strErrorId		= null;
	public String	m_strFailedReason	= null;

	/**
	 * Wire widths in read order: 25, 25, 10 and 64 bytes.
	 */
	public byte[]	m_szOldOrderId		= new byte[25];
	public byte[]	m_szNewOrderId		= new byte[25];
	public byte[]	m_szErrorId			= new byte[10];
	public byte[]	m_szFailedReason	= new byte[64];

	/**
	 * Returns 0x7d (125): 1 + 25 + 25 + 10 + 64.
	 */
	public int ReadInfo( byte[] pcRecv, int iStart, int iLength )
	{
		try
		{
			ByteArrayInputStream byteIn = new ByteArrayInputStream( pcRecv, iStart, iLength );
			DataInputStream DataIn = new DataInputStream( byteIn );
			m_byAnswerCode = DataIn.readByte();
			DataIn.read( m_szOldOrderId );
			DataIn.read( m_szNewOrderId );
			DataIn.read( m_szErrorId );
			DataIn.read( m_szFailedReason );

			DataIn.close();
			byteIn.close();
		}
		catch ( IOException ioe )
		{
		}

		// Runs even if reading threw, so strings reflect whatever the arrays hold at that point.
		DoTransfer();

		return 0x7d;
	}

	public void DoTransfer()
	{
		m_strOldOrderId = Utility.GBK2Unicode( m_szOldOrderId );
		m_strNewOrderId = Utility.GBK2Unicode( m_szNewOrderId );
		m_strErrorId = Utility.GBK2Unicode( m_szErrorId );
		m_strFailedReason = Utility.GBK2Unicode( m_szFailedReason );
	}

}
