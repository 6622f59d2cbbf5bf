/*
 * Holds process-wide static settings and helpers for the trading app: version and font constants,
 * quote colour values, broadcast intent keys, tolerant string parsing, character-class checks,
 * security-type tests on numeric goods IDs, and network mode selection. The fields are public
 * mutable statics shared by every caller, so a change made from one screen is seen by all.
 * DynamicNetWork reads the active network's extra info through getCurrentApnInUse and then sets
 * m_nConnectType and m_strProxyURL.
 */
package cn.galvizo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.trade.stock.data.LoginAccountInfo;

import java.util.Vector;

public class CGlobalInfo
{
    public final static int g_nMajorVersion = 1;
    public final static int g_nMinorversion = 0;
    public final static int g_nBuildNumber = 0;
    public final static int g_nMobileOS = 10;
    public final static int m_nJYVersion = 0x01000002;

    public final static int g_DefaultFontSize = 17;
    public final static int g_MaxFontSize = 19;
    public final static int g_MinFontSize = 15;

    public final static int g_PriceSize=26;

    public static int g_rgbRise = 0xFFFF6060;
    public static int g_rgbFall = 0xFF00FF60;
    public static int g_rgbEqual = 0xFFFFFFFF;
    public static int g_rgbMemo = 0xFFE0E0E0;
    public static int g_rgbText = 0xFFFFFFFF;
    public static int g_rgbHighlight = 0xFFFFFF00;
    public static int g_rgbNameCode = 0xFF00FFFF;
    public static int g_rgbFallBlue = 0xFF00AAFF;

    public final static byte PARAM_DIRECTION_BUY = 0x42;
    public final static byte PARAM_DIRECTION_SELL = 0x53;
    public final static byte PARAM_DIRECTION_LOGIN = 0x4c;

    public static Vector<LoginAccountInfo> g_vtTradeBranch=new Vector<LoginAccountInfo>();
    public static int m_iTradeSiteIndex=0;

    public static float g_fSmallFontHeight=13;
    /**
     * Current font size; it starts equal to g_DefaultFontSize and is not held within g_MinFontSize
     * and g_MaxFontSize here.
     */
    public static int g_FontSize=17;
    public final static int g_fontSmallSize=13;
    public final static int g_font_zSize=15;

    public static String m_strUserName="";
	
	public static String m_strIMeiNum="";
	
	public static String g_strModel="Android";
	
	/**
	 * Starts at 1; DynamicNetWork sets it to 0 when a proxy is found for the current APN,
	 * otherwise back to 1.
	 */
	public static int m_nConnectType = 1;
	
	/**
	 * DynamicNetWork overwrites this only when a proxy is found; otherwise the previous value is
	 * kept.
	 */
	public static String m_strProxyURL="http://10.0.0.172:80";
	/**
	 * 转换字符串到整数
	 * @param strIntNum
	 * @return
	 */
	public static int GetInt(final String strIntNum)
	{
		// Every exception is swallowed, so null, empty, non-numeric or out-of-range input returns
		// 0, the same as a parsed "0"; e.g. "42" gives 42 and "4.2" gives 0.
		int intVal=0;
		try
		{
			intVal = Integer.parseInt(strIntNum);
		}
		catch(Exception e)
		{
		}
		return intVal;
	}
	/**
	 * 转换字符串到浮点
	 * @param strDblNum
	 * @return
	 */
	public static double GetDouble(final String strDblNum)
	{
		double dbVal=0.0;
		try
		{
			// Double.parseDouble throws NullPointerException on null, which the catch also
			// absorbs, leaving 0.0.
			dbVal = Double.parseDouble(strDblNum);
		}
		catch(Exception e)
		{
		}
		return dbVal;
	}
	
