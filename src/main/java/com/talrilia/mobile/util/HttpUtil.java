package com.talrilia.mobile.util;

/**
 * 简单的 HTTP GET 工具。
 */
public class HttpUtil {

	/** GET 请求，返回 UTF-8 文本；失败时返回 null */
	public static String getString(String url) {
		return HttpUtils.getContent(url);
	}
}
