/*
 * Static helpers for trade messages. They pack and unpack integers in big-endian and little-endian
 * byte layouts, and decode Chinese names from GB2312/GBK bytes or UTF-16 pairs. They also format
 * scaled integers, times and dates as text. GBK decoding first tries the platform's gb2312
 * charset. On failure it falls back to a hand-written loop that looks up ideographs in the two
 * tables on TradeManager through converter. No state is shared apart from those tables.
 */
package cn.galvizo.trade.stock.common;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.trade.access.TradeManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Calendar;

public class Utility 
{
	/**
	 * Number of name bytes that Ds2Unicode copies.
	 */
	public static final int STOCKNAME_LEN = 16;
	
	public static boolean IsNeedBoldLine()
	{
		return false;
	}
	
	/**
	 * pcname must hold at least 16 bytes, or arraycopy throws.
	 */
	public static String Ds2Unicode(byte[] pcname)
	{
		String str;
		byte[] temps = new byte[18];
		// The bytes 0xFF 0xFE are a UTF-16 byte-order mark that makes the "unicode" decoder read
		// the following pairs as little-endian.
		temps[0] = -1;
		temps[1] = -2;
		System.arraycopy(pcname, 0, temps, 2, STOCKNAME_LEN);
		try
		{
			String str1 = new String(temps,"unicode");
			str=str1.trim();
		}
		catch(IOException caughtEx)
		{
			str=new String("");
		}
		return str;
	}
	public static String Ds2Unicode1(byte[] pcname)
	{
		if (pcname!=null)
		{
			int nLen=pcname.length;
			char[] chars=new char[nLen/2];
			for (int i=0,j=0;i<nLen;i+=2,j++)
			{
				// Each pair is little-endian. The low byte is masked so that sign extension cannot
				// set the high bits. The array length is assumed even, because an odd length makes
				// i+1 run past the end.
				chars[j]=(char)(((pcname[i+1]<<8)|(pcname[i]&0xff)));
			}
			String str=new String(chars);
			return str.trim();
		}
		else
			return "";
	}
	
	/**
	 * Returns false only for null arrays or a negative length. Offsets are not checked, so
	 * out-of-range indexes throw.
	 */
	public static boolean byteCopybyte(byte[] aimBytes, int aimOffset,
			byte[] sourceBytes, int sourceOffset, int length) {
		if (aimBytes == null || sourceBytes == null || length < 0)
			return false;
		for (int idx = 0; idx < length; idx++) {
			aimBytes[aimOffset + idx] = sourceBytes[sourceOffset + idx];
		}
		return true;
	}
	
	/**
	 * Writes the eight bytes of x big-endian, most significant first, at bb[index..index+7].
	 */
	public static void long2byte(byte[] bb,int index, long x) {  
	    bb[index + 0] = (byte) (x >> 56);  
	    bb[index + 1] = (byte) (x >> 48);  
	    bb[index + 2] = (byte) (x >> 40);  
	    bb[index + 3] = (byte) (x >> 32);  
	    bb[index + 4] = (byte) (x >> 24);  
	    bb[index + 5] = (byte) (x >> 16);  
	    bb[index + 6] = (byte) (x >> 8);  
	    bb[index + 7] = (byte) (x >> 0);  
	                       
	}  
	
	/**
	 * Copies str.length() bytes of the platform-default encoding. For non-ASCII text this count
	 * can differ from the encoded length.
	 */
	public static boolean StringCopybyte(byte[] aimBytes, int offset,
			String str) {
		return byteCopybyte(aimBytes, offset, str.getBytes(), 0, str.length());
	}

	public static byte[] getBytes(String s) 
	{
		byte b[] = null;
		try 
		{
			// Falls back to the platform default if the runtime rejects this charset name.
			b = s.getBytes("ISO10646");
		} 
		catch (UnsupportedEncodingException e) 
		{
			b = s.getBytes();
		}
		return b;
	}
	
