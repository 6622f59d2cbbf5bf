/*
 * Builds GET queries that add, remove or fetch followed courses, choosing the parameters by
 * request id. Each constructor fills a different subset of fields, and getRequestData reads only
 * the ones its command needs. Any other id gives an empty string. The two fetch commands take the
 * user id from the shared Utility.userinfo at call time, not from the userid field.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 课程关注
 */
public class KeChengManagerPackage extends DataPackage {

	private static final String GROUP = "type";
	private static final String PAGEINDEX = "pageindex";
	private static final String PAGESIZE = "pagesize";
	private static final String USER_ID = "userid";
	private static final String DAY ="day";

	private static final String USER_NAME = "username";
	private static final String CLASS_ID = "classid";
	private String userid;
	private String username;
	private String classid;
	private String day;
	private String group;
	private int pageindex;
	private int pagesize;
	/**
	 * Leaves userid, username and classid null, so an add or delete query built from this object
	 * would carry the text null.
	 */
	public KeChengManagerPackage(int requestID) {
		this(requestID, null, null, null);
	}
	public KeChengManagerPackage(int requestID, String userid, String classid) {
		this(requestID, userid, null, classid);
	}

	public KeChengManagerPackage(int requestID, String userid, String username,
			String classid) {
		this.requestID = requestID;
		this.userid = userid;
		this.username = username;
		this.classid = classid;
	}

	public KeChengManagerPackage(int requestID, String userid, int pageindex,
			int pagesize) {
		this.requestID = requestID;
		this.userid = userid;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
	}

	/**
	 * Putting day first gives a (String, int, String) signature, which keeps this constructor
	 * apart from the (int, String, String) one above.
	 */
	public KeChengManagerPackage(String day,int requestID, String userid) {
	this.requestID = requestID;
	this.userid = userid;
	this.day = day;
}
	public KeChengManagerPackage(String day,int requestID, String userid,String group) {
		this.requestID = requestID;
		this.userid = userid;
		this.day = day;
		this.group = group;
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
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestData() {
		StringBuilder buffer = new StringBuilder();
		// Add sends all three values, e.g. userid=1&username=a&classid=9. Delete sends only userid
		// and classid.
		if (requestID == R.string.COMMAND_PX_KC_ADD) {
			buffer.append(USER_ID).append("=").append(userid).append("&")
					.append(USER_NAME).append("=").append(username).append("&")
					.append(CLASS_ID).append("=").append(classid);
		} else if (requestID == R.string.COMMAND_PX_KC_DEL) {
			buffer.append(USER_ID).append("=").append(userid).append("&")
					.append(CLASS_ID).append("=").append(classid);
		} else if (requestID == R.string.COMMAND_PX_KC_GET) {
			// With no userinfo, or a null or zero id, the query stays empty. The id goes through
			// Long.parseLong, so leading zeros are dropped ("007" is sent as 7), and a non-numeric
			// id throws NumberFormatException out of this method.
			if (Utility.userinfo != null) {
				String userid_str = Utility.userinfo.getUserid();
				if (userid_str == null) {
					userid_str = "0";
				}
				long useridlong = Long.parseLong(userid_str);
				if (useridlong != 0) {
					buffer.append(USER_ID).append("=").append(useridlong)
							.append("&").append(DAY).append("=").append(day);
				}
			}
		}else if(requestID == R.string.COMMAND_PX_KC_GET_ALL){
			if(Utility.userinfo != null){
				String userid_str = Utility.userinfo.getUserid();
				if (userid_str == null) {
					userid_str = "0";
				}
				long useridlong = Long.parseLong(userid_str);
				if (useridlong != 0) {
					// Same as the single-day fetch plus type=group, e.g. userid=5&day=d&type=g. A
					// null group is sent as the text null.
					buffer.append(USER_ID).append("=").append(useridlong).append("&").append(DAY).append("=").append(day).append("&").append(GROUP).append("=").append(group);
				}
			}
		}
		return buffer.toString();
	}

}
