package com.talrilia.mobile.data.resolver.impl;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the strategy server's xml replies: each "result" element is one entry, and each child
 * element's text goes to the entry's setter of the same name (tag "strategy_id" to
 * setStrategy_id). Elements outside a "result" (record_count, status_code ...) are handed to every
 * entry that has a setter for them. Text that is not xml gives no entries (an empty list or null).
 */
class ResultXmlParser {

	static final String RESULT = "result";

	static <T> ArrayList<T> parse(String xmlStr, Class<T> entryClass) {
		// Stays null until the START_DOCUMENT event, so a null or unreadable input returns null
		// rather than an empty list.
		ArrayList<T> list = null;
		// Values read outside any "result". A repeated tag keeps its last value.
		HashMap<String, String> shared = new HashMap<String, String>();
		StringReader sr = null;
		try {
			sr = new StringReader(xmlStr);
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(sr);
			T item = null;
			// Depth of the open "result": only its direct children become fields, and deeper
			// elements are skipped.
			int depth = 0;
			String current = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					list = new ArrayList<T>();
				} else if (eventType == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					current = null;
					if (RESULT.equals(tagName)) {
						// Needs a public no-argument constructor. Any failure here ends the parse.
						item = entryClass.newInstance();
						// nextText throws if a direct child holds elements, and that ends the
						// parse with the entries finished so far.
						depth = parser.getDepth();
					} else if (item != null && parser.getDepth() == depth + 1) {
						set(item, tagName, parser.nextText());
					} else if (item == null) {
						current = tagName;
					}
				} else if (eventType == XmlPullParser.TEXT && current != null && parser.getText().trim().length() > 0) {
					shared.put(current, parser.getText().trim());
				} else if (eventType == XmlPullParser.END_TAG) {
					current = null;
					if (RESULT.equals(parser.getName()) && item != null) {
						list.add(item);
						item = null;
					}
				}
				eventType = parser.next();
			}
			// Runs after all results are read, so a shared value reaches every entry and
			// overwrites a same-named field read inside a result.
			for (T entry : list) {
				for (String name : shared.keySet()) {
					set(entry, name, shared.get(name));
				}
			}
		} catch (Exception e) {
			// 非xml或解析失败: the entries read so far
		} finally {
			if (sr != null) {
				sr.close();
			}
		}
		// After a parse error, the finished entries come back without the shared values.
		return list;
	}

	private static void set(Object item, String tagName, String value) {
		// Only the first letter is raised: tag "strategy_id" becomes setStrategy_id.
		String setter = "set" + Character.toUpperCase(tagName.charAt(0)) + tagName.substring(1);
		try {
			// Matches only public setters taking one String, so a setter such as setState(int) is
			// never called.
			Method method = item.getClass().getMethod(setter, String.class);
			method.invoke(item, value);
		} catch (NoSuchMethodException e) {
			// a field the entry does not keep
		} catch (Exception e) {
		}
	}
}
