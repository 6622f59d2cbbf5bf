/*
 * Parses comment JSON responses into CommentList entries for the comment screen. getNewNewsList
 * and getHotList read the same structure: an object under key1 that holds an array under key2 and
 * a comment count. Each array element becomes an entry with a formatted time, a fallback user name
 * and a tag of 2 or 1. parseNewsCommentCount reads only the count string. No state is shared
 * between calls.
 */
package com.talrilia.mobile.news;

import com.talrilia.mobile.news.entity.CommentList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPullHandler {
	private int requestID = 0;
	private static String key1 = "revdata";
	private static String key2 = "articledata";
	private static String key3 = "top5articledata";
	private static String keyName ="commentcount";
	private String[] keyNames = { "username", "content", "posttime", "id",
			"userid", "parentid", "postip", "poststr", "praisecount", "logo" };

	/**
	 * With key2 null the count is read from the root object, otherwise from the nested object
	 * named key2. The result is "0" when key is not "commentcount" or the object is empty, and
	 * null when the text is not valid JSON or the value is missing.
	 */
	public String parseNewsCommentCount(String strUrlData, String key,
			String key2) {
		String CommentCount = "0";
		JSONObject jAdvert = null;
		try {
			if (key2 == null) {
				jAdvert = new JSONObject(strUrlData);
			} else {
				jAdvert = new JSONObject(strUrlData).getJSONObject(key2);
			}
			for (int i = 0; i < jAdvert.length(); i++) {
				if (key.equals("commentcount")) {
					CommentCount = jAdvert.getString(key);
				}
			}
			return CommentCount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Any parse failure, including a single missing field in any element, is logged and ends
	 * parsing. The returned list holds the entries built before the failure, so it may be empty
	 * but is never null.
	 */
	public static ArrayList<CommentList> getNewNewsList(String strUrlData,
			String[] strKey, String key1, String key2) {
		ArrayList<CommentList> newsList = new ArrayList<CommentList>();
		try {
			JSONObject jObjRoot = new JSONObject(strUrlData);
			jObjRoot = jObjRoot.getJSONObject(key1);
			JSONArray jArrData = jObjRoot.getJSONArray(key2);
			// The total comment count is read once and copied into every entry.
			String commentCount=jObjRoot.getString(keyName);
			// posttime is taken as milliseconds since the epoch and formatted in the default time
			// zone as month, day, hour and minute, so the year is dropped.
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");

			for (int i = 0; i < jArrData.length(); i++) {
				JSONObject jResult = jArrData.getJSONObject(i);
				CommentList temNews = new CommentList();
				long id = jResult.getLong("id");
				long praisecount = jResult.getLong("praisecount");
				String poststr = jResult.getString("poststr");
				String postip = jResult.getString("postip");
				String username = jResult.getString("username");
				long posttime = jResult.getLong("posttime");
				String content = jResult.getString("content");
				String logo = jResult.getString("logo");
				String userid = jResult.getString("userid");
				int isPraise = jResult.getInt("ispraise");
				long parentId = jResult.getLong("parentid");
				String parentName = jResult.getString("parentusername");
				if (username == null || username.length() == 0) {
					username = "和讯网友";
					username+= "(";
					username += postip;
					username+= ")";
					
				}
				Date resultdate = new Date(posttime);
				String dateStr=format.format(resultdate);
				temNews.setPostTime(dateStr);
				temNews.setUserName(username);
				temNews.setCommentId(id + "");
				temNews.setPraiseCount(praisecount + "");
				temNews.setContent((content));
				temNews.setHot(false);
				temNews.setUserId(userid);
				temNews.setLogo(logo);
				// Tag 2 marks a new-comment entry; the adapter treats any positive tag as a full
				// comment row.
				temNews.setTag(2);
				temNews.setIsPraise(isPraise);
				temNews.setParentId(parentId);
				temNews.setParentUserName(parentName);
				temNews.setCommentCount(commentCount);
				newsList.add(temNews);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	public static ArrayList<CommentList> getHotList(String strUrlData,
			String[] strKey, String key1, String key2) {
		ArrayList<CommentList> newsList = new ArrayList<CommentList>();
		try {
			JSONObject jObjRoot = new JSONObject(strUrlData);
			jObjRoot = jObjRoot.getJSONObject(key1);
			JSONArray jArrData = null;
			try {
				// Unlike getNewNewsList, a missing hot array returns null rather than an empty
				// list, so callers have to handle both cases.
				jArrData = jObjRoot.getJSONArray(key2);
			} catch (Exception e) {
				e.printStackTrace();

				return null;
				
			}
			String commentCount=jObjRoot.getString(keyName);
			
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");

			for (int i = 0; i < jArrData.length(); i++) {
				JSONObject jResult = jArrData.getJSONObject(i);
				CommentList temNews = new CommentList();
				long id = jResult.getLong("id");
				String userid = jResult.getString("userid");
				long praisecount = jResult.getLong("praisecount");
				String poststr = jResult.getString("poststr");
				String postip = jResult.getString("postip");
				String username = jResult.getString("username");
				long posttime = jResult.getLong("posttime");
				String content = jResult.getString("content");
				String logo = jResult.getString("logo");
				int isPraise = jResult.getInt("ispraise");
				long parentId = jResult.getLong("parentid");
				String parentName = jResult.getString("parentusername");
				if (username == null || username.length() == 0) {
					username = "和讯网友";
					username+= "(";
					username += postip;
					username+= ")";
					
					
					
				}
				
					
				Date resultdate = new Date(posttime);
				String dateStr=format.format(resultdate);
				temNews.setPostTime(dateStr);
				temNews.setUserName(username);
				temNews.setCommentId(id + "");
				temNews.setPraiseCount(String.valueOf(praisecount));
				temNews.setContent(content);
				temNews.setHot(false);
				temNews.setUserId(userid);
				temNews.setLogo(logo);
				// Tag 1 marks hot entries, which keeps them distinguishable from tag 2 new entries
				// within the same adapter list.
				temNews.setTag(1);
				temNews.setIsPraise(isPraise);
				temNews.setParentId(parentId);
				temNews.setParentUserName(parentName);
				temNews.setCommentCount(commentCount);
				newsList.add(temNews);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}

	/**
	 * Treats null, the empty string and the literal text null in any letter case as absent; "NULL"
	 * returns true, while a single space returns false.
	 */
	public static boolean isNull(String obj) {
		if (obj == null) {
			return true;
		} else if (obj.length() == 0 || "null".equalsIgnoreCase(obj))
			return true;
		return false;
	}
}