	// 由时间值得到时
	public static byte parseHour(int nTime) 
	{
		// Traced values: 0 gives hour 9, 120 gives hour 11, and 121 gives hour 13
		// ((121-61)/60+12).
		if (nTime < 121)
			return i2b((nTime + 570) / 60);
		else
			return i2b((nTime - 61) / 60 + 12);
	}
	// 由时间值得到分
	public static byte parseMinute(int nTime) 
	{
		// Traced values matching parseHour: 0 gives minute 30, 120 gives minute 30, and 121 gives
		// minute 0.
		if (nTime < 121)
			return i2b((nTime + 570) % 60);
		else
			return i2b((nTime - 61) % 60);
	}
	// 字节转int
	public static int b2i(byte byValue) 
	{
		return byValue & 0xff;
	}
	// int转字节
	public static byte i2b(int nValue) 
	{
		return (byte) (nValue & 0xff);
	}

	// int转字节
	public static void i2b(byte[] buffer, int index, int nValue) 
	{
		buffer[index] = (byte) (nValue & 0xff);
	}
	
	/**
	 * Big-endian read at nOffset+nRelIndex. It returns -1 only for a null array, and the stored
	 * value Short.MAX_VALUE is reported as 0.
	 */
	public static short byte2short(byte[] bytes, int nOffset, int nRelIndex) 
	{
		int nIndex = nOffset + nRelIndex;
		short sValue = -1;
		try 
		{
			sValue = (short) (((bytes[nIndex] & 0xff) << 8) + (bytes[nOffset
					+ nRelIndex + 1] & 0xff));
			if (sValue == Short.MAX_VALUE)
				sValue = 0;
		} 
		catch (NullPointerException e) 
		{
		}
		return sValue;
	}

	// 字节转换为short
	public static short byte2short(byte[] bytes, int nIndex) 
	{
		short sValue = -1;
		try 
		{
			// Example: bytes 0x01 0x02 give 258.
			sValue = (short) (((bytes[nIndex] & 0xff) << 8) + (bytes[nIndex + 1] & 0xff));
			if (sValue == Short.MAX_VALUE)
				sValue = 0;
		} 
		catch (NullPointerException e) 
		{
		}
		return sValue;
	}
	// 字节转int
	public static int byte2int(byte[] bytes, int nIndex) 
	{
		// Big-endian. A null array yields -1, and Integer.MAX_VALUE is mapped to 0.
		int nValue = -1;
		try 
		{
			nValue = ((bytes[nIndex] & 0xff) << 24)
					+ ((bytes[nIndex + 1] & 0xff) << 16)
					+ ((bytes[nIndex + 2] & 0xff) << 8)
					+ (bytes[nIndex + 3] & 0xff);
			if (nValue == Integer.MAX_VALUE)
				nValue = 0;
		} 
		catch (NullPointerException e) 
		{
		}
		return nValue;
	}
	 /**
	  * Little-endian counterpart of byte2int, with the same -1 and MAX_VALUE handling.
	  */
	 public static int byte2int2(byte[] bytes, int nIndex) 
     {  
        int nValue=-1;  
        try   
        {  
            nValue=(bytes[nIndex] & 0xff) + 
            	   ((bytes[nIndex + 1] & 0xff) << 8) + 
            	   ((bytes[nIndex + 2] & 0xff) << 16) 
            	   + ((bytes[nIndex + 3] & 0xff) << 24);
            if(nValue==Integer.MAX_VALUE)
            	nValue=0;
        }  
        catch(NullPointerException e)  
        {  
        }  
        return nValue;  
     }  
    // short转字节
	public static void short2byte(byte[] bytes, int nIndex, short sValue) {
		bytes[nIndex + 1] = (byte) (sValue & 0xff);
		bytes[nIndex] = (byte) ((sValue >> 8) & 0xff);
	}

