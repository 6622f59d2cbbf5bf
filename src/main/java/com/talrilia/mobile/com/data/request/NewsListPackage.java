/*
 * Holds a news category and a request id for a GET request. Its reply is passed by getData to the
 * inherited requestSplit.
 */
package com.talrilia.mobile.com.data.request;

public class NewsListPackage  extends DataPackage{
	//新闻分类
	private String newsSort;
	
	public NewsListPackage(int requestID, String newsSort) {
	 	this.requestID = requestID;
        this.newsSort = newsSort;
        // Replaces the inherited COMPARTA and COMPARTB values for this package only.
        COMPARTA = "|*";
        COMPARTB = "$*";
	}

	@Override
	public int headerSize() {
		return 0;
	}

	public String getNewsSort() {
		return newsSort;
	}

	@Override
	public String getRequestData() {
		// No query string is built here. newsSort is exposed only through getNewsSort.
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}
