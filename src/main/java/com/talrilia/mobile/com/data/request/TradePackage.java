/*
 * Builds GET trade-interface requests whose parameters depend on requestID. The broker and
 * update-time IDs send type, the download ID sends type and id, and the package-info ID sends id.
 * Any other ID sends an empty query. Replies are decoded as UTF-8 with no header.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 交易接口数据包
 *
 * */
public class TradePackage extends DataPackage{

	public TradePackage(int requestID) {
		super();
		this.requestID = requestID;
	}

	/**
	 * Each of the three constructors sets a different set of fields and leaves the rest null, so
	 * the constructor must suit the branch for the request ID.
	 */
	public TradePackage(int requestID, String id, String type) {
		super();
		this.requestID = requestID;
		this.id = id;
		this.type = type;
	}

	public static final String TYPE_TAG = "type";
	public static final String ID_TAG = "id";
	private String type;
	private String id;

	public TradePackage(int requestID, String type) {
		super();
		this.requestID = requestID;
		this.type = type;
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
		// 配置数据请求参数
		StringBuffer param = new StringBuffer();
		if(requestID==R.string.COMMAND_TRADE_BROKER||requestID==R.string.COMMAND_TRADE_UPDATETIME){
			param.append(TYPE_TAG).append("=").append(type);
		}
		else if(requestID==R.string.COMMAND_TRADE_DOWN){
			param.append(TYPE_TAG).append("=").append(type).append("&").append(ID_TAG).append("=").append(id);
		}
		else if(requestID==R.string.COMMAND_TRADE_PKGINFO){
			param.append(ID_TAG).append("=").append(id);
		}
		return param.toString().trim();

	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