	// int转字节
	public static void int2byte(byte[] bytes, int nIndex, int nValue) 
	{
		for (int idx = 0; idx < 4; idx++) 
		{
			bytes[nIndex + idx] = (byte) ((nValue >> ((3 - idx) * 8)) & 0xff);
		}
	}
	// int转字节数组
	public static byte[] int2byte(int nValue) {
		byte[] bytes = new byte[4];
		for (int k = 0; k < 4; k++) {
			// Least significant byte first: 0x01020304 gives {4,3,2,1}.
			bytes[k] = (byte) ((nValue >> (k * 8)) & 0xff);
		}
		return bytes;
	}

	// char转字节
	public static byte[] char2byte(char nValue) {

		byte[] bytes = new byte[2];

		// Little-endian: low byte at index 0.
		bytes[0] = (byte) (nValue & 0xff);

		bytes[1] = (byte) ((nValue >> 8) & 0xff);

		return bytes;

	}
	
	public static boolean StringCopybyte2(byte[] aimBytes, int offset,
			String str) {
		// Encodes as little-endian UTF-16 via String2byte. A null string gives false.
		byte data[] = String2byte(str);
		if (data!=null)
			return byteCopybyte(aimBytes, offset, data, 0, data.length);
		else
			return false;

	}
	
	
	//获取第一个字节
	public static char HIGH_BYTE(char code){
		// Keeps the high byte in place, not shifted down, so callers compare against values like
		// 0xB000.
		return  (char) (0xff00 & code);
	}
	//获取第二个字节
	public static char LOW_BYTE(char code){
		return (char) (code&0xff);
	}
	 /**
	  * Returns 1 when the high byte lies in 0xB0..0xF7 and the low byte in 0xA1..0xFE, otherwise
	  * 0.
	  */
	 public static int IsGBKCode(char code){

		 return  (HIGH_BYTE(code) >=0xB000 &&
				 HIGH_BYTE(code) <=0xF700) && 
				 (LOW_BYTE(code)>=0xA1 &&
				  LOW_BYTE(code) <=0xFE) ? 1 : 0;
	 }
	 
	 public static char converter(char code){
		 char temp=0;
		 byte lowByte = 0;
		 byte highByte = 0;
		 short pageNum = 0;
		 short index = 0;
		  
		 // Rows are 94 cells wide. Example: 0xB0A1 gives index 0, and 0xB1A1 gives 94.
		 pageNum = (short)((HIGH_BYTE(code) - 0xB000)>>8);
		 index = (short)(pageNum*94 + (LOW_BYTE(code) -0xA1) );

		 // Rows above 0xD7 shift down by 5. Example: 0xD8A1 gives 40*94-5 = 3755, which reads the
		 // second table at 373.
		 if(HIGH_BYTE(code)  >  0xD700) 
		 {
			 	index -= 5;
		 }
		 // Indices above 3381 are read from the second table at index-3382.
		 if(index <= 3381)
		    temp = TradeManager.m_GB2Uni.gGBToUniTbl[index];
		 else
		    temp = TradeManager.m_GB2Uni2.gGBToUniTbl[index-3382];
		 // Splitting into bytes and recombining them yields the same char as the table entry.
		 lowByte = (byte)(temp%256);
		 highByte = (byte)(temp/256);
		 temp = (char) ((char)((highByte)& 0xFF) << 8);
		 return (char)(temp + (char)((lowByte) & 0xFF));
	 }
	
	public static String byte2Chinese(byte pcName[],int nOffset,int nLen)
	{
		String strName;
		try	
		{
			// The charset fallback below decodes the whole array from index 0, not the
			// nOffset/nLen slice.
			strName = new String(pcName,nOffset,nLen,"gb2312");
		}
		catch (Exception e)	
		{
			strName = gbk2Unicode(pcName);
		}
		return strName;
	}
	
