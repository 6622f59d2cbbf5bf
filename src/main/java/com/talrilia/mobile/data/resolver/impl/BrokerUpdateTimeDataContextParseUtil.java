/*
 * Reads update times from each XmlDataContext in the list. Every item element becomes a Broker
 * that carries only its trade type and update time.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.util.Xml;

import com.talrilia.mobile.data.entity.Broker;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * 券商数据更新时间解析：XML 中每个 item 元素给出一种交易类型（type）的数据更新时间（time）。
 */
public class BrokerUpdateTimeDataContextParseUtil {

	public static ArrayList<Broker> getBrokerList(ArrayList<?> dataList) {
		ArrayList<Broker> list = new ArrayList<Broker>();
		if (dataList == null) {
			return list;
		}
		for (Object o : dataList) {
			// Entries that are not XmlDataContext, or that have null XML, are passed over.
			if (!(o instanceof XmlDataContext) || ((XmlDataContext) o).getXml() == null) {
				continue;
			}
			// Each document is parsed in its own try block, so a failure in one still lets the
			// later ones be read. Items read before the failure stay in the list.
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(((XmlDataContext) o).getXml()));
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
						Broker b = new Broker();
						// A missing attribute comes back as null and is stored as null.
						b.setTradeType(parser.getAttributeValue(null, "type"));
						b.setUpdateTime(parser.getAttributeValue(null, "time"));
						list.add(b);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
