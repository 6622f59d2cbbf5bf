/*
 * Turns branch XML into a three-level tree. Each security element becomes a SecurityList, each
 * area inside it a SecurityZone, and each dept inside that a SecurityInfo. A single pull loop does
 * the work, with two flags tracking whether a security or an area element is open. A group or zone
 * is attached to its parent only at its matching end tag. Instance fields hold the objects being
 * built and the id counter, so this state carries over when one handler parses twice.
 */
package com.talrilia.mobile.security;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 证券营业部数据的解析
 * 
 */
public class SecurityPullHandler {

	private ArrayList<SecurityList> securityList;

	private SecurityList security;

	private SecurityZone securityZone;

	private SecurityInfo securityInfo;

	private String kStartElementName = "root";

	private String kEntryElementName = "security";

	private String kAreaElementName = "area";

	private String kDeptElementName = "dept";

	private Boolean startEntryElementFlag = false;

	private Boolean startAreaElementNameFlag = false;
	
	/**
	 * Counts across the whole document: three depts in one area and two in the next get ids 0 to
	 * 4. The counter is not reset between parse calls.
	 */
	private int sid=0;

	public ArrayList<SecurityList> parse(InputStream inStream) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(inStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && done != true) {
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created only on START_DOCUMENT. If setup fails before this,
					// parse returns the field's earlier value, which is null for a new handler.
					securityList = new ArrayList<SecurityList>();
					break;
				case XmlPullParser.END_TAG:
					name = xmlPullParser.getName();
					// Requiring the flag ignores a closing tag that has no open group.
					if (name.equalsIgnoreCase(kEntryElementName) && startEntryElementFlag) {
						securityList.add(security);
						startEntryElementFlag = false;
					}else if(name.equalsIgnoreCase(kAreaElementName) && startAreaElementNameFlag){
						security.addSecurityZone(securityZone);
						startAreaElementNameFlag = false;
					}
					break;
				case XmlPullParser.START_TAG:
					name = xmlPullParser.getName();
					if (name.equalsIgnoreCase(kStartElementName)) {
						// 根节点无需处理
					} else if (name.equalsIgnoreCase(kEntryElementName)) {
						security = new SecurityList();
						security.setSecurityName(xmlPullParser.getAttributeValue(null, "name"));
						security.setSecurityPY(xmlPullParser.getAttributeValue(null, "short"));
						startEntryElementFlag = true;
					}else if(startEntryElementFlag && !startAreaElementNameFlag && name.equalsIgnoreCase(kAreaElementName)) {
						securityZone = new SecurityZone();
						securityZone.setSecurityZoneName(xmlPullParser.getAttributeValue(null, "name"));
						securityZone.setSecurityZonePY(xmlPullParser.getAttributeValue(null, "short"));
						startAreaElementNameFlag = true;
					}else if(startAreaElementNameFlag && name.equalsIgnoreCase(kDeptElementName)) {
						securityInfo = new SecurityInfo();
						securityInfo.setSecurity(security.getSecurityName());
						securityInfo.setSecurityId(sid);
						securityInfo.setSecurityName(xmlPullParser.getAttributeValue(null, "name"));
						securityInfo.setSecurityPY(xmlPullParser.getAttributeValue(null, "short"));
						securityInfo.setSecurityPhone(xmlPullParser.getAttributeValue(null, "tel"));
						sid++;
						securityZone.addSecurityInfo(securityInfo);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
			// Set only when the loop ends without an exception. Any exception is swallowed, the
			// flag stays unchanged, and the partly built list is returned.
			SecurityManagerUtils.isHavingSecurity = true;
		} catch (Exception e) {
		}
		return securityList;
	}

}