	public static String byte2Chinese1(byte pcName[],int nOffset,int nLen)
	{
		String strName;
		try	
		{
			strName = new String(pcName,nOffset,nLen,"gb2312");
		}
		catch (Exception e)	
		{
			strName = gbkUnicode1(pcName);
		}
		return strName;
	}
	
	/**
	 * Walks byte pairs read big-endian. A zero pair ends decoding. A trailing odd byte is never
	 * read.
	 */
	public static String gbk2Unicode(byte pcString[]) {
		if (pcString != null) {
			int nLen=pcString.length;
			char tempbyte;
			int i, ilen, j;
			char code = 0;
			ilen = nLen;
			// The output buffer holds 100 chars, so the input must decode to no more than that.
			char[] ac = new char[100];
			i = 0;
			for (j = 0; i < ilen - 1;) {
				tempbyte = (char) pcString[i+1];
				tempbyte = (char) (tempbyte & 0xff);
				code = (char) (pcString[i] << 8);
				code = (char) (code & 0xff00);
				code = (char) (code | tempbyte);
				if (code == 0)
					break;
				// A GBK ideograph consumes two bytes. Any unmatched pair emits only its first byte
				// as a char and advances by one.
				if (IsGBKCode(code)==1) {
					ac[j] = converter(code);
					i++;
				} else if ((code > 0xa300) && (code < 0xa400)) {
					// 全角字符转为半角
					ac[j] = (char) (code - 0xA300 - 0x80);
					i++;
				} else if ((code >= 0xa2c5) && (code <= 0xa2d9)) {
					// Maps 0xA2C5..0xA2D9 onto 0x2474..0x2488.
					ac[j] = (char) (code - 0xA2C5 + 0x2474);
					i++;
				} else {
					ac[j] = (char) (((code) >> 8) & 0x00ff);
				}
				i++;

				j++;

			}
			return new String(ac, 0, j).trim();
		}
		return "";

	}
	
	public static String GBK2Unicode(byte pcString[]) 
	{
		// Empty and null input both give "".
		if (pcString != null&&pcString.length!=0) {
			return byte2Chinese(pcString,0,pcString.length).trim();
		}
		return "";

	}
	
	/**
	 * Same loop as gbk2Unicode, but with a 300-char output buffer.
	 */
	public static String gbkUnicode1(byte pcString[]) 
	{
		if (pcString != null) {
			int nLen=pcString.length;
			char tempbyte;
			int i, ilen, j;
			char code = 0;
			ilen = nLen;
			char[] ac = new char[300];
			i = 0;
			for (j = 0; i < ilen - 1;) {
				tempbyte = (char) pcString[i+1];
				tempbyte = (char) (tempbyte & 0xff);
				code = (char) (pcString[i] << 8);
				code = (char) (code & 0xff00);
				code = (char) (code | tempbyte);
				if (code == 0)
					break;
				if (IsGBKCode(code)==1) {
					ac[j] = converter(code);
					i++;
				} else if ((code > 0xa300) && (code < 0xa400)) {
					// 全角字符转为半角
					ac[j] = (char) (code - 0xA300 - 0x80);
					i++;
				} else if ((code >= 0xa2c5) && (code <= 0xa2d9)) {
					ac[j] = (char) (code - 0xA2C5 + 0x2474);
					i++;
				} else {
					ac[j] = (char) (((code) >> 8) & 0x00ff);
				}
				i++;

				j++;

			}
			return new String(ac, 0, j).trim();
		}
		return "";

	}
	public static String GBK2Unicode1(byte pcString[]) 
	{
		if (pcString != null&&pcString.length!=0) {
			return byte2Chinese1(pcString,0,pcString.length).trim();
		}
		return "";

	}
	public static byte[] String2byte(String s) 
	{
		if (s == null) 
		{
			return null;
		} 
		else 
		{
			int len = s.length();
			// Two bytes per char, little-endian, so "A" gives {0x41, 0x00}. An empty string gives
			// an empty array, not null.
			byte[] srcTxt = new byte[len * 2];
			char[] ac = s.toCharArray();
			if (len != 0) 
			{
				int i = 0;
				for (int j = 0; i < len; i++) {

					srcTxt[j] = (byte) (ac[i] & 0xff);
					j++;
					srcTxt[j] = (byte) ((ac[i] >> 8) & 0x00ff);

					j++;

				}

			}

			return srcTxt;
		}
	}