	/**
	 * 转换字符串到长整
	 * @param strIntNum
	 * @return
	 */
	public static long GetLong(final String strIntNum)
	{
		long intVal=0;
		try
		{
			// "99999999999" parses here because it fits a long, while GetInt returns 0 for it
			// since it exceeds int range.
			intVal = Long.parseLong(strIntNum);
		}
		catch(Exception e)
		{
		}
		return intVal;
	}
	/**
	 * 判断是否是全是数字
	 * @param str
	 * @return
	 */
	public static boolean IsAllNum(final String str)
	{
		boolean bResult = false;
		int nLength = 0;
		if(str!=null)
		{
			nLength =  str.length();
		}
		// Null and empty strings skip the loop and return false.
		if(nLength != 0 && str != null)
		{
			for(int i=0;i<nLength;i++)
			{
				char c = str.charAt(i);
				// Only ASCII '0' to '9' pass, and true is set only on reaching the last index;
				// "123" sets true at i=2, while "12a" breaks at i=2 and stays false.
				if(c<'0'||c>'9')
					break;
				else if(i== (nLength-1))
					bResult = true;
			}
		}
		return bResult;
	}
	/**
	 * 判断是否全是文字
	 * @param str
	 * @return
	 */
	public static boolean IsAllText(final String str)
	{
		boolean bResult = false;
		int nLength = 0;
		if(str!=null)
		{
			nLength =  str.length();
		}
		if(nLength != 0 && str != null)
		{
			for(int i=0;i<nLength;i++)
			{
				char c = str.charAt(i);
				// Only ASCII letters pass, so digits, spaces and Chinese characters break the
				// loop; "abC" gives true and "ab1" false.
				if((c<'a'||c>'z')&&(c<'A'||c>'Z'))
					break;
				else if(i== (nLength-1))
					bResult = true;
			}
		}
		return bResult;
	}  
	/**
	 * 交易广播
	 */
	public static final String TRADE_ACTION = "cn.galvizo.lxzq.trade";
	/**
	 * 行情广播
	 */
	public static final String STOCK_ACTION = "cn.galvizo.lxzq.stock";
	/**
	 * 广播Key CMD
	 */
	public static final String INTENT_EXTRA_CMD = "action_cmd";
	/**
	 * 广播Key 市场
	 */
	public static final String INTENT_EXTRA_PARAM_MARKET = "action_param_market";
	/**
	 * 广播Key 股票代码
	 */
	public static final String INTENT_EXTRA_PARAM_STOCKCODE = "action_param_stockcode";
	/**
	 * 广播Key 买卖方向
	 */
	public static final String INTENT_EXTRA_PARAM_DIRECTION = "action_param_direction";	
	/**
	 * 广播Key 行情代码结构
	 */
	public static final String INTENT_EXTRA_PARAM_STANDARD = "action_param_standard";
	/**
	 * 广播命令-开始交易系统
	 */
	public static final String CMD_RUN_TRADE = "cmd_run_trade";
	/**
	 * 广播命令-退出交易系统
	 */
	public static final String CMD_STOP_TRADE = "cmd_stop_trade";
	/**
	 * 判断是否是基金
	 * @param lGoodsId
	 * @return
	 */
	public static boolean IsFund(int lGoodsId)
	{
		// Integer division tests leading digits: 500123/100000 is 5, so true; 1160001/10000 is
		// 116, within 115..118, so true; 600000 gives 6 and 60, so false.
		return ((lGoodsId/100000)==5 || ((lGoodsId/10000)>=115 && (lGoodsId/10000)<=118))?true:false;
	}
	/**
	 * 判断是否是债券
	 * @param nGoodsID
	 * @return
	 */
    public static boolean IsZQ(int nGoodsID)
    {
		// The first range accepts every ID from 9001 to 199999; the prefix tests reach larger IDs,
		// e.g. 1130050/10000 is 113 and 1360500/1000 is 1360, both true.
		return (nGoodsID>9000&&nGoodsID<200000)
		||(nGoodsID/10000)==12||(nGoodsID/10000)==11 
		||(nGoodsID/10000)==111||(nGoodsID/10000)==112
		||(nGoodsID/10000)==110
		||(nGoodsID/10000)==108
		||(nGoodsID/10000)==113
		||(nGoodsID/1000)==1360
		||(nGoodsID/1000)==1362
		||(nGoodsID/1000)==1365
		||(nGoodsID/1000)==1395;
    }
 	/**
	 * 判断是否是国债
	 * @param nGoodsID
	 * @return
	 */
    public static boolean IsGZ(int nGoodsID)
    {
		// For example 1010005/10000 is 101 and 1131850/100 is 11318, both true; the 111 prefix
		// also appears in IsZQ, so such IDs pass both tests.
		return (nGoodsID/10000)==101||(nGoodsID/1000)==1101||(nGoodsID/1000)==1100||(nGoodsID/10000)==111
		||(nGoodsID/1000)==1125||(nGoodsID/1000)==1126
		||(nGoodsID/100)==11318
		||(nGoodsID/100)==11319;
    }
    /**
     * 获得当前的APN
     * @return
     */
	public static String getCurrentApnInUse() 
	{
		String name="no";
		// CTrade.m_instance must already be a live Context before this runs.
		ConnectivityManager manager = (ConnectivityManager) CTrade.m_instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		try
		{
			NetworkInfo netWorkInfo=manager.getActiveNetworkInfo();
	        if(netWorkInfo!=null)
	        {
	        	// On mobile connections the extra info is the APN name and may be null, which is
	        	// returned as is; with no active network or on an exception the result stays "no".
	        	name=netWorkInfo.getExtraInfo();
	        }
		}
		catch(Exception e)
		{}
		return name;
	}
	/**
	 * 内外网络切换
	 * @param activity
	 */
	public static void DynamicNetWork(Context activity)
    {
		if(activity==null)
		{
			return;
		}
        String strApn=CGlobalInfo.getCurrentApnInUse();
        String strProxy=APNMatchTools.getApnProxy(strApn);
        // A proxy string longer than one character selects mode 0 and replaces m_strProxyURL;
        // anything shorter selects direct mode 1.
        if(strProxy.length()>1)
        {
        	m_strProxyURL=strProxy;
        	m_nConnectType=0;
        }
        else
        {
        	m_nConnectType=1;
        }
        // For models XT882, XT883 or any name containing "moto" in any case, mode goes back to 1
        // even when a proxy was found, though m_strProxyURL has already been overwritten above.
        if((g_strModel.equals("XT882")||g_strModel.equals("XT883")||g_strModel.toLowerCase().contains("moto"))
        	&&strProxy.length()>1)
        {
			m_nConnectType=1;
        }
    }
}
