/*
 * Builds the query string for two GET requests and returns the reply as UTF-8 text. The first
 * constructor fills block, title, direction, start and number for the list request
 * COMMAND_FUTURES_BOND. The second fills the three code parts for the single-item request
 * COMMAND_FUTURES_BOND_PRICE. getRequestData picks its branch by requestID, so a package built
 * with the other constructor sends its unset fields as 0 or null.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.StockType;

public class MultiSnapShotJsonPackage extends DataPackage {
	/*标签值*/
	//标签头区域
	private static final String START_TAG = "start";
	private static final String NUMBER_TAG = "number";
	private static final String COL_TAG = "column";
	private static final String TITLE_TAG = "title";
	private static final String CODE_TAG = "code";
	private static final String BLOCK_TAG = "block";
	private static final String DIRECTTION_TAG = "direction";
	private static final String COMMODITYID_TAG = "commodityid";
	
	
	/**
	 * Sent unchanged as the column value of the list request; futuresBondPriceCol plays the same
	 * role for the price request.
	 */
	private static final String futuresBondCol = "id,code,name,price,updown,updownrate,openInterest," +
		"addPosition,lastSettle,buyPrice,sellPrice,buyVolume,sellVolume,volume,high,low,priceweight";
	private static final String futuresBondPriceCol = "id,code,name,price,updown,updownrate," +
			"high,open,low,close,openInterest,addPosition,lastSettle,volume,volume,priceweight";
	/**开始的位置*/
	private int startIndex;
	/**总数*/
	private int total;
	/**
	 * Set only by the second constructor; these three are passed together to
	 * StockType.getInnerCode to form the code value.
	 */
	private String stockMark;
	private String stockCode;
	private int block;
	private int title;
	private int direction;
	private int number;
	private String innerCode;
	
	public MultiSnapShotJsonPackage(int requestID, int block,
			int title,int direction,int start,int number) {
		this.requestID = requestID;
		this.block = block;
		this.title = title;
		this.direction = direction;
		this.startIndex = start;
		this.number = number;
	}

	public MultiSnapShotJsonPackage(int requestID, String innercode,
			String stockcode, String stockMark) {
		this.requestID = requestID;
		this.innerCode = innercode;
		this.stockCode = stockcode;
		this.stockMark = stockMark;
	}

	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Example: block 1, title 2, direction 0, start 0 and number 20 give
		// "block=1&title=2&commodityid=0&direction=0&start=0&number=20&column=" followed by
		// futuresBondCol. commodityid is always 0, and any other requestID leaves the buffer empty
		// and returns "".
		if(requestID == R.string.COMMAND_FUTURES_BOND) {
			param.append(BLOCK_TAG).append("=").append(block).append("&")
				.append(TITLE_TAG).append("=").append(title).append("&")
				.append(COMMODITYID_TAG).append("=").append(0).append("&")
				.append(DIRECTTION_TAG).append("=").append(direction).append("&")
				.append(START_TAG).append("=").append(startIndex).append("&")
				.append(NUMBER_TAG).append("=").append(number).append("&")
				.append(COL_TAG).append("=").append(futuresBondCol);
		} else if(requestID == R.string.COMMAND_FUTURES_BOND_PRICE) {
			param.append(CODE_TAG).append("=").append(StockType.getInnerCode(stockMark, innerCode, stockCode)).append("&")
				.append(COL_TAG).append("=").append(futuresBondPriceCol);
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
	
	public int getStartIndex() {
		return startIndex;
	}
	
	/**
	 * Neither constructor sets total, so this returns 0 until setTotal is called.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
