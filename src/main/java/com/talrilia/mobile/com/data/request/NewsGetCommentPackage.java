/*
 * Builds the GET query for one page of comments on an article and returns the reply as UTF-8 text.
 * A login cookie is attached only if the user is logged in when the package is constructed.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

public class NewsGetCommentPackage extends DataPackage{
	private static final String ARTICLE_ID = "articleid";
	private static final String COMMENT_SOURCE = "commentsource";
	private static final String ARTICLE_SOURCE = "articlesource";
	private static final String PAGE_SIZE = "pagesize";
	private static final String PAGE_NUM = "pagenum";
	
	private String newsId;
	private int pageNum = 0;
	private int pageSize = 20;
	public NewsGetCommentPackage(int requestID,String newsid,int pageNumber,int pagesize) {
		this.requestID = requestID;
		this.newsId = newsid;
		this.pageNum = pageNumber;
		this.pageSize = pagesize;
		// The cookie is fixed at construction, so logging in or out afterwards does not change it.
		if(Utility.isLogin()){
			cookie = "userToken=" + Utility.userinfo.getUsertoken();
		}
	}
	
	public NewsGetCommentPackage(int requestID,String newsid,int pageNumber) {
		// Delegates with a page size of 20.
		this(requestID, newsid,pageNumber, 20);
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
		StringBuilder param = new StringBuilder();
		
		// commentsource and articlesource are fixed at 2 and 1. Example: newsid "n1", page 3 and
		// the default size give
		// "commentsource=2&articlesource=1&articleid=n1&pagesize=20&pagenum=3".
		param.append(COMMENT_SOURCE).append("=").append(2).append("&")
			.append(ARTICLE_SOURCE).append("=").append(1).append("&")
			.append(ARTICLE_ID).append("=").append(newsId).append("&")
			.append(PAGE_SIZE).append("=").append(pageSize).append("&")
			.append(PAGE_NUM).append("=").append(pageNum);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