	public static void InitBuffer(byte[] byDatas)
	{
		if (byDatas!=null)
		{
			for (int i=0;i<byDatas.length;i++)
				byDatas[i]=0;
		}
	}
	/**
	 * Formats nValue/1000. A true flag keeps three decimals: 12345 gives "12.345" and 5 gives
	 * "0.005". A false flag adds 5 and drops the last digit, rounding half up to two decimals:
	 * 12345 gives "12.35" and 4 gives "0.00".
	 */
	public static String parseInt(int nValue,boolean flag) 
	{
		String sValue;
		String sResult;
		if (nValue >= 0) 
		{
			if(flag)
				sValue = Integer.toString(nValue);
			else
				sValue = Integer.toString(nValue + 5);
			if (sValue.length() <= 3) 
			{
				String sPrefix = "0.";
				// Left-pads the digits to three places after "0.", so 7 gives "0.007".
				for (int idx = 0; idx < 3 - sValue.length(); idx++)
					sPrefix += "0";
				sResult = sPrefix + sValue;
				if(!flag)
					sResult = sResult.substring(0, sResult.length()-1);
				
				return sResult;
			}
			if(flag)
				sResult = sValue.substring(0, sValue.length() - 3) + "."
						+ sValue.substring(sValue.length() - 3, sValue.length());
			else
				sResult = sValue.substring(0, sValue.length() - 3) + "."
							+ sValue.substring(sValue.length() - 3, sValue.length() - 1);
		} 
		else 
		{
			// The sign is handled separately so that the digits are built from the magnitude, and
			// false-flag rounding goes away from zero: -12345 gives "-12.35".
			if(flag)
				sValue = Integer.toString(-nValue);
			else
				sValue = Integer.toString(-nValue + 5);
			if (sValue.length() <= 3) 
			{
				String sPrefix = "0.";
				for (int idx = 0; idx < 3 - sValue.length(); idx++)
					sPrefix += "0";
				sValue = sPrefix + sValue;
				if(flag)
					sResult = "-" + sValue;
				else
					sResult = "-" + sValue.substring(0, sValue.length()-1);
				
				return sResult;
			}
			if(flag)
				sResult = "-" + sValue.substring(0, sValue.length() - 3)+ "."
						  + sValue.substring(sValue.length() - 3, sValue.length());
			else
				sResult = "-" + sValue.substring(0, sValue.length() - 3)+ "."
							+ sValue.substring(sValue.length() - 3, sValue.length() - 1);
		}
		return sResult;
	}
	/**
	 * Splits an HHMMSS integer into two-digit fields: 93005 gives "09:30:05".
	 */
	public static String parseTime(int nTime) 
	{
		String sResult;
		int hour = nTime / 10000;
		int minute = (nTime % 10000) / 100;
		int second = nTime % 100;
		if (hour < 10)
			sResult = "0" + hour;
		else
			sResult = Integer.toString(hour);
		if (minute < 10)
			sResult += ":0" + minute;
		else
			sResult += ":" + minute;
		if (second < 10)
			sResult += ":0" + second;
		else
			sResult += ":" + second;
		return sResult;
	}
	
	public static String Long2FloatString(long nData,int nBits) 
	{
		// Formats exactly first, then reparses and rescales with HALF_DOWN to nBits places.
		Double dbl=CGlobalInfo.GetDouble(Int2FloatString(nData, nBits));
		BigDecimal result=new BigDecimal(dbl.doubleValue());
		result=result.setScale(nBits,BigDecimal.ROUND_HALF_DOWN);
		return result.toPlainString();
	}
	
