/*
 * Builds the GET query string for several news requests, choosing the parameter set by comparing
 * requestID with string resource ids. The first constructor stores a single news id for content
 * requests. The second stores a category id and a page number for list, topic, fund-notice and
 * history requests. A requestID that matches no branch yields an empty string. The reply is
 * returned as a UTF-8 string.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 组装实时新闻请求参数类
 */
public class NewsPackage extends DataPackage {
	public static final String ID_TAG = "id";
	public static final String PID_TAG = "pid";
	public static final String SPID_TAG = "spid";
	public static final String PC_TAG = "pc";
	public static final String PAGE_TAG = "pn";
	public static final String W_TAG = "w";
	public static final String ST_TAG = "st";
	public static final String P_TAG = "p";
	public static final String CT_TAG = "ct";
	public static final String APP_TAG = "appId";
	public static final String NEWSID_TAG = "newsId";
	private String id; //新闻id
	private String pid; //分类id
	/**
	 * Page number. It stays 0 when the id-only constructor is used.
	 */
	private int page;
	
	public NewsPackage(int requestID, String id) {
		this.requestID = requestID;
		this.id = id;
	}
	
	public NewsPackage(int requestID, String pid, int page) {
		this.requestID = requestID;
		this.pid = pid;
		this.page = page;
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
		// For pid "101" and page 3 this gives appId=2&pid=101&pc=20&pn=3, asking for 20 items per
		// page.
		if (requestID == R.string.COMMAND_STOCK_NEWS) {
			param.append(APP_TAG).append("=").append("2").append("&")
				.append(PID_TAG).append("=").append(pid).append("&")
				.append(PC_TAG).append("=").append("20").append("&")
				.append(PAGE_TAG).append("=").append(page);
		} else if (requestID == R.string.COMMAND_STOCK_NEWSCONTENT
				|| requestID == R.string.COMMAND_STOCK_NOTICECONTENT) {
			// News content and notice content share this form, for example id=555&from=stockapp.
			param.append(ID_TAG).append("=").append(id)
			.append("&" + "from=stockapp");
		}else if (requestID == R.string.COMMAND_STOCK_NEWSCONTENT_CMS){
			param.append(APP_TAG).append("=").append("2").append("&")
			.append(NEWSID_TAG).append("=").append(id);
		} else if (requestID == R.string.COMMAND_FUND_NOTICECONTENT) {
			// Here the category id is sent under the id key and the page under p, for example
			// id=7&p=2.
			param.append(ID_TAG).append("=")
					.append(pid).append("&").append(P_TAG).append("=")
					.append(page);
		}else if(requestID == R.string.COMMAND_STOCK_NEWS_RD){
			param.append(APP_TAG).append("=").append("2").append("&")
			.append(PID_TAG).append("=").append(pid).append("&")
			.append(PC_TAG).append("=").append("20").append("&")
			.append(PAGE_TAG).append("=").append(page);
		}else if(requestID == R.string.COMMAND_STOCK_NEWS_TOPIC){ // 专题
			// Topic requests send pid as spid and page as w, for example spid=12&w=1.
			param.append(SPID_TAG).append("=").append(pid).append("&")
			.append(W_TAG).append("=").append(page);
		}else if (requestID == R.string.COMMAND_LISHI_TUISONG) { // 历史推送
			// History push requests send no category, only the fixed app id, page size 20 and the
			// page.
			param.append(APP_TAG).append("=").append("2").append("&")
					.append(PC_TAG).append("=").append("20").append("&")
					.append(PAGE_TAG).append("=").append(page);
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
}
