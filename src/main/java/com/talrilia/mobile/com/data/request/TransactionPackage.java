/*
 * Builds a GET request for a strategy's transaction list, one page at a time. It sends stratid,
 * the page number, the page size as count, and loginid from the current user. The reply is decoded
 * as UTF-8 with no header, and the setters change what the next built query sends.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

public class TransactionPackage extends DataPackage{

	public TransactionPackage(int requestID, String stratid, int pagesize,
			int size) {
		super();
		this.requestID = requestID;
		this.pagesize = pagesize;
		this.size = size;
		this.stratid=stratid;
	}
	//GET 方法请求服务器的参数
	private static final String TAG_PAGE = "page";
	
	/**
	 * The page size is sent under the count key.
	 */
	private static final String TAG_SIZE = "count";

	private static final String TAG_STRATID = "stratid";
	//页码
	private int pagesize;

	//每页显示数量
	private int size;
	//策略的id
	private String stratid;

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
		// With no logged-in user loginid is 0; e.g. stratid 9, pagesize 2 and size 20 give
		// stratid=9&page=2&count=20&loginid=0.
		if(Utility.userinfo!=null)
		{
			param.append(TAG_STRATID).append("=").append(stratid).append("&").append(TAG_PAGE).append("=").
			append(pagesize).append("&").append(TAG_SIZE).append("=").append(size).append("&").append("loginid").append("=").append(Utility.userinfo.getUserid());
		}else{
			param.append(TAG_STRATID).append("=").append(stratid).append("&").append(TAG_PAGE).append("=").
			append(pagesize).append("&").append(TAG_SIZE).append("=").append(size).append("&").append("loginid").append("=").append("0");
		}
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	public int getPagesize() {
		return pagesize;
	}

	/**
	 * Changing the page here only affects requests built afterwards.
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getStratid() {
		return stratid;
	}

	public void setStratid(String stratid) {
		this.stratid = stratid;
	}
	
	

}
