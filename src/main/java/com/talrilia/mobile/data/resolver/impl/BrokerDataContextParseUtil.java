/*
 * Turns broker XML into Broker objects. The list overload joins the XML of every XmlDataContext
 * into one string and hands it to the string overload. The string overload walks that text with a
 * pull parser and builds one Broker from the attributes of each broker element.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.util.Xml;

import com.talrilia.mobile.data.entity.Broker;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * 券商列表解析：交易接口返回的 XML，每个 broker 元素一家券商
 * （id、sid、name、py、package、launch、multiapk、apksize、link、waiver、web、wxts、type 属性）。
 */
public class BrokerDataContextParseUtil {

	/** 从请求结果（XmlDataContext 列表）中解析券商 */
	public static ArrayList<Broker> getBrokerList(ArrayList<?> dataList, int type) {
		// Entries that are not XmlDataContext, or that have null XML, are skipped, so a null or
		// mixed list still yields a string, possibly an empty one.
		StringBuilder xml = new StringBuilder();
		if (dataList != null) {
			for (Object o : dataList) {
				if (o instanceof XmlDataContext && ((XmlDataContext) o).getXml() != null) {
					xml.append(((XmlDataContext) o).getXml());
				}
			}
		}
		return getBrokerList(xml.toString(), type);
	}

	/**
	 * 从 XML 文本中解析券商
	 * 
	 * @param type 平台类型（0 网页委托、2 在线委托），元素未带 type 时记入券商
	 */
	public static ArrayList<Broker> getBrokerList(String content, int type) {
		ArrayList<Broker> list = new ArrayList<Broker>();
		// Null or blank input returns an empty list without creating a parser.
		if (content == null || content.trim().length() == 0) {
			return list;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			// Every event is visited until the end of the document, but only the start tags of
			// broker elements produce an entry; all other elements are ignored.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "broker".equals(parser.getName())) {
					Broker b = new Broker();
					b.setBrokerId(parser.getAttributeValue(null, "id"));
					b.setBrokerSid(parser.getAttributeValue(null, "sid"));
					b.setBrokerName(parser.getAttributeValue(null, "name"));
					b.setBrokerPY(parser.getAttributeValue(null, "py"));
					b.setBrokerPackage(parser.getAttributeValue(null, "package"));
					b.setBrokerLaunch(parser.getAttributeValue(null, "launch"));
					b.setMultiapk(parser.getAttributeValue(null, "multiapk"));
					b.setBrokerApkSize(parser.getAttributeValue(null, "apksize"));
					b.setBrokerLink(parser.getAttributeValue(null, "link"));
					b.setBrokerWaiver(parser.getAttributeValue(null, "waiver"));
					b.setBrokerWeb(parser.getAttributeValue(null, "web"));
					b.setBrokerWxts(parser.getAttributeValue(null, "wxts"));
					// The element's own type attribute takes precedence. For example, with no type
					// attribute and a type argument of 2, the trade type becomes "2".
					String t = parser.getAttributeValue(null, "type");
					b.setTradeType(t != null ? t : String.valueOf(type));
					list.add(b);
				}
			}
		} catch (Exception e) {
			// On a parse error, the brokers read before the failure are still returned.
			e.printStackTrace();
		}
		return list;
	}
}
