/*
 * Requests trade detail for one security and switches on requestID. For COMMAND_FUTURES_BOND_DEAL
 * it uses GET, no response header and a code combined by StockType.getInnerCode. Any other ID uses
 * POST, a header of 2 and the raw inner code. The response is returned as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.StockType;

/**
 * 即时成交明细包
 */
public class SingleSnapshotPackage extends DataPackage {
	// 股票代码标签
	private static final String INNERCODE_TAG = "code";
	// 时间类型标签
	private static final String TYPE_TAG = "type";
	// 起始标签
	private static final String START_TAG = "start";
	// 数量标签
	private static final String COUNT_TAG = "count";
	// 个数标签
	private static final String NUMBER_TAG="number";
	// 证券代码
	private String innerCode;
	// 股票代码
	private String stockCode;
	//所属股票市场
	private String stockMark;

	/**
	 * 即时成交明细
	 * @param requestID
	 * @param innerCode 内码
	 * @param stockCode 代码
	 * @param stockMark 市场
	 */
	public SingleSnapshotPackage(int requestID, String innerCode, String stockCode, String stockMark) {
		super();
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.stockCode=stockCode;
		this.stockMark=stockMark;
	}

	/**
	 * This must agree with getRequestMethod and getRequestData, which test the same request ID to
	 * choose GET or POST and the parameter set.
	 */
	public int headerSize() {
		// 期权成交明细无数据头，其余数据头长度为2
		return requestID==R.string.COMMAND_FUTURES_BOND_DEAL?0:2;
	}

	@Override
	public String getRequestData() {
		//配置数据请求参数
		StringBuffer param = new StringBuffer();
		//即时成交明细
		if(requestID==R.string.COMMAND_FUTURES_BOND_DEAL){
			// Builds the code from market, inner code and stock code; stockCode and stockMark are
			// read only on this branch.
			String tempInnerCode=StockType.getInnerCode(stockMark, innerCode, stockCode);
			param.append(INNERCODE_TAG).append("=").append(tempInnerCode).append("&").append(START_TAG).append("=").append("25000101000000").append("&").
			append(NUMBER_TAG).append("=").append("-10");
		}else{
			// Every other request ID sends the inner code with a fixed type=5 and count=10, e.g.
			// code=X&type=5&count=10.
			param.append(INNERCODE_TAG).append("=").append(innerCode).append("&").append(TYPE_TAG).append("=").append(5).append("&").append(COUNT_TAG).append("=").append(10);
		}
		return param.toString();
		
	}

	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return requestID==R.string.COMMAND_FUTURES_BOND_DEAL?"GET":"POST";
	}
}
