/*
 * Carries a request id and three groups of strings, open, limit and teacher, each with a value, a
 * count and a title, between Android components as a Parcelable. writeToParcel writes the int and
 * then the nine strings in declaration order, and the private Parcel constructor reached through
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 主页面类
 */
public class HomePage implements Parcelable {

	/** 请求id */
	private int requestID;
	/**未投资已开户 **/
	private String open;
	/**未投资已开户数目 **/
	private String opennum;
	/**未投资已开户标题**/
	private String opentitle;

	/**待提高理财能力会员**/
	private String limit;	
	/**待提高理财能力会员数目**/
	private String limitnum;
	/**待提高理财能力会员标题**/
	private String limittitle;
	
	/**待提高炒股能力会员**/
	private String teacher;	
	/**待提高炒股能力会员数目**/
	private String teachernum;
	/**待提高炒股能力会员标题**/
	private String teachertitle;	

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getOpennum() {
		return opennum;
	}

	public void setOpennum(String opennum) {
		this.opennum = opennum;
	}

	public String getOpentitle() {
		return opentitle;
	}

	public void setOpentitle(String opentitle) {
		this.opentitle = opentitle;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getLimitnum() {
		return limitnum;
	}

	public void setLimitnum(String limitnum) {
		this.limitnum = limitnum;
	}

	public String getLimittitle() {
		return limittitle;
	}

	public void setLimittitle(String limittitle) {
		this.limittitle = limittitle;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getTeachernum() {
		return teachernum;
	}

	public void setTeachernum(String teachernum) {
		this.teachernum = teachernum;
	}

	public String getTeachertitle() {
		return teachertitle;
	}

	public void setTeachertitle(String teachertitle) {
		this.teachertitle = teachertitle;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout: the int first, then open, opennum, opentitle, limit,
		// limitnum, limittitle, teacher, teachernum and teachertitle.
		dest.writeInt(requestID);
		dest.writeString(open);
		dest.writeString(opennum);
		dest.writeString(opentitle);
		dest.writeString(limit);
		dest.writeString(limitnum);
		dest.writeString(limittitle);
		dest.writeString(teacher);
		dest.writeString(teachernum);
		dest.writeString(teachertitle);
	}
	
	/**
	 * Returns the same CREATOR instance that the platform finds by field name.
	 */
	public static Parcelable.Creator<HomePage> getCreator() {
		return CREATOR;
	}

	/**
	 * Android needs this public static field named CREATOR to rebuild HomePage objects from a
	 * parcel and to allocate typed arrays of them.
	 */
	public static final Parcelable.Creator<HomePage> CREATOR = new Parcelable.Creator<HomePage>() {
		public HomePage createFromParcel(Parcel source) {
			return new HomePage(source);
		}

		public HomePage[] newArray(int size) {
			return new HomePage[size];
		}
	};

	private HomePage(Parcel source) {
		requestID = source.readInt();
		open = source.readString();
		opennum = source.readString();
		opentitle = source.readString();
		limit = source.readString();
		limitnum = source.readString();
		limittitle = source.readString();
		teacher = source.readString();
		teachernum = source.readString();
		teachertitle = source.readString();
	}

	/**
	 * Leaves requestID at 0 and every string null until the setters are called.
	 */
	public HomePage() {

	}
}
