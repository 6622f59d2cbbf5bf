/*
 * Parses an XML string into NoticeContentDataContext objects, one per notice element, reading each
 * notice's title, content and time children with an XmlPullParser. getNoticeContentList takes the
 * XML from the first element of a list, which must be an XmlDataContext, and passes it to parse.
 * parse walks events until END_DOCUMENT or the closing doc tag and adds each notice when its end
 * tag arrives.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析xml工具类
 * 
 */
public class NoticeContentDataContextParseUtil {

	/*
	 * 根节点
	 */
	private static final String rootElementName = "doc";
	/*
	 * 节点
	 */
	private final static String itemElementName = "notice";

	private static final String titleElementName = "title";
	private static final String timeElementName = "time";
	private static final String contentElementName = "content";

	/**
	 * 从list的第一个元素中取xml并解析出公告内容列表
	 * 
	 * @param list
	 * @return 公告内容列表，无xml时为null
	 */
	public static ArrayList<NoticeContentDataContext> getNoticeContentList(ArrayList<?> list) {
		ArrayList<NoticeContentDataContext> outList = null;
		// An empty list throws IndexOutOfBoundsException from get(0). A null first element, or xml
		// that CommonUtils.isNull accepts, makes the method return null.
		XmlDataContext context = (XmlDataContext) list.get(0);
		if (context != null && !CommonUtils.isNull(context.getXml())) {
			outList = parse(context.getXml());
		}
		return outList;
	}

	/**
	 * 解析
	 * 
	 * @param xmlString
	 * @return 公告内容列表
	 */
	public static ArrayList<NoticeContentDataContext> parse(String xmlString) {
		ArrayList<NoticeContentDataContext> list = null;
		StringReader sr = null;
		try {
			sr = new StringReader(xmlString);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();// 初始化XmlPullParser对象
			XmlPullParser  xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(sr);
			NoticeContentDataContext context = null;
			//表示XML文档的结束
			boolean done = false;
			boolean flag = false;//是否处于notice节点内
			//获得当前解析事件
			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT){
				if (done){
					break;
				}
				switch (event){
	                case XmlPullParser.START_DOCUMENT:
	                	//初始化ArrayList
	                	list = new ArrayList<NoticeContentDataContext>();
	                	break;
	                    
	                  //开始元素事件 
	                case XmlPullParser.START_TAG:
	                	String name = xmlPullParser.getName();
	                	// Tag names match case-insensitively. A notice start tag creates the
	                	// context and turns on reading of child tags until the matching end tag.
	                	if (name.equalsIgnoreCase(itemElementName)) {
	                		context = new NoticeContentDataContext();
						    flag = true;
						} else if (flag) {
							// 获取当前标签的值
							if (name.equalsIgnoreCase(titleElementName)) {
								context.setTitle(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(contentElementName)) {
								context.setContent(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(timeElementName)) {
								context.setTime(xmlPullParser.nextText().trim());
							} 
						}
					break;
	                    
	                //结束元素事件
	                case XmlPullParser.END_TAG:                		    
                		String name1 = xmlPullParser.getName();
                		// For example, <doc><notice><title>A</title></notice></doc> yields one
                		// context titled A, while title, content or time tags outside a notice are
                		// skipped.
                		if (name1.equalsIgnoreCase(itemElementName) && flag) {
							list.add(context);
							context = null;
							flag = false;
						} else if (name1.equalsIgnoreCase(rootElementName) && !done) {
							done = true;
						}
						break;
	        	}
	                event = xmlPullParser.next();
	            }
			
		} catch (Exception e) {
			// Errors are not printed here: the notices collected so far are returned, or null if
			// START_DOCUMENT never arrived, and finally still closes the reader.
			return list;
		} finally {
			if (null != sr) {
				sr.close();
			}
		}
		//返回
		return list;
	}
}
