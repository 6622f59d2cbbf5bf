package com.talrilia.mobile.data.entity;

/**
 * Quote data plus chart rows. Display values are strings and raw prices are long values.
 */
public interface IEntityData {
	
	/**
	 * String
	 */
	public String stockCode();
	
	/**
	 * String
	 */
	public String stockName();
	
	/**
	 * String
	 */
	public String stockMarkt();

	/**
	 * String
	 */
	public String newPrice();
	/**
	 * String
	 */
	public String markUp();
	
	/**
	 * String
	 */
	public String openPrice();
	
	/**
	 * String
	 */
	public String highPrice();
	/**
	 * String
	 */
	public String lowPrice();
	/**
	 * String
	 */
	public String vol();
	/**
	 * String
	 */
	public String turnover();
	
	/**
	 * String
	 */
	public String closeSettlement();
	
	/**
	 * int
	 */
	public int getPoint();
	
	/**
	 * String
	 */
	public String lastClosePriceStr();
	
	/**
	 * long
	 */
	public long lastClosePrice();
	
	public long maxPrice();

	public long maxVol();
	
	public long minPrice();
	
	/**
	 * 返回多少条数据
	 * @return int
	 */	
	public int size();
	
	/**
	 * 
	 * @param idx int
	 * @return IElementData
	 */
	public IElementData elementAt(int idx);
	
	/**
	 * 返回的image的总分钟数
	 * @return int
	 */
	public int capability();
	/**
	 *总手
	 * @return String
	 */
	public String totalVol();
	/**
	 * 总金额
	 * @return String
	 */
	public String totalTurnover();
	
	/**
	 * 返回dateTime
	 * @return String
	 */
	public String dateTime();
	
	public String circulation();
	
	/**
	 * 市盈率
	 */
	public String peratio();
	
	public String priceWeight();
	
	public String volumeRate();
	
	/**
	 * 上涨家数
	 */
	public String rise();
	
	/**
	 * 下跌家数
	 */
	public String bearish();
	
	public String bullish();
	
	/**
	 * 持平家数
	 */
	public String unchange();
	
	/**
	 * 持仓量
	 */
	public String openInterestVol();
	
	public String turnoverRatio();
	
	/**
	 *  清空所有的数据
	 */ 
	public void clear();
	
	public int imageType();
	
	/**
	 * 返回innercode
	 */
	public String innerCode();
}
