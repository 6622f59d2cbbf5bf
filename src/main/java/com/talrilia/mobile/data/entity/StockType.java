/*
 * Names market ids as string constants and offers small helpers keyed by them. Several names share
 * a value: HZS, SZ50 and SZ180 are all "3", and SZS, HS300, CYBZ and ZXBZ are all "4", so equality
 * checks cannot tell them apart. The helpers map a market id to an inner code, a K-line command
 * resource, a corrected market id or an alert flag.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.mobile.R;

/**
 * 用来标记股票类型的文件
 * @category com.talrilia.mobile.data.entity
 */
public class StockType {
	public static final String HSA = "1";
	public static final String HSB = "2";
	public static final String HZS = "3";
	public static final String SZS = "4";
	public static final String HS300 ="4";
	public static final String SZ50 = "3";
	public static final String SZ180 = "3";
	public static final String CYBZ = "4";
	public static final String ZXBZ = "4";
	public static final String ZZZS = "5";
	public static final String BOARD = "11";//版块
	public static final String FUTURES = "10";
	public static final String QZ = "9";
	public static final String HSTOCK = "12";//港股
	public static final String STOCKFUTURES = "14";//股指期货
	public static final String HSTOCK_ZS = "13";//恒生指数
	public static final String CLOSEFUND = "6";//封闭基金
	public static final String OPENFUND = "7";//开放基金
	public static final String LOAD = "8";//国债
	public static final String BONDFUTURES = "15";//国债期货
	/**
	 * 该市场是否是基金或者债券
	 * @param marketId
	 * @return
	 */
	public static boolean isFundBond(String marketId){
		boolean boo=false;
		if(marketId!=null&&marketId.length()!=0){
			if(marketId.equals(CLOSEFUND)||marketId.equals(OPENFUND)||marketId.equals(LOAD)){
				boo=true;
			}
		}
		return boo;
	}
	/**
	 * 获取对应的innercode
	 * @param marketId
	 * @param innerCode
	 * @param stockCode
	 * @return
	 */
	public static String getInnerCode(String marketId,String innerCode,String stockCode){
		String tempInnerCode=innerCode;
		// marketId must not be null here; only market "15" swaps the inner code for "cffex" plus
		// the stock code.
		if(marketId.equals(BONDFUTURES)){
			tempInnerCode="cffex"+stockCode;
		}
		return tempInnerCode;
	}
	
	/**
	 * 根据市场，判断是国债期货的话使用国债期货k线请求命令，否则为普通k线请求
	 * @param marketId
	 * @return
	 */
	public static int getKLCommand(String marketId){
		int requestID = R.string.COMMAND_LAYOUT_KLINE;
		if(marketId.equals(BONDFUTURES)){
			requestID = R.string.COMMAND_FUTURES_BOND_KL;
		}
		return requestID;
	}
	
	/**
	 * 根据市场及股票代码重置一些新的市场标记
	 * @param stockCode
	 * @param marketId
	 * @return
	 */
	public static String getStockMark(String stockCode,String marketId){
		String tempMarketId = marketId;
		// Codes starting with TF or tf listed under the index-futures market "14" are remapped to
		// the bond-futures market "15".
		if((stockCode.startsWith("TF") || stockCode.startsWith("tf")) && marketId.equals(STOCKFUTURES)){
			tempMarketId = BONDFUTURES;
		}
		return tempMarketId;
	}
	/**
	 * 根据不同市场，判断是真对市场有提醒功能
	 * @param market
	 * @return
	 */
	public static boolean isAlertBoo(String market){
		boolean alertBoo = false;
		if(market != null && !"".equals(market)){
			// Alerts are on only for ids "1" to "5", which through the shared values also covers
			// SZ50, HS300 and the others named with them.
			if(market.equals(HSA) || market.equals(HSB)
					|| market.equals(HZS) || market.equals(SZS) 
					|| market.equals(ZZZS)){
				alertBoo = true;			
			}
		}
		return alertBoo;
	}
}
