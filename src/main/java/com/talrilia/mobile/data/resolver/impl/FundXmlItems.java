package com.talrilia.mobile.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the fund F10 xml replies: each "data" element is one item, and each of its child elements
 * a field (tag name to text). Returns the items read before an error.
 */
final class FundXmlItems {

	private FundXmlItems() {
	}

	/** The xml text of a reply, null when there is none. */
	static String xmlOf(ArrayList<?> dataContextArray) {
		// Only the first element counts. Anything else there gives null, which parse turns into an
		// empty list.
		if (dataContextArray == null || dataContextArray.isEmpty() || !(dataContextArray.get(0) instanceof XmlDataContext)) {
			return null;
		}
		return ((XmlDataContext) dataContextArray.get(0)).getXml();
	}

	static List<Map<String, String>> parse(String xml) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		if (xml == null || xml.length() == 0) {
			return items;
		}
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(xml));
			Map<String, String> item = null;
			// depth is the level of the open data element, so only its direct children become
			// fields; deeper tags are skipped.
			int depth = 0;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if ("data".equals(parser.getName())) {
						item = new HashMap<String, String>();
						depth = parser.getDepth();
					} else if (item != null && parser.getDepth() == depth + 1) {
						// nextText moves to the child's end tag. A child that holds elements makes
						// it throw, which ends the parse. A repeated tag keeps its last value.
						item.put(parser.getName().toLowerCase(), parser.nextText().trim());
					}
				} else if (event == XmlPullParser.END_TAG && "data".equals(parser.getName()) && item != null) {
					// An item is added only at its end tag, so one cut short by an error is
					// dropped.
					items.add(item);
					item = null;
				}
			}
		} catch (Exception e) {
			// Errors are printed, and the items completed so far are returned.
			e.printStackTrace();
		}
		return items;
	}
}
