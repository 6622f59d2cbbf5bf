/*
 * Builds the GET request that likes a comment: it sends commentsource=2 and the comment id, with
 * the logged-in user's token as a cookie. The reply is returned as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 评论点赞
 */
public class NewsLikePackage extends DataPackage {

	private static final String COMMENT_ID = "commentid";

	private static final String COMMENT_SOURCE = "commentsource";

	private String commentId;

	public NewsLikePackage(int requestID, String commentId) {
		this.requestID = requestID;
		this.commentId = commentId;
		// When no user is logged in, the cookie is left unset, so the request carries no user
		// token.
		if (Utility.isLogin()) {
			this.cookie = "userToken=" + Utility.userinfo.getUsertoken();
		}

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
		StringBuilder builder = new StringBuilder();

		// For commentId "15" this yields commentsource=2&commentid=15. The id is not URL-encoded.
		builder.append(COMMENT_SOURCE).append("=").append(2).append("&")
				.append(COMMENT_ID).append("=").append(commentId);

		return builder.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
