package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every request package: the request id (the id of a COMMAND_* string), what
 * network.Network sends (method, query or body, cookie, header layout of the reply) and what
 * network.HttpClient stores from the reply (HTTP code, state, raw bytes) for getData to decode.
 */
public abstract class DataPackage implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 请求ID (the id of a COMMAND_* string) */
	protected int requestID;
	/** 返回的原始数据 */
	protected byte[] tempData;
	/** 请求时带的cookie */
	protected String cookie;
	/** 返回数据头中的状态 */
	protected int state;
	/** HTTP返回码 */
	protected int requestCode;
	/** requestSplit的记录分隔符 */
	protected String COMPARTA = ";";
	/** requestSplit的字段分隔符 */
	protected String COMPARTB = ",";
	/** 请求参数 (name to value), sent by getQueryString */
	protected HashMap<String, Object> mRequestParams;
	/** 自选股异常日志 (GetMyGoodsExPackage) */
	protected String getMyGoodsEx;

	/**
	 * Header layout of the reply read by HttpClient: 0 none, 1 length, 2 length and state, 3
	 * length, total and state.
	 */
	public abstract int headerSize();

	/** GET, POST, JSONPOST, SHARE or PXPOST. */
	public abstract String getRequestMethod();

	/** The query string (GET) or the form body (POST). */
	public abstract String getRequestData();

	/** The reply decoded for the resolver. */
	public abstract Object getData() throws Exception;

	/** The JSON body of a JSONPOST request. */
	public String getRequestJsonData() {
		return null;
	}

	/** The multipart body of a SHARE or PXPOST request. */
	public byte[] getPostBody() {
		return null;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getCookie() {
		return cookie;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public HashMap<String, Object> getRequestParams() {
		return mRequestParams;
	}

	/**
	 * mRequestParams as "name=value&..." with the values URL-encoded in the given charset; empty
	 * when there are none.
	 */
	protected String getQueryString(String charset) {
		StringBuilder query = new StringBuilder();
		if (mRequestParams != null) {
			for (Map.Entry<String, Object> entry : mRequestParams.entrySet()) {
				if (query.length() > 0) {
					query.append("&");
				}
				String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
				try {
					value = URLEncoder.encode(value, charset);
				} catch (UnsupportedEncodingException e) {
				}
				query.append(entry.getKey()).append("=").append(value);
			}
		}
		return query.toString();
	}

	public void setTempData(byte[] tempData) {
		this.tempData = tempData;
	}

	/**
	 * Splits the UTF-8 reply into records on COMPARTA and each record into fields on COMPARTB
	 * (an empty COMPARTB keeps a record whole; empty fields keep their place). An empty record
	 * gives an empty array in its place; no reply gives null.
	 */
	protected String[][] requestSplit() {
		String text = CommonUtils.toUTF8Str(tempData);
		if (text == null) {
			return null;
		}
		if (text.length() == 0) {
			return new String[0][];
		}
		String[] records = CommonUtils.split(text, COMPARTA);
		String[][] result = new String[records.length][];
		for (int i = 0; i < records.length; i++) {
			if (records[i].length() == 0) {
				result[i] = new String[0];
			} else {
				result[i] = CommonUtils.split(records[i], COMPARTB);
			}
		}
		return result;
	}
}
