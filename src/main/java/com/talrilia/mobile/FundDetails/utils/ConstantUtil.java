/*
 * Gathers the request endpoints, the format templates for quote requests, the tab, panel and type
 * ids, and the shared colors and drawable ids in one class. The templates are filled with
 * String.format, with klurl as the host: LocalService builds its minute request from fsurl, klurl,
 * a fund code and FundUtils.systemTime(). FundUtils picks among colorRise, colorFall and
 * colorLevel by sign. Several fields are non-final, so code that reassigns them changes every
 * later request or drawing that reads them.
 */
package com.talrilia.mobile.FundDetails.utils;

import com.talrilia.mobile.R;

/**
 * 
 * 常量数据
 * 
 *
 */
public class ConstantUtil {
	/**
	 * 六壬信息
	 * */																						 
	public static final String QUOTEINFO="http://fundapi.example/cjpd/QuoteInfo.ashx";
	
	/**
	 * LocalService appends "?fundcode=" and the code straight onto this value, so it must not
	 * carry a query string of its own.
	 */
	public static final String PZGZURL="http://fundapi.example/quoteTrans.ashx";
	
	public static final String url="http://mobile.example/stock.php?code=";
	/**
	 * Takes host, code and start in that order. For example, String.format(fsurl, klurl, code,
	 * systemTime()) yields klurl + "/minute?code=" + code + "&start=" + the 14-digit timestamp +
	 * "&number=-240&type=0". The 240 matches the count of entries from FundUtils.getTime().
	 */
	public static String fsurl ="%s/minute?code=%s&start=%s&number=-240&type=0";
	/**
	 * Needs only host and code, because the column list is fixed inside the template.
	 */
	public static String wdurl ="%s/quotelist?code=%s&column=SellPrice,SellVolume,BuyPrice,BuyVolume,InVolume,OutVolume,PriceWeight";
	public static String mxurl ="%s/deal?code=%s&start=%s&number=-10";
	/**
	 * Host prefix that fills the first %s of each template above.
	 */
	public static String klurl="http://quoteapi.example/a";
	/**
	 * Five placeholders, filled in this order: host, code, start, number, type.
	 */
	public static String dayurl="%s/kline?code=%s&start=%s&number=%s&type=%s";
	
	
	/**分时**/
	public static final int MINUTETAB = 7;
	
	/**日线**/
	public static final int DAYTAB = 8;
	
	/**周线**/
	public static final int WEEKTAB = 9;
		
	/**月线**/
	public static final int MONTHTAB = 10;
	
	//各个版面的标致
	public static final int QRNHV=0;
	public static final int WFSY=1;
	public static final int JZZS=2;
	public static final int XQTOP=3;
	public static final int ZXJZ=4;
	public static final int FIVEDIASH = 5;//五日分时图
	/**
	 * BUY and INVEST reuse the values 1 and 2 of WFSY and JZZS, so these ids are distinct only
	 * within their own group.
	 */
	public static final int BUY =1;// 买
	public static final int INVEST =2;// 投资
	public static final int DETAIL =6;// 五档买卖
	
	//K线类型
	public static final int KLineType=10;
	
	
	/**
	 * 近期净值
	 * */
	public static final String ZXJZURL="http://fundapi.example/cjpd/recentTable.ashx";
	
	/**分红送配**/
	public static final String JJFHURL="http://fundapi.example/cjpd/jjfh.ashx";
	
	/**
	 * 基基金评级
	 * */
	public static final String JJPJURL="http://fundapi.example/cjpd/jjpj.ashx";
	
	/**
	 *基金重仓股
	 * */
	public static final String JJZCURL="http://fundapi.example/cjpd/fundTop10Stocks.ashx";
	/**
	 * 量
	 * */
	public static final int colorRise = 0xff982d26;
	/**
	 * FundUtils.utilFuncGetPriceColor returns colorRise for a positive value, colorFall for a
	 * negative one and colorLevel for zero.
	 */
	public static final int colorFall= 0xff1e6a0c;
	public static final int colorLevel =0XFF383838;
	/**
	 * K线图
	 * */
	public static final int avgcolor = 0xFFE9409F;
	public static final int minutecolor = 0xff047cc6;
	public static final int klcentercolor = 0xfff2f2f2;
	/**
	 * 净值估算
	 * */
	public static final String JZ_QR_WF_URL="http://fundapi.example/cjpd/jzzs.ashx";
	
	/**
	 * 季度收益
	 * */
	public static final String JDSYURL="http://fundapi.example/cjpd/quarterInfo.ashx";
	
	/**
	 * 年度收益
	 * */
	public static final String NDSYURL="http://fundapi.example/cjpd/quarterInfo.ashx";
	
	/**
	 * 基金新闻
	 * */
	public static final String JJXWURL="http://newsapi.example/Api_newsJson.cc";
	
	/**
	 * 个股信息
	 * */
	public static final String GGURL="http://fundapi.example/cjpd/fundresport.ashx";
	
	/**
	 * 资产分布
	 * */
	public static final String ZCPZURL="http://fundapi.example/cjpd/zcpz.ashx";
	
	/**
	 * 资产分布
	 * */
	public static final String FLURL="http://fundapi.example/cjpd/sgfl.ashx";
	
	/**
	 * 收益概率分析
	 * */
	public static final String FEFXURL="http://fundapi.example/cjpd/fefx.ashx";
	
	/**
	 * 证券组合
	 * */
	public static final String ZQZHURL="http://fundapi.example/cjpd/zqzh.ashx";
	
	/**
	 * 个股详细资料
	 * */
	public static final String GGDETAILURL="http://fundapi.example/cjpd/reportDetail.ashx";
	
	/**
	 * 基本情况接口
	 * */
	public static final String JBZL="http://fundapi.example/cjpd/fundInfo.ashx";

	/**
	 * 个股变动
	 * */
	public static final String ZCHYURL="http://fundapi.example/cjpd/fundPro.ashx";
	
	/**
	 * 重仓证券
	 * */
	public static final String ZCZQURL="http://fundapi.example/cjpd/InvestmentDetails.ashx";
	
	/**
	 *基金经理
	 * */
	public static final String JJJL="http://fundapi.example/cjpd/FundManagerPerformance.ashx";
	
	/**
	 *基金业绩
	 * */
	public static final String JDZFINFO="http://fundapi.example/cjpd/FundsPerformance.ashx";
	
	/**
	 *季报
	 * */
	public static final String JD="q";
	
	/**
	 *年报
	 * */
	public static final String ND="y";
	
	/**
	 * Resource ids are read from R when the class loads, and they are the same drawables that
	 * ConstantTools exposes.
	 */
	public static int vol_arrows = R.drawable.vol_arrows;
	public static int vol_big = R.drawable.vol_big;
	public static int vol_small = R.drawable.vol_small;
	
	public static int colorAvgData5 = 0xff05cfce;
	public static int colorAvgData10 = 0xfffaad4f;
	public static int colorAvgData30 = 0xffcc00cc;
	
	/**
	 * Unlike the tab ids, these kline type codes are mutable, so they can be changed at run time.
	 */
	public static int dayType = 5;
	public static int weekType = 6;
	public static int monthType = 9;
}
