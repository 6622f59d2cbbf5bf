/*
 * Posts a reply to the feedback item named by feedbackId and returns the server reply as UTF-8
 * text. It sends the id, the URL-encoded reply content and the URL-encoded account name.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 问题回复
 */
public class FeedBackReply extends DataPackage
{
	
	private static final long serialVersionUID = 1L;
	private String content;				// 回复内容
	private String uName;				// 用户接收通知的用户名
	private String feedbackId;			// 反馈Id
	
	private static final String CONTENT_TAG = "content";			// 请求参数名
	private static final String ACOUNT_TAG = "account";				// 请求参数名
	private static final String FEEDBACKID = "feedbackId";				// 请求参数名
	
	public FeedBackReply(int requestID, String content, String uName, String feedbackId)
	{
		this.requestID = requestID;
		this.content = content;
		this.uName = uName;
		this.feedbackId = feedbackId;

	}

	@Override
	public int headerSize()
	{
		return 0;
	}

	@Override
	public String getRequestMethod()
	{
		return "POST";
	}

	@Override
	public String getRequestData()
	{
		StringBuffer param = new StringBuffer();
		try
		{
			// Parameter order is feedbackId, content, account, for example
			// "feedbackId=9&content=ok&account=...". feedbackId is appended without encoding. A
			// null content or uName throws NullPointerException out of the method, because only
			// UnsupportedEncodingException is caught.
			param.append(FEEDBACKID).append("=").append(feedbackId)
			.append("&").append(CONTENT_TAG).append("=").append(URLEncoder.encode(content, "UTF-8"))
			.append("&").append(ACOUNT_TAG).append("=").append(URLEncoder.encode(uName, "UTF-8"))	
			;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception
	{
		return CommonUtils.toUTF8Str(tempData);
	}

}
