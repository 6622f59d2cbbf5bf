/*
 * Describes a GET request that sends no query string and instead carries user session values, and
 * optionally one news item's fields, as cookie text. Both constructors build that text once, and
 * getCookie returns it. getData decodes the inherited tempData response as UTF-8.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.User;

import java.net.URLEncoder;

public class WodeShoucangPackage extends DataPackage{
	
	/**
	 * Holds name=value pairs, each ended by ';'. It is created in the first constructor even when
	 * no user is given, so getCookie then returns an empty string rather than null.
	 */
	private StringBuilder cookieBuffer;
	private static final String userToken = "userToken";
	private static final String stateCookie = "loginStateCookie";
	private static final String snapCookie= "snapCookie";
	
	public WodeShoucangPackage(int id ,User user){
		requestID = id;
		cookieBuffer = new StringBuilder();
		// A null user adds no pairs. A user whose token is abc yields userToken=abc; as the first
		// pair, and a null getter value is appended as the text null.
		if(user != null){
			cookieBuffer.append(userToken).append("=")
			.append(user.getUsertoken()).append(";");
			cookieBuffer.append(stateCookie).append("=")
			.append(user.getStateCookie()).append(";");
			cookieBuffer.append(snapCookie).append("=")
			.append(user.getSnapCookie()).append(";");
		}
	}
	/**
	 * Runs the user constructor first, so the news pairs follow the user pairs: newsid, newstitle,
	 * newstime, newsimage. A null user still lets the news pairs be written.
	 */
	public WodeShoucangPackage(int id ,User user, NewsDataContext favNews){
		this(id, user);
		if(favNews != null){
			cookieBuffer.append("newsid").append("=");
			cookieBuffer.append(favNews.getId()).append(";");
			cookieBuffer.append("newstitle").append("=");
			// Only the title is URL-encoded, using the one-argument URLEncoder.encode and so the
			// platform default charset. The other news values are appended as they are.
			cookieBuffer.append(URLEncoder.encode(favNews.getTitle())).append(";");
			cookieBuffer.append("newstime").append("=");
			cookieBuffer.append(favNews.getNewsTime()).append(";");
			cookieBuffer.append("newsimage").append("=");
			cookieBuffer.append(favNews.getImg()).append(";");
		}
	}
	
	@Override
	public String getCookie() {
		return cookieBuffer == null ? null : cookieBuffer.toString();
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
		return null;
	}

	@Override
	public Object getData() throws Exception {		
		return CommonUtils.toUTF8Str(tempData);
	}

}
