/*
 * Serializable bean for one course record. Nine setters (class name, teacher name, logo URL, join
 * count, play status, time, next time, price, pack name) trim their input and ignore null or empty
 * values, so an earlier value is kept. The other eight setters store their value exactly as given.
 */
package com.talrilia.mobile.acivity.peixun;

import android.text.TextUtils;

import java.io.Serializable;

public class KeChengData implements Serializable
{
	/**
	 * Java serialization checks this fixed value, so changing it stops previously serialized
	 * objects from being read back.
	 */
	private static final long serialVersionUID = -8812586375779814887L;
	private String id;
	private String classid;
	private String classname;
	private String teacherid;
	private String teachername;
	private String logourl;
	private String joinnum;
	private String playstatus;
	private String time;
	private String nexttime;
	private String price;
	private String packname;
	private String isover;
	private String newKcFlag;
	private String type;
	private String productid;
	private String priceid;
	
	public String getIsover()
	{
		return isover;
	}
	
	public void setIsover(String isover)
	{
		this.isover = isover;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getClassid()
	{
		return classid;
	}
	
	public void setClassid(String classid)
	{
		this.classid = classid;
	}
	
	public String getClassname()
	{
		return classname;
	}
	
	public void setClassname(String classname)
	{
		// An empty or null name is ignored, so the field cannot be cleared this way; "  A "
		// becomes "A", and whitespace-only text becomes "".
		if (!TextUtils.isEmpty(classname))
		{
			this.classname = classname.trim();
		}
	}
	
	public String getTeacherid()
	{
		return teacherid;
	}
	
	public void setTeacherid(String teacherid)
	{
		this.teacherid = teacherid;
	}
	
	public String getTeachername()
	{
		return teachername;
	}
	
	public void setTeachername(String teachername)
	{
		if (!TextUtils.isEmpty(teachername))
		{
			this.teachername = teachername.trim();
		}
	}
	
	public String getLogourl()
	{
		return logourl;
	}
	
	public void setLogourl(String logourl)
	{
		if (!TextUtils.isEmpty(logourl))
		{
			this.logourl = logourl.trim();
		}
	}
	
	public String getJoinnum()
	{
		return joinnum;
	}
	
	public void setJoinnum(String joinnum)
	{
		if (!TextUtils.isEmpty(joinnum))
		{
			this.joinnum = joinnum.trim();
		}
	}
	
	public String getPlaystatus()
	{
		return playstatus;
	}
	
	public void setPlaystatus(String playstatus)
	{
		if (!TextUtils.isEmpty(playstatus))
		{
			this.playstatus = playstatus.trim();
		}
	}
	
	public String getTime()
	{
		return time;
	}
	
	public void setTime(String time)
	{
		if (!TextUtils.isEmpty(time))
		{
			this.time = time.trim();
		}
	}
	
	public String getNexttime()
	{
		return nexttime;
	}
	
	public void setNexttime(String nexttime)
	{
		if (!TextUtils.isEmpty(nexttime))
		{
			this.nexttime = nexttime.trim();
		}
	}
	
	public String getPrice()
	{
		return price;
	}
	
	public void setPrice(String price)
	{
		if (!TextUtils.isEmpty(price))
		{
			this.price = price.trim();
		}
	}
	
	public String getPackname()
	{
		return packname;
	}
	
	public void setPackname(String packname)
	{
		if (!TextUtils.isEmpty(packname))
		{
			this.packname = packname.trim();
		}
	}
	
	public String getNewKcFlag()
	{
		return newKcFlag;
	}
	
	public void setNewKcFlag(String newKcFlag)
	{
		// Stored untrimmed, unlike the name and time fields, so surrounding spaces survive.
		this.newKcFlag = newKcFlag;
	}
	
	public String getType()
	{
		return type;
	}
	
	public void setType(String type)
	{
		// Stored untrimmed, so a value with spaces will not equal any Type constant under equals.
		this.type = type;
	}
	
	public String getProductid()
	{
		return productid;
	}
	
	public void setProductid(String productid)
	{
		this.productid = productid;
	}
	
	public String getPriceid()
	{
		return priceid;
	}
	
	public void setPriceid(String priceid)
	{
		this.priceid = priceid;
	}
	
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	
	// 课程类型
	public static class Type
	{
		public static final String LIVE = "live";// 直播
		public static final String OPEN = "open";// 公开课
		public static final String TEXT = "text";// 图文
		public static final String LIMIT = "limit";// 专题
		public static final String VIP = "vip";//vip专区
		public static final String ORDER = "order";//投资顾问
	}
}
