/*
 * Builds the POST body that publishes a news comment or a reply, with commentsource=2 and
 * articlesource=1 fixed. It attaches the logged-in user's token as a cookie. The constructor
 * prepares every value up front, so getRequestData only joins them in a fixed order.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 新闻发表评论
 */
public class NewsPostCommentPackage extends DataPackage {

	private static final String COMMENT_SOURCE = "commentsource";
	
	private static final String ARTICLE_SOURCE = "articlesource";
	
	private static final String ARTICLE_ID = "articleid";

	private static final String PARENT_ID = "parentid";
	
	private static final String COMMENT = "comment";

	private String newsId;
	
	private String parentId;
	
	private String content;
	
	public NewsPostCommentPackage(int requestID, String newsId,
			String parentId, String content) {
		this.requestID = requestID;
		this.newsId = newsId;
		// A null or empty parentId becomes "0", so parentid is never blank in the body.
		this.parentId = CommonUtils.isEmpty(parentId) ? "0" : parentId;
		try {
			// The text is URL-encoded once here, so "a b" becomes "a+b", and getRequestData
			// appends it unchanged. newsId and parentId are not encoded.
			this.content = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			this.content = null;
		}
		// Without a login, no cookie is set.
		if(Utility.isLogin()){
			this.cookie = "userToken=" + Utility.userinfo.getUsertoken();
		}
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
        StringBuilder builder = new StringBuilder();
        
        builder.append(COMMENT_SOURCE).append("=").append(2).append("&")
               .append(ARTICLE_SOURCE).append("=").append(1).append("&")
               .append(ARTICLE_ID).append("=").append(newsId).append("&")
               .append(PARENT_ID).append("=").append(parentId).append("&")
               .append(COMMENT).append("=").append(content);
        
		return builder.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
