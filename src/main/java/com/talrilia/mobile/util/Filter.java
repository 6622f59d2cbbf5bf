package com.talrilia.mobile.util;

/**
 * News text filters used for sharing: the news filters of xmlpullhandler.Filter (htmlFilter ...)
 * plus WeiXinFilter, which makes a one-line summary for a WeChat share.
 */
public class Filter extends com.talrilia.mobile.xmlpullhandler.Filter {

	/** Drops line breaks, tabs and (full-width) spaces, which a WeChat share summary can't show. */
	public static String WeiXinFilter(String source) {
		if (source == null) {
			return "";
		}
		return source.replaceAll("[\\s\\u3000]+", "").trim();
	}
}
