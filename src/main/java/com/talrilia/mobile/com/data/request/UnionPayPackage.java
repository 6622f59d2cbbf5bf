/*
 * Builds a GET request for a UnionPay payment. It sends the order id, the order time, a
 * URL-encoded order description and a fixed timeout of 72, then decodes the reply as UTF-8 with no
 * header.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 方法说明：银联支付数据包
 */
public class UnionPayPackage extends DataPackage{
	
	//GET 方法请求服务器的参数
	private static final String TAG_ORDERID = "orderid";
	private static final String TAG_ORDERTIME = "ordertime";
	private static final String TAG_ORDERDESC = "orderdesc";
	private static final String TAG__TIMEOUT = "timeout";
	
	private  String orderid;
	private  String ordertime;
	private  String orderdesc;
	
	
	public UnionPayPackage(int requestID,String orderid,String ordertime,String orderdesc){
		super();
		this.requestID = requestID;
		this.orderid = orderid;
		this.ordertime = ordertime;
		this.orderdesc= orderdesc;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}
	
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		try {
			// Only the description is URL-encoded, and the encoded text replaces the stored field;
			// id and time are sent as given. For example, a space becomes + and Chinese characters
			// become %XX UTF-8 escapes.
			orderdesc=URLEncoder.encode(orderdesc,"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		param.append(TAG_ORDERID).append("=").append(orderid).append("&").append(TAG_ORDERTIME).append("=").append(ordertime).append("&").append(TAG_ORDERDESC).append("=").append(orderdesc).append("&").append(TAG__TIMEOUT).append("=").append(72);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	@Override
	public String getRequestMethod() {
		return "GET";
	}


}
