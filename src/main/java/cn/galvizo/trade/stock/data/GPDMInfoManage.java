/*
 * Loads a table of code prefixes from a stream and answers which market station a stock code
 * belongs to. The stream is a 5-byte header followed by 8-byte records: one station digit and
 * seven GBK code bytes. Each record becomes a GPDM_Info whose title is the prefix. The list is
 * static, so every instance reads and appends to the same table, and building a second instance
 * adds its records again.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class GPDMInfoManage {
	public GPDMInfoManage(InputStream is)
	{
		initGPDM(is);
	}
	
	protected void initGPDM(InputStream is)
	{
		try {
		int size = is.available();
		byte[] buffer = new byte[size];
		is.read(buffer);
		
		ByteArrayInputStream	bis = new ByteArrayInputStream(buffer, 0, size);
		DataInputStream		dis	= new DataInputStream( bis );
		
		byte[] version = new byte[5];
		dis.read(version);
		
		// Example: a 37-byte stream gives (37 - 5) / 8 = 4 records, and the leftover bytes are
		// ignored.
		int recordLen = (size - 5) / 8;
		
		byte stationCode;
		byte[] byKey;
		String strKey;
		for(int i = 0; i < recordLen; i++)
		{
			stationCode = (byte)(dis.readByte() - '0');
			
			
			// The file's digits 0 and 1 swap, as do 2 and 3, before storing; other digits pass
			// through unchanged.
			if(stationCode == 0)
			{
				stationCode = 1;
			}
			else if(stationCode == 1)
			{
				stationCode = 0;
			}
			else if(stationCode == 2)
			{
				stationCode = 3;
			}
			else if(stationCode == 3)
			{
				stationCode = 2;
			}
			
			byKey = new byte[7];
			dis.read(byKey);
			strKey= Utility.GBK2Unicode(byKey);
			m_aGPDMInfo.addElement(new GPDM_Info(0,0,stationCode,stationCode,strKey,stationCode));
		}
		is.close();
		bis.close();
		dis.close();
		
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	public GPDM_Info getGPDMInfo(String stockCode)
	{
		int size = m_aGPDMInfo.size();
		GPDM_Info		info;
		
		// Codes starting with 15, 16, 4000, 4200 or 4300 bypass the table and get fresh GPDM_Info
		// objects. Otherwise the first loaded prefix that matches wins, so table order matters,
		// and no match gives null.
		if(stockCode.startsWith("16") || stockCode.startsWith("15"))
		{
			info = new GPDM_Info();
			info.station = AccountType.ACCOUNT_TYPE_SAGD;
			return info;
		}
		
		if(stockCode.startsWith("4000") || stockCode.startsWith("4200") || stockCode.startsWith("4300"))
        {
        	info = new GPDM_Info();
        	info.station = AccountType.ACCOUNT_TYPE_SBA;
            return info;
        }
		for(int i = 0; i < size; i++)
		{
			info = (GPDM_Info)m_aGPDMInfo.elementAt(i);
			if(stockCode.startsWith(info.title))
				return info;
		}
		return null;
	}
	
	private static Vector m_aGPDMInfo;
	static{
		m_aGPDMInfo = new Vector();
	}
}