	public static String DBL2FloatString(double dbl) 
	{
		// new BigDecimal(double) keeps the exact binary value. So 0.125, being exact, rounds half
		// down to "0.12".
		BigDecimal result=new BigDecimal(dbl);
		result=result.setScale(2,BigDecimal.ROUND_HALF_DOWN);
		return result.toPlainString();
	}

	
	/**
	 * Writes nData divided by a power of ten as text, using the magnitude for the parts and
	 * prefixing "-" when nData is negative. Example: (-5,2) gives integer 0 and fraction 5, which
	 * prints "-0.05".
	 */
	public static String Int2FloatString(long nData,int nBits) 
	{
		int nTimes;
		long nIntPart;
		long nFloat;
		int i;
		String strResult = "";
		int nOffset=0;

	
		// More than three places uses 10^nBits and zero-pads the fraction to nBits digits:
		// (120005,4) gives "12.0005".
		if(nBits>3)
		{
			nTimes=1;
			for(i=0;i<nBits;i++)
				nTimes*=10;
			
			nIntPart =Math.abs((nOffset+nData)/nTimes);
			nFloat=Math.abs(nOffset+nData)-nTimes*nIntPart;
			
			strResult += nIntPart;
			strResult += ".";				
			// 计算小数点后的情况
			String leftZero = "";
			int numLen = (String.valueOf(nFloat)).length();
			int leftNumLen = nBits - numLen;
			if(leftNumLen < 0) leftNumLen = 0;
			for(i=0; i<leftNumLen; i++)
			{
				leftZero += "0";
			}
			strResult += leftZero;
			strResult += nFloat;
			if(nData<0)
				strResult="-"+strResult;
			return strResult;
		}
		else
		{
			// Only nBits==2 uses 100. Every other value up to 3, including 0 and 1, uses 1000.
			nTimes=1000;
			if(nBits==2)
				nTimes=100;
			
			nIntPart =Math.abs((nOffset+nData)/nTimes);
			nFloat=Math.abs(nOffset+nData)-nTimes*nIntPart;
			
			strResult += nIntPart;
			strResult += ".";		
			if(nFloat != 0) 
			{
				// Example: (1205,2) gives fraction 5, which prints "12.05". (1050,3) gives
				// fraction 50, which prints "1.050".
				if(nFloat < 10) 
				{
					if(nBits == 3) 
					{
						strResult += "00";
					}
					else 
					{
						strResult += "0";
					}
				}
				else if(nFloat < 100 && nBits == 3)
				{
					strResult += "0";
				}
				strResult += nFloat;//百分比要个十百三位小数则一定有两位小数，只有三位小数才会有可能出现要补操作
			}
			else 
			{
				if(nBits == 3) 
				{
					strResult += "000";
				}
				else 
				{
					strResult += "00";
				}
			}

			if(nData<0)
				strResult="-"+strResult;
			return strResult;
		}	

	}
	
	/**
	 * Clears the whole target, then copies the shorter of the two lengths, so a longer source is
	 * truncated.
	 */
	public static void MyCopy(byte[] aimstr, byte[] sourcestr) {

		for (int j = 0; j < aimstr.length; j++)

			aimstr[j] = 0;

		int ilen;

		if (aimstr.length > sourcestr.length)

			ilen = sourcestr.length;

		else

			ilen = aimstr.length;

		for (int i = 0; i < ilen; i++)

			aimstr[i] = sourcestr[i];

	}

	/**
	 * Uses the default time zone, unlike getYYYYMMDD in QueryHistoryParam, which fixes GMT+08:00.
	 */
	public static int getDate()
	{
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH)+1)
				* 100 + cal.get(Calendar.DAY_OF_MONTH);
	}
}
