/*
 * Parses a registration reply in XML into User objects, one per UserInfo element, in a single pass
 * of a pull parser. The userid, usertoken, state and msg child tags fill the open User, and the
 * UserInfo end tag adds it to the list.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 注册的解析器
 */
public class RegisterContext {
	private static final String USERINFO = "UserInfo";
	private static final String USERID = "userid";
	private static final String USERTOKEN = "usertoken";
	private static final String STATUS = "state";
	private static final String MSG = "msg";
	/**
	 * Returns null if setup fails before START_DOCUMENT, otherwise the users completed so far.
	 * Example: <UserInfo><userid>7</userid><state>1</state></UserInfo> gives one User with userid
	 * "7" and state 1.
	 */
	public static ArrayList<User> parse(String xmlStr){
		StringReader reader = null;
		ArrayList<User> coperationList = null;
		User dataContext = null;
		try {
			reader = new StringReader(xmlStr);
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(reader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
			    String tag = null;
			    switch (eventType) {
			        case XmlPullParser.START_DOCUMENT:
			        	coperationList = new ArrayList<User>();
			            break;
			        case XmlPullParser.START_TAG:
			            tag = xmlPullParser.getName();
			            if (USERINFO.equals(tag)) {
			                dataContext = new User();
			            } else if (USERID.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setUserid(xmlPullParser.nextText());
			            	} 
			            } else if (USERTOKEN.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setUsertoken(xmlPullParser.nextText());
			            	} 
			            } else if (STATUS.equals(tag)) {
			            	if (dataContext != null) {
			            		 // A state text that is not a plain integer, including one padded
			            		 // with whitespace, makes parseInt throw. That ends parsing and
			            		 // drops the open User.
			            		 dataContext.setState(Integer.parseInt(xmlPullParser.nextText()));
			            	} 
			            }else if (MSG.equals(tag)) {
			            	if (dataContext != null) {
			            		 dataContext.setMsg(xmlPullParser.nextText());
			            	} 
			            }
			            break;
			        case XmlPullParser.END_TAG:
			            tag = xmlPullParser.getName();
			            // The open User is cleared after being added, so child tags outside a
			            // UserInfo element are ignored.
			            if (USERINFO.equals(tag) && coperationList != null) {
			            	coperationList.add(dataContext);
			            	dataContext = null;
			            }
			            break;
			        default:
			            break;
			    }
			    eventType = xmlPullParser.next();
			}
		}catch (Exception e) {
		}finally{
			if (reader != null){
				reader.close();
			}
		}
		return coperationList;
	}
}
