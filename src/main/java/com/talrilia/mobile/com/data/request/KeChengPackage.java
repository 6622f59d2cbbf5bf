/*
 * Builds a paged GET query for a course list of one type and returns the reply as UTF-8 text. The
 * getters let a caller read back the type and paging the request was built with.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

public class KeChengPackage extends DataPackage{

	private static final String TYPE = "type";
	private static final String PAGEINDEX = "pageindex";
	private static final String PAGESIZE = "pagesize";

	private int type;
	private int pageindex;
	private int pagesize;
	/**
	 * Leaves type, pageindex and pagesize at 0, so the query becomes
	 * type=0&pageindex=0&pagesize=0.
	 */
	public KeChengPackage(int requestID) {
		this.requestID = requestID;
	}
	
	public KeChengPackage(int requestID,int type , int pageindex , int pagesize) {
		this.requestID = requestID;
		this.type = type;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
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
		StringBuilder buffer=new StringBuilder();
		// For example, type 2, page 1 and size 10 give type=2&pageindex=1&pagesize=10.
		buffer.append(TYPE).append("=").append(type ).append("&")
		       .append(PAGEINDEX).append("=").append(pageindex).append("&")
		       .append(PAGESIZE).append("=").append(pagesize);
		return buffer.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
	/**
	 * 课程类型
	 * @return
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * 分页
	 * @return
	 */
	public int getPageindex() {
		return pageindex;
	}
	
	/**
	 * 请求数量
	 * @return
	 */
	public int getPagesize() {
		return pagesize;
	}

}
