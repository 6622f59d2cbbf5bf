/*
 * Handles the training discovery screen's replies: teacher lists, course search, follow actions
 * and user info. The first element of each reply becomes a string and must pass checkValid, a
 * check per request for a marker key or value, before the matching parser builds what the activity
 * shows. The parsers return null for malformed JSON, and null or empty teacher results are not
 * passed on. An empty search result still reaches setSearchKc. The progress dialog is closed after
 * each reply except the user-info one.
 */
package com.talrilia.mobile.event.impl;

import android.util.Pair;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.PXFaXianActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PXFaXianEventImpl {
	/**
	 * Taken from the view map on the first reply and kept for later ones.
	 */
	private PXFaXianActivity activity;

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {

		if (activity == null) {
			activity = (PXFaXianActivity) viewHashMap.get("activity");
		}

		if (!CommonUtils.isEmpty(dataList)) {
			final String response = String.valueOf(dataList.get(0));
			// A reply that fails checkValid, e.g. the text "null", is dropped, and only the dialog
			// handling below still runs.
			if (checkValid(requestID, response)) {
				if (requestID == R.string.COMMAND_PX_GET_ALL_TEACHER) {
					List<Pair<String, List<Map<String, Object>>>> ret = parseAllTeacherRes(response);
					if (ret != null && ret.size() > 0) {
						activity.setAllTeacher(ret);
					}
				} else if (requestID == R.string.COMMAND_PX_GET_NEW_TEACHER) {
					List<Map<String, Object>> ret = parseNewAndHotTeacherRes(
							"newteacher", response);
					if (ret != null && ret.size() > 0) {
						activity.setNewTeachers(ret);
					}
				} else if (requestID == R.string.COMMAND_PX_GET_HOT_TEACHER) {
					List<Map<String, Object>> ret = parseNewAndHotTeacherRes(
							"hotteacher", response);
					if (ret != null && ret.size() > 0) {
						activity.setHotTeachers(ret);
					}
				} else if (requestID == R.string.COMMAND_PX_SEARCH_KC) {
					List<Pair<String, List<Map<String, Object>>>> ret = parseSearchKcRes(response);
					if (ret != null) {
						activity.setSearchKc(ret);
					}
				} else if (requestID == R.string.COMMAND_PX_FOLLOW_TEACHER) {
					if ("1".equalsIgnoreCase(response)) {
					}
				} else if (requestID == R.string.COMMAND_PX_DISFOLLOW_TEACHER) {
					if ("1".equalsIgnoreCase(response)) {
					}
				} 
				else if(requestID == R.string.COMMAND_PXUSER){
					activity.setUserInfo(JSONUtils.getMap(response));
				}
			}
		}
		
		//用户信息请求不在此关闭对话框
		if(requestID != R.string.COMMAND_PXUSER){
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}

	/**
	 * Decides by request id whether a reply looks like the expected payload. List and search
	 * replies must contain their JSON key as a substring, follow and unfollow replies must be
	 * exactly "0" or "1", and user info must contain "logourl". A null reply, the text "null" and
	 * any unknown request id all give false. Since the test is a substring match, the key is
	 * accepted wherever it appears in the text.
	 */
	private boolean checkValid(int reqId, String response) {
		boolean ret = false;
		if (!CommonUtils.isNull(response) && !"null".equalsIgnoreCase(response)) {
			if (reqId == R.string.COMMAND_PX_GET_ALL_TEACHER) {
				ret = response.contains("allteacher");
			} else if (reqId == R.string.COMMAND_PX_GET_NEW_TEACHER) {
				ret = response.contains("newteacher");
			} else if (reqId == R.string.COMMAND_PX_GET_HOT_TEACHER) {
				ret = response.contains("hotteacher");
			} else if (reqId == R.string.COMMAND_PX_SEARCH_KC) {
				ret = response.contains("searchclass");
			} else if (reqId == R.string.COMMAND_PX_FOLLOW_TEACHER) {
				ret = ("0".equalsIgnoreCase(response) || "1"
						.equalsIgnoreCase(response));
			} else if (reqId == R.string.COMMAND_PX_DISFOLLOW_TEACHER) {
				ret = ("0".equalsIgnoreCase(response) || "1".equalsIgnoreCase(response));
			} 
			else if(reqId == R.string.COMMAND_PXUSER){
				ret = response.contains("logourl");
			}
		}
		return ret;
	}

	// 解析讲师全部
	private List<Pair<String, List<Map<String, Object>>>> parseAllTeacherRes(
			String response) {
		// Groups the "allteacher" entries by the upper-cased first letter of "initial", and the
		// TreeMap keeps the groups in ascending key order. Example: initials "wang", "li", "Lu"
		// give [("L", [li, Lu]), ("W", [wang])]. Entries without "initial", or whose value
		// CommonUtils.isNull rejects, are skipped. An empty array or one with no usable entry
		// returns null.
		List<Pair<String, List<Map<String, Object>>>> ret = null;
		JSONArray jArray = null;
		try {
			jArray = (new JSONObject(response)).getJSONArray("allteacher");
			int len = jArray.length();
			if (len> 0) {
				Map<String, List<Map<String, Object>>> allTeacher = new TreeMap<String, List<Map<String, Object>>>();
				for (int ii = 0; ii < len; ii++) {
					Map<String, Object> map = JSONUtils.getMap(jArray
							.getJSONObject(ii));
					if (map != null && map.containsKey("initial")) {
						String py = String.valueOf(map.get("initial"));
						if (!CommonUtils.isNull(py)) {
							final String key = py.substring(0, 1).toUpperCase();
							if (!allTeacher.containsKey(key)) {
								allTeacher.put(key,
										new ArrayList<Map<String, Object>>());
							}
							allTeacher.get(key).add(map);
						} 
					}
				}

				if (!allTeacher.isEmpty()) {
					ret = new ArrayList<Pair<String,List<Map<String,Object>>>>();
					Iterator<String> it = allTeacher.keySet().iterator();
                    while(it.hasNext()) {
                    	String k = it.next();
                    	ret.add(Pair.create(k, allTeacher.get(k)));
					}
				}
			}
			System.gc();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	// 解析讲师新人 热门
	private List<Map<String, Object>> parseNewAndHotTeacherRes(String key,
			String response) {
		// Returns the list stored under key ("newteacher" or "hotteacher"), or null when the reply
		// is not valid JSON.
		JSONObject jObject = null;
		List<Map<String, Object>> ret = null;
		try {
			jObject = new JSONObject(response);
			ret = JSONUtils.getList(jObject, key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 解析搜索课程
	private List<Pair<String, List<Map<String, Object>>>> parseSearchKcRes(
			String response) {
		// Reads the "open", "limit", "live" and "order" lists from the first four objects of the
		// "searchclass" array, by position. An array with fewer than four objects throws
		// JSONException, and the method then returns null.
		List<Pair<String, List<Map<String, Object>>>> ret = null;
		try {
			JSONArray jArray = (new JSONObject(response))
					.getJSONArray("searchclass");
			List<Map<String, Object>> openList = JSONUtils.getList(
					jArray.getJSONObject(0), "open");
			List<Map<String, Object>> limitList = JSONUtils.getList(
					jArray.getJSONObject(1), "limit");
			List<Map<String, Object>> liveList = JSONUtils.getList(
					jArray.getJSONObject(2), "live");
			List<Map<String, Object>> orderList = JSONUtils.getList(
					jArray.getJSONObject(3), "order");
			ret = new ArrayList<Pair<String,List<Map<String,Object>>>>();
			// Limit courses join the open-course group: they are appended to it when open courses
			// exist and otherwise form it under the same heading. Example: open [a], limit [b],
			// live [], order [c] gives [("公开课", [a, b]), ("理论课程", [c])]. All four empty gives an
			// empty list.
			if(!CommonUtils.isEmpty(openList)){
				ret.add(Pair.create("公开课", openList));
			}
			if(!CommonUtils.isEmpty(limitList)){
				if(CommonUtils.isEmpty(ret)){
					ret.add(Pair.create("公开课", limitList));
				}else{
					ret.get(0).second.addAll(limitList);
				}
			}
			if(!CommonUtils.isEmpty(liveList)){
				ret.add(Pair.create("视频直播课程", liveList));
			}
			if(!CommonUtils.isEmpty(orderList)){
				ret.add(Pair.create("理论课程", orderList));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
