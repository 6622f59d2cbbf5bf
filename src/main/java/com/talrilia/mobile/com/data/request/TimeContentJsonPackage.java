/*
 * Builds GET requests for time-share, minute and daily JSON data of one security. Both branches of
 * getRequestData send a code combined by StockType.getInnerCode from the market, inner code and
 * stock code. COMMAND_FUTURES_BOND_RT sends the integer start, while other IDs send timeType and
 * the string start date. The constructor used decides which start field is filled, so it has to
 * match the request ID. The reply is decoded as UTF-8 with no header.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.StockType;

/**
 * 分时、分钟、日线等Json数据包
 *
 */
public class TimeContentJsonPackage extends DataPackage {
	// 股票代码标签
	private static final String GOODS_ID_TAG = "code";
	// 时间类型标签
	private static final String TYPE_TAG = "type";
	// 起始标签
	private static final String START_TAG = "start";
	// 数量标签
	private static final String NUMBER_TAG="number";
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
	//起始时间或起始位置序号
	private int start;
	//数量
	private int number;
	/**
	 * Only the String-start constructor fills this, and only the non-real-time branch reads it;
	 * the int-start constructor leaves it null.
	 */
	private String startDateStr;

	/**
	 * 基本数据Json包
	 * @param requestID
	 * @param innerCode 内码
	 * @param stockCode 代码
	 * @param stockMark 市场
	 * @param timeType  时间类型
	 * @param start 起始时间或起始位置序号
	 * @param number 数量
	 *
	 */
	public TimeContentJsonPackage(int requestID, String innerCode, String stockCode, String stockMark, int timeType,int start, int number) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode = stockCode;
		this.stockMark = stockMark;
		this.timeType = timeType;
		this.start = start;
		this.number = number;
	}
	public TimeContentJsonPackage(int requestID, String innerCode, String stockCode, String stockMark, int timeType,String start, int number) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode = stockCode;
		this.stockMark = stockMark;
		this.timeType = timeType;
		this.startDateStr = start;
		this.number = number;
	}

	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		//配置数据请求参数
		StringBuffer param = new StringBuffer();
		if(requestID==R.string.COMMAND_FUTURES_BOND_RT){//期权实时数据
			String tempInnerCode=StockType.getInnerCode(stockMark, innerCode, stockCode);
			// Real-time branch: start 0 and number 240 make the query end with start=0&number=240.
			param.append(GOODS_ID_TAG).append("=").append(tempInnerCode).append("&").append(START_TAG).append("=").append(start).append("&").append(NUMBER_TAG).append("=").append(number);
		}else{
			String tempInnerCode=StockType.getInnerCode(stockMark, innerCode, stockCode);
			// A minus sign is written before number, so number 100 becomes number=-100 after the
			// start date string.
			param.append(GOODS_ID_TAG).append("=").append(tempInnerCode).append("&").append(TYPE_TAG).append("=").append(timeType).append("&").append(START_TAG).append("=").append(startDateStr).append("&").
			append(NUMBER_TAG).append("=").append("-").append(number);
		}
		return param.toString();
		
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
	/**
	 * Lets callers read back the time type that was sent.
	 */
	public int getTimeType(){
		return timeType;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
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
