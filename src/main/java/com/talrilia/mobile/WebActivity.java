package com.talrilia.mobile;

/**
 * The microblog's real-name verification page, offered by BlogActivity when a post is refused
 * for want of it.
 */
public class WebActivity extends CommonWebviewActivity {
	/**
	 * A fixed page. No intent extras are read.
	 */
	static final String REAL_NAME_URL = "http://microblog.example/rest/realname.aspx";

	@Override
	protected String getPageUrl() {
		return REAL_NAME_URL;
	}

	@Override
	protected String getPageTitle() {
		return "实名认证";
	}
}
