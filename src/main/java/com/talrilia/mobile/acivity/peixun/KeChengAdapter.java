/*
 * Abstract base for course list adapters that carries a request id and paging state. The state
 * starts at page 1 of 1 and is clamped so neither value drops below 1.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;

import com.talrilia.mobile.acivity.adapter.HXBaseAdapter;

public abstract class KeChengAdapter extends HXBaseAdapter<KeChengData>
{
	private int requestID;
	private int pageindex;
	private int pagecount;
	
	public KeChengAdapter(Context context, int defaultRes, int id)
	{
		super(context, defaultRes);
		requestID = id;
		initPage();
	}
	
	private void initPage()
	{
		pageindex = 1;
		pagecount = 1;
	}
	
	public int getRequestID()
	{
		return requestID;
	}
	
	public int getPageindex()
	{
		return pageindex;
	}

	public void setPageindex(int pageindex)
	{
		// Values below 1, such as 0 or -3, are stored as 1.
		this.pageindex = Math.max(pageindex, 1);
	}

	public int getPagecount()
	{
		return pagecount;
	}

	public void setPagecount(int pagecount)
	{
		this.pagecount = Math.max(pagecount, 1);
	}
	
	public boolean canRequestMore()
	{
		// For example, index 2 of 5 can request more but index 5 of 5 cannot; a fresh adapter at 1
		// of 1 cannot.
		return pageindex < pagecount;
	}
}
