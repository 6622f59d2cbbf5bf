/*
 * Posts a microblog share as a multipart form holding the user token, the text and an optional PNG
 * image, and turns the XML status code in the reply into a Chinese message. The request id selects
 * the mode. For COMMAND_WEIBO_SHARE the method is "SHARE", getPostBody builds the body and getData
 * parses the reply. For any other id the method is GET, the post body is null and the raw reply
 * text is returned. The two constructors fill cookie differently: one with the bare token, the
 * other with a three-pair cookie string.
 */
package com.talrilia.mobile.com.data.request;

import android.graphics.Bitmap;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.User;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 和讯微博分享
 */
public class HXWeiboSharePackage extends DataPackage {
	
	/**
	 * These codes are compared with the status_code element in getResMsg. A code that matches no
	 * branch there gets the generic failure message.
	 */
	private static final String WEIBO_FAIL = "REQUST_FAIL";   //失败
	private static final String WEIBO_SUCCESS = "REQUST_SUCCESS";
	private static final String WEIBO_N0_ID = "WARNING_CAN_NOT_FIND_ARTICLE_ID";  
	private static final String WEIBO_NOT_REALNAME = "WARNING_USER_NOT_REALNAME_CHECK";
	private static final String WEIBO_REPEAT = "WARNING_ARTICLE_DUPLATION";
	private static final String WEIBO_USER_NOT_ACTIVE = "WARNING_USER_IS_NOT_ACTIVE";
	
	private String content;
	private Bitmap bitmap;

	public HXWeiboSharePackage(int requestID, User user, String content, Bitmap bitmap) {
		this.requestID = requestID;
		// In this form cookie holds only the token, and getPostBody sends it as the token form
		// field.
		this.cookie = user.getUsertoken();
		this.content = content;
		this.bitmap = bitmap;
	}
	
	public HXWeiboSharePackage(int requestID, User user) {
		this.requestID = requestID;
		// Produces, e.g., userToken=a;LoginStateCookie=b;snapCookie=c, with no spaces between the
		// pairs.
		this.cookie = "userToken="+ user.getUsertoken() + ";LoginStateCookie=" + user.getStateCookie() + ";snapCookie=" + user.getSnapCookie();
		
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		String method = "GET";
		if(requestID == R.string.COMMAND_WEIBO_SHARE) {
			method = "SHARE";
		}
		return method;
	}

	@Override
	public String getRequestData() {
		
		return null;
	}
	
	@Override
	public byte[] getPostBody() {
		// Stays null for any other request id, and is reset to null if building the body throws.
		byte[] postBytes = null;
		final String START = "--";
		final String END = "\r\n";
		// Each part opens with "--", the boundary and CRLF; the part header is followed by a blank
		// line before its value.
		final String BOUNDARY ="---------7d4a6d158c9";
		try {
			if(requestID == R.string.COMMAND_WEIBO_SHARE) {
				StringBuilder beginBuffer = new StringBuilder();
				StringBuilder endBuffer = new StringBuilder();
				
				beginBuffer.append(START).append(BOUNDARY).append(END);
				beginBuffer.append("Content-Disposition: form-data; name=\"token\"\r\n\r\n").append(cookie).append(END);
				
				// 分享的微博内容
				beginBuffer.append(START).append(BOUNDARY).append(END);
				beginBuffer.append("Content-Disposition: form-data; name=\"content\"\r\n\r\n").append(content).append(END);
				
				// 图片二进制流部分 
				byte[] imageBytes = getImageBytes();
				// The image part header is written only when PNG bytes exist. The CRLF that ends
				// the image goes into endBuffer so that it follows the raw bytes.
				if(imageBytes != null && imageBytes.length > 0) {
					beginBuffer.append(START).append(BOUNDARY).append(END);
					beginBuffer.append("Content-Disposition: form-data;name=\"image\";filename=\"image.png\"\r\n");
					beginBuffer.append("Content-Type: application/octet-stream\r\n\r\n");
					endBuffer.append(END);
				}
				// 结尾部分 
				endBuffer.append(START).append(BOUNDARY).append(END);

				// 拼接二进制流
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// Text parts are encoded as UTF-8, while the image bytes are written unchanged
				// between the two buffers.
				byteArrayOutputStream.write(beginBuffer.toString().getBytes("UTF-8"));
				if(imageBytes != null && imageBytes.length > 0) {
					byteArrayOutputStream.write(imageBytes);
				}
				byteArrayOutputStream.write(endBuffer.toString().getBytes("UTF-8"));
				postBytes = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();
				byteArrayOutputStream = null;
			}
		} catch (Exception e) {
			postBytes = null;
		}
		return postBytes;
	}

	private byte[] getImageBytes() {
		if(bitmap == null) {
			return null;
		}
		byte[] imageBytes = null;
		try {
			ByteArrayOutputStream bitmapArrayOutputStream = new ByteArrayOutputStream();
			// PNG is lossless, so Bitmap.compress ignores the quality of 75. Any exception leaves
			// imageBytes null, and the image part is then left out.
			bitmap.compress(Bitmap.CompressFormat.PNG, 75, bitmapArrayOutputStream);
			imageBytes = bitmapArrayOutputStream.toByteArray();
			bitmapArrayOutputStream.close();
			bitmapArrayOutputStream = null;
		} catch (Exception e) {
		}
		return imageBytes;
	}

	@Override
	public Object getData() throws Exception {
		String xml = CommonUtils.toUTF8Str(tempData);
		// Only share replies are parsed into a message; other replies are returned as decoded
		// text.
		if(requestID == R.string.COMMAND_WEIBO_SHARE) {
			xml = decodeXML(xml);
		}
		
		return xml;
	}

	@SuppressWarnings("resource")
	private String decodeXML(String xml) {
		String status_code = null;
		// A null or empty reply goes straight to the generic failure message, because status_code
		// is still null.
		if(CommonUtils.isNull(xml)) {
			return getResMsg(status_code);
		}
		
		StringReader sr = null;
		try {
			sr = new StringReader(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(sr);
			int eventType = pullParser.getEventType();
			boolean isDone = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(isDone) {
					break;
				}
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (pullParser.getName().equalsIgnoreCase("status_code")) {
						// nextText reads the element's text and leaves the parser on its end tag.
						status_code = pullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if (pullParser.getName().equalsIgnoreCase("status_code") && !isDone) {
						isDone = true;
					}
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			if(sr != null) {
				sr.close();
			}
		}
		return getResMsg(status_code);
	}
	
	/**
	 * A null status gives the generic failure. A missing-article-id code counts as success. The
	 * not-real-name and inactive-user codes both give the real-name message, the duplicate code
	 * gives the duplicate message, and any other code gives the generic failure.
	 */
	private String getResMsg(String status_code) {
		if(CommonUtils.isNull(status_code)) {
			return "和讯微博分享失败";
		}
		if(WEIBO_SUCCESS.equals(status_code) || WEIBO_N0_ID.equals(status_code)) {
			return "和讯微博分享成功";
		} else if(WEIBO_NOT_REALNAME.equals(status_code) || WEIBO_USER_NOT_ACTIVE.equals(status_code)) {
			return "和讯微博分享失败, 没有实名认证";
		} else if(WEIBO_REPEAT.equals(status_code)) {
			return "和讯微博分享失败, 分享内容重复";
		} else {
			return "和讯微博分享失败";
		}
	}

}
