/*
 * Requests one page of a list with a GET query made of the current user's id, the page index and
 * the page size. The setters let one package be reused for another page before the query is built
 * again.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 老师列表
 */
public class PXTeacherPackage extends DataPackage {
	private int page = 1; // 页码
	private int pagesize = 20; // 每页条数
	

	public PXTeacherPackage(int requestId, int page, int pagesize) {
		this.requestID = requestId;
		this.page = page;
		this.pagesize = pagesize;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	@Override
	public int headerSize() {
		return 0;
	}
	
	@Override
	public String getRequestData() {
		// Utility.userinfo is read each time the query is built. With no user info held, userid
		// stays empty, so page 2 of size 20 gives "userid=&pageindex=2&pagesize=20".
		String userid = "";
		if(Utility.userinfo != null)
			userid = Utility.userinfo.getUserid();
		
		String requestData = "userid="+userid+"&pageindex=" + page + "&pagesize=" + pagesize;
		
		return requestData;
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
