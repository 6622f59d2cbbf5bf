package com.talrilia.mobile.data.resolver.impl;

import java.util.ArrayList;

/**
 * 新闻正文解析：与基金公告正文同一格式（&lt;doc&gt; 下的 id, title, time/date, media, content, picture,
 * url），解析见 FundNoticeContentDataContextParseUtil。
 */
public class NewsContentDataContextParseUtil extends FundNoticeContentDataContextParseUtil {

	/**
	 * 债券公告正文也是同一格式；requestID 只表明来源。
	 */
	public static ArrayList<NewsContentDataContext> getNewsContentList(ArrayList<?> arrayList, int requestID) {
		// requestID is ignored, and every source goes through the same inherited parse.
		return getNewsContentList(arrayList);
	}
}
