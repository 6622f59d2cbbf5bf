/*
 * Static holder for the parsed branch tree and the user's saved branch list. pullXml must run
 * first. It parses XML text read from TradeTool, or the bundled raw security resource when that
 * text is null or empty, and then reloads the saved list. getSecurityZoneList must be called
 * before getSecurityInfoList, because the first stores the chosen group index in tempSecurityIndex
 * and the second reads it. The saved list lives in mySecurityInfo and is written back as one
 * preferences string by setMySecurityToSharedPreferences.
 */
package com.talrilia.mobile.security;

import android.content.Context;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.data.entity.TradeTool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class SecurityManagerUtils {

	public static ArrayList<SecurityList> securityList = new ArrayList<SecurityList>();// 每一个营业部信息列表
	public static int tempSecurityIndex;
	// 是否存在营业部列表
	public static boolean isHavingSecurity = false;
	public static ArrayList<SecurityInfo> mySecurityInfo = new ArrayList<SecurityInfo>();

	public static void pullXml(Context context) {
		SecurityPullHandler dh = new SecurityPullHandler();
		// The stored value is the XML document itself, not a path, so it is wrapped directly in a
		// byte stream.
		String tradewebId = TradeTool.readTradeBroker(context, 3 + "");
		InputStream inStream = null;
		try {
			if(tradewebId!=null&&!"".equals(tradewebId)) {
				inStream = new ByteArrayInputStream(tradewebId.getBytes());
			}
		}catch(Exception e) {
			
		}
		// 没有可用的数据时使用内置的营业部列表
		if(tradewebId!=null&&inStream!=null) {
				try {
					securityList = dh.parse(inStream);
				}catch(Exception e) {
					securityList.clear();
					// The fallback reuses the same handler, so its id counter continues from where
					// the failed parse stopped.
					securityList = dh.parse(context.getResources().openRawResource(R.raw.security));
				}
			}else {
				securityList = dh.parse(context.getResources().openRawResource(R.raw.security));
			}

		// Runs after either parse branch, so mySecurityInfo is reloaded from preferences on every
		// pullXml call.
		getMySecurityFromSharedPreferences();
	}

	/**
	 * 得到证券省分信息
	 *
	 */
	public static ArrayList<SecurityZone> getSecurityZoneList(int securityIndex) {
		tempSecurityIndex = securityIndex;
		return securityList.get(securityIndex).getSecurityZoneList();
	}

	/**
	 * 得到证券地区信息
	 *
	 */
	public static ArrayList<SecurityInfo> getSecurityInfoList(int securityZoneIndex) {
		// Uses the group picked by the last getSecurityZoneList call; before any such call, the
		// default 0 selects the first group. An index out of range throws
		// IndexOutOfBoundsException.
		return securityList.get(tempSecurityIndex).getSecurityZoneList().get(securityZoneIndex).getSecurityInfoList();
	}

	/**
	 * 从本地获得我的证券列表数据
	 * 
	 */
	private static void getMySecurityFromSharedPreferences() {
		mySecurityInfo.clear();
		SharedPreferencesManager sp = new SharedPreferencesManager();
		sp.readSharedPreferences("mysecurity_info");
		// The saved format is entries joined by ";", each written as "group,name,phone,id"; for
		// example, "A,B,123,5" restores id 5. A comma inside a value shifts the fields. An entry
		// with fewer than three fields throws here, and a missing or unparsable id stays 0.
		if (!"".equals(sp.getMySecurity())) {
			String[] strMySecurityInfo = sp.getMySecurity().split(";");
			for (String item : strMySecurityInfo) {
				SecurityInfo temp = new SecurityInfo();
				String[] temps = item.split(",");
				temp.setSecurity(temps[0]);
				temp.setSecurityName(temps[1]);
				temp.setSecurityPhone(temps[2]);
				if (temps.length>3&&temps[3]!=null) {
					int id=0;
					try{
						id=Integer.parseInt(temps[3]);
					}catch(Exception e){
					}
					temp.setSecurityId(id);
				}
				mySecurityInfo.add(temp);
			}
		}
	}

	/**
	 * 把我的证券列表添加到本地
	 * 
	 */
	public static void setMySecurityToSharedPreferences() {
		int num = mySecurityInfo.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < num; i++) {
			sb.append(mySecurityInfo.get(i).getSecurity()).append(",")
					.append(mySecurityInfo.get(i).getSecurityName()).append(
							",").append(mySecurityInfo.get(i).getSecurityPhone()).append(",").append(mySecurityInfo.get(i).getSecurityId());
			// The separator goes only between entries, so there is no trailing ";". An empty list
			// saves the empty string, which reads back as no entries.
			if (i != (num - 1)) {
				sb.append(";");
			}
		}
		SharedPreferencesManager sp = new SharedPreferencesManager();
		sp.setMySecurity(sb.toString().trim());
		sp.writeSharedPreferences("mysecurity_info");
	}

	/**
	 * 判断是否存在我的营业部列表中
	 * 
	 */
	public static boolean isInMySecurityInfo(int sId) {
		int mySecurityInfoLength;
		if (mySecurityInfo == null || mySecurityInfo.size() == 0) {
			return false;
		}
		boolean isHaving = false;
		mySecurityInfoLength = mySecurityInfo.size();
		
		for (int i = 0; i < mySecurityInfoLength; i++) {
			// A linear scan that compares ids only, so names and phones are ignored.
			if (mySecurityInfo.get(i).getSecurityId() == sId) {
				isHaving = true;
				break;
			}
		}
		return isHaving;

	}

	/**
	 * 增加自己的证券营业部
	 * 
	 */
	public static void setMySecurityInfo(SecurityInfo securityInfo) {
		// Changes memory only; setMySecurityToSharedPreferences must be called to persist. There
		// is no duplicate check, but isInMySecurityInfo can test one first.
		mySecurityInfo.add(securityInfo);
	}

	/**
	 * 删除我的证券营业部
	 * 
	 */
	public static void delMySecurityInfo(int position) {
		// position is the list index, and an index out of range throws. Like adding, this changes
		// memory only.
		mySecurityInfo.remove(position);
	}

	
}
