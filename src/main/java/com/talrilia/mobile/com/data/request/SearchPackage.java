/*
 * Builds a search request. The constructor stores the query text and a start/end range.
 * getRequestData joins them as the q, start and end parameters of a POST, and getData passes the
 * response to the inherited requestSplit. The total field is filled only through setTotal.
 */
package com.talrilia.mobile.com.data.request;

/**
 * 方法说明：搜索数据包
 */
public class SearchPackage extends DataPackage{
	//条件标签
	private static final String SEARCH_STR_TAG = "q";
	//起始位置标签
	private static final String START_TAG = "start";
	//截至位置标签
	private static final String END_TAG="end";
	
	//搜索字段
	private String searchStr; 
	//开始位置
	private int startIndex; 
	//截至位置
	private int endIndex;
	//总数
	private int total;

	public SearchPackage(int requestID,String searchStr,int startIndex,int endIndex) {
		super();
		this.requestID = requestID;
		this.searchStr = searchStr;
		this.startIndex=startIndex;
		this.endIndex=endIndex;
	}

	@Override
	public int headerSize() {
		// 数据头长度为2
		return 2;
	}

	@Override
	public String getRequestData() {
		
		StringBuffer param = new StringBuffer();
		// Values are appended as given, so searchStr abc with range 0 to 20 gives
		// q=abc&start=0&end=20.
		param.append(SEARCH_STR_TAG).append("=").append(searchStr).append("&").append(START_TAG).append("=").append(startIndex).append("&").append(END_TAG).append("=").append(endIndex);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}
	public int getStartIndex(){
		return this.startIndex;
	}
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	

}
