/*
 * Pulls XmlData records out of a UTF-8 XML stream. Each frame, news or tougu start tag opens a new
 * record, and known child tags fill it from their text. The matching end tag appends the record to
 * the list created at document start.
 */
package com.talrilia.mobile.stock;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @description:解析xml文件
 * 
 */
public class XmlDataParseImpl implements IXmlDataParse {

	public List<XmlData> parse(InputStream is) throws Exception {
		List<XmlData> mList = null;
		XmlData record = null;
		// 得到pull解析器
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "utf-8");
		// 开始解析
		int eventType = xpp.getEventType(); // 触发第一个事件
		// 解析文档
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 初始化集合
				mList = new ArrayList<XmlData>();
				break;

			case XmlPullParser.START_TAG:

				if (xpp.getName().equals("frame")
						|| xpp.getName().equals("news")
						|| xpp.getName().equals("tougu")) {

					record = new XmlData();

				} else if (xpp.getName().equals("media")) {

					// next() moves onto the element's text; an empty element yields null text
					// here.
					xpp.next();
					record.setMedia(xpp.getText());
				} else if (xpp.getName().equals("title")) {
					xpp.next();
					record.setTitle(xpp.getText());
				} else if (xpp.getName().equals("time")) {

					xpp.next();
					record.setTime(xpp.getText());
				} else if (xpp.getName().equals("img")) {

					xpp.next();
					record.setImg(xpp.getText());
				} else if (xpp.getName().equals("id")) {
					xpp.next();
					// Non-numeric or missing id text throws NumberFormatException, which ends
					// parsing and propagates to the caller.
					record.setId(Integer.parseInt(xpp.getText()));
				}else if(xpp.getName().equals("url")){
					xpp.next();
					record.setUrl(xpp.getText());
				}
				// 这里可能是tougu内容
				else if(xpp.getName().equals("touguContent")){
					xpp.next();
					record.setTouGuContent(xpp.getText());
				}else if(xpp.getName().equals("isnews")){
					xpp.next();
					record.setIsNews(Integer.parseInt(xpp.getText()));
				}

				break;
			case XmlPullParser.END_TAG:

				
				if (xpp.getName().equals("frame")
						|| xpp.getName().equals("news")
						|| xpp.getName().equals("tougu")) {
					// Clearing the record after adding it stops later child tags from writing into
					// an entry already in the list.
					mList.add(record);
					record = null;
				}
				break;

			}
			// Advancing here also steps past the end tag of any child whose text was read above.
			eventType = xpp.next();
		}
		return mList;
	}

	/**
	 * 这个方法先不实现了
	 */
	public String serialize(List<XmlData> records) throws Exception {
		return null;
	}

}
