/*
 * Builds GET queries for lists and single items of news, notices and reports, and decodes the
 * reply according to the request type. The innerCodes/page/count constructor serves the list IDs,
 * and the id constructor serves the content IDs. The id/src constructor serves
 * COMMAND_BOND_NOTICECONTENT, and any ID not covered gives an empty query.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

public class MystockInfoPackage extends DataPackage{
	
	public static final String ID_TAG = "id";
	public static final String CODES_TAG = "code";
	public static final String PAGE_TAG = "p";
	public static final String COUNT_TAG = "c";
	public static final String SRC_TAG = "s";
	private String id;
	private String codesStr;
	//自选股获取页数
	private int page;
	//自选股获取个数
	private int count;
	private String src;
	public MystockInfoPackage(int requestID, String id) {
		this.requestID = requestID;
		this.id = id;
	}
	
	public MystockInfoPackage(int requestID, String id, String src) {
		this.requestID = requestID;
		this.id = id;
		this.src = src;
	}
	
	public MystockInfoPackage(int requestID, String innerCodes, int page, int count) {
		this.requestID = requestID;
		this.codesStr = innerCodes;
		this.page = page;
		this.count = count;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if(requestID == R.string.COMMAND_MYSTOCK_NEWS || requestID == R.string.COMMAND_MYSTOCK_NOTICE 
				|| requestID == R.string.COMMAND_MYSTOCK_REPORT || requestID == R.string.COMMAND_FUND_NEWS
				 || requestID == R.string.COMMAND_FUND_NOTICE || requestID == R.string.COMMAND_BOND_NOTICE){
			// Example: codes "X", page 2 and count 10 give "code=X&p=2&c=10".
			param.append(CODES_TAG).append("=").append(codesStr).append("&")
				.append(PAGE_TAG).append("=").append(page).append("&")
				.append(COUNT_TAG).append("=").append(count);
		} else if(requestID == R.string.COMMAND_MYSTOCK_NEWSCONTENT
				|| requestID == R.string.COMMAND_MYSTOCK_NOTICECONTENT
				|| requestID == R.string.COMMAND_MYSTOCK_REPORTCONTENT) {
			// The three content IDs send only id. The bond notice content branch that follows has
			// no braces, so its single chained statement is all it covers, giving
			// "id=<id>&s=<src>".
			param.append(ID_TAG).append("=").append(id);
		} else if(requestID == R.string.COMMAND_BOND_NOTICECONTENT)
			param.append(ID_TAG).append("=").append(id).append("&")
				.append(SRC_TAG).append("=").append(src);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// Both notice content replies are decoded as GBK; everything else is decoded as UTF-8.
		if(requestID == R.string.COMMAND_MYSTOCK_NOTICECONTENT || requestID == R.string.COMMAND_BOND_NOTICECONTENT)
			return CommonUtils.toStr(tempData, "GBK"); 
		else
			return CommonUtils.toUTF8Str(tempData);
	}
	

}
