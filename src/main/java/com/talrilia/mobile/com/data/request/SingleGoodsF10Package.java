/*
 * Requests single-security F10 data by GET. The code passed to either constructor becomes the only
 * query parameter, and the response is decoded as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

/**
 * F10数据请求对象
 *
 */
public class SingleGoodsF10Package extends DataPackage {
	// 股票代码标签
	public static final String CODE_TAG = "code";
	public static final String PAGE_TAG = "p";
	// 证券代码
	private String code;
	
	/**
	 * Only the three-argument constructor sets this, and getRequestData does not send it; PAGE_TAG
	 * is not appended either.
	 */
	private int page;
	
	public SingleGoodsF10Package(int requestID, String code) {
		super();
		this.requestID = requestID;
		this.code = code;
	}
	public SingleGoodsF10Package(int requestID, String code,int page) {
		super();
		this.requestID = requestID;
		this.code = code;
		this.page=page;
	}
	

	public int headerSize() {
		return 0;
	}
	
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		//配置数据请求参数
		StringBuffer param = new StringBuffer();
		param.append(CODE_TAG).append("=").append(code);
		return param.toString().trim();
		
	}
	
	@Override
	public Object getData() throws Exception {
		String tempStr = CommonUtils.toUTF8Str(tempData);//接收字符格式
		return tempStr;
	}
}
