/*
 * Builds POST requests for one security and chooses parameters by requestID in getRequestData.
 * Real-time IDs send only the inner code, COMMAND_LAYOUT_RT_ZS adds mark=1, and every other ID
 * sends type, count and date. The four-argument constructor fills only innerCode, timeType and
 * capability; the eight-argument one also sets stock code, name, market and date. Replies carry a
 * header of 2 and are decoded as UTF-8.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 分时、分钟、日线等基本数据包
 *
 */
public class TimeContentPackage extends DataPackage {
	// 股票代码标签
	private static final String GOODS_ID_TAG = "code";
	// 时间类型标签
	private static final String TYPE_TAG = "type";
	// 数量标签
	private static final String COUNT_TAG = "count";
	// 查询日期标签
	private static final String DATE_TAG="date";
	// 内部代码
	private String innerCode;
	// 股票代码
	private String stockCode;
	//股票名字
	private String stockName;
	//所属市场
	private String stockMark;
	//坐标时间类型
	private int timeType;
	//数量
	private int capability;
	//时间
	private String date;


	/**
	 * 基本数据包
	 * @param requestID
	 * @param innerCode 内码
	 * @param timeType
	 * @param capability 数量
	 */
	public TimeContentPackage(int requestID, String innerCode, int timeType, int capability) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.timeType = timeType;
		this.capability = capability;
	}
	/**
	 * 基本数据包
	 * @param requestID
	 * @param innerCode 内码
	 * @param stockCode 代码
	 * @param stockName 名称
	 * @param stockMark 市场
	 * @param timeType  时间类型
	 * @param capability 数量
	 * @param date 日期
	 */
	public TimeContentPackage(int requestID, String innerCode, String stockCode, String stockName, String stockMark, int timeType,int capability,String date) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.stockMark = stockMark;
		this.timeType = timeType;
		this.capability = capability;
		this.date = date;
	}

	/**
	 * The header size is fixed here for every request ID, unlike SingleSnapshotPackage, which
	 * drops the header for one ID.
	 */
	public int headerSize() {
		// 数据头长度为2
		return 2;
	}

	@Override
	public String getRequestData() {
		//配置数据请求参数
		StringBuffer param = new StringBuffer();
		//实时数据
		if(requestID== R.string.COMMAND_LAYOUT_RT||requestID==R.string.COMMAND_HK_RT||requestID==R.string.COMMAND_HK_RT_ZS
				||requestID==R.string.COMMAND_STOCKFUTURES_RT||requestID== R.string.COMMAND_FUND_RT){
			// These five request IDs send only code=innerCode.
			param.append(GOODS_ID_TAG).append("=").append(innerCode);
		}
		//大盘实时数据
		else if(requestID==R.string.COMMAND_LAYOUT_RT_ZS){
			// This ID appends a fixed mark=1 after the code.
			param.append(GOODS_ID_TAG).append("=").append(innerCode).append("&").append("mark").append("=").append("1");
		}
		//日线，分时等业务
		else{
			// Example: timeType 1, capability 50 and date d give code=X&type=1&count=50&date=d,
			// with date appended as given.
			param.append(GOODS_ID_TAG).append("=").append(innerCode).append("&").append(TYPE_TAG).append("=").append(timeType).append("&").append(COUNT_TAG).append("=").append(capability).append("&").
			append(DATE_TAG).append("=").append(date);
		}
		return param.toString();
		
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
	/**
	 * Lets callers read the time type that was sent.
	 */
	public int getTimeType(){
		return timeType;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
	public String getStockCode(){
		return stockCode;
	}
	public String getStockName(){
		return stockName;
	}
	public String getStockMark(){
		return stockMark;
	}
}
