/*
 * Converts org.json arrays and objects into plain List<Map<String,Object>> and Map<String,Object>
 * values, and reads single string fields. The String overloads parse the text first, then delegate
 * to the JSONArray and JSONObject overloads, so every path ends in getMap. Errors never propagate:
 * each method prints the stack trace, or stays silent, and returns null or a partial result. Only
 * the top level is converted, so nested objects and arrays stay org.json instances inside the
 * maps.
 */
package com.talrilia.mobile.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的描述：处理JSON的工具类
 */
public class JSONUtils {
	/**
	 * Org.Json 对List,Map的解析
	 * getList(String jsonStr)取到的是个list：List<Map<String,Object>>
	 * getList(JSONArray jsonArr) 返回List<Map<String,Object>>
	 * getList(JSONObject jsonObj,String key) 返回List<Map<String,Object>>
	 * 
	 * getMap(String jsonStr)取到的是个map：Map<String,Object> 
	 * getMap(JSONObject jsonObj)as above
	 * 
	 * getValue(String jsonStr ,String key):返回obj.getString()
	 * getValue(JSONObject obj,String key)as above
	 */

	public static List<Map<String, Object>> getList(String jsonStr) {
		List<Map<String, Object>> retList = null;
		try {
			// A parse failure or null text yields null, not an empty list.
			JSONArray jsonArr = new JSONArray(jsonStr);
			retList = getList(jsonArr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retList;
	}

	public static List<Map<String, Object>> getList(JSONArray jsonArr) {
		List<Map<String, Object>> retList = null;
		try {
			retList = new ArrayList<Map<String, Object>>();
			// Each element must be a JSON object; a single number, string or nested array makes
			// getJSONObject throw.
			for (int ii = 0; ii < jsonArr.length(); ii++) {
				JSONObject jsonObject = jsonArr.getJSONObject(ii);
				retList.add(getMap(jsonObject));
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
			// An unconvertible element discards the whole list rather than returning the elements
			// read so far.
			retList = null;
		}
		return retList;
	}
	
	public static List<Map<String, Object>> getListPart(JSONArray jsonArr,int group) {
		List<Map<String, Object>> retList = null;
		try {
			retList = new ArrayList<Map<String, Object>>();
			jsonArr.length();
			// The loop reads indices 0 to 4 whatever group and the array length are. For a
			// three-element array, index 3 throws and the three maps already added are returned.
			int tmpLength = 5;
			for (int ii = 0; ii < tmpLength; ii++) {
				JSONObject jsonObject = jsonArr.getJSONObject(ii);
				retList.add(getMap(jsonObject));
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retList;
	}

	/**
	 * A missing key or a non-array value under key returns null.
	 */
	public static List<Map<String, Object>> getList(JSONObject jsonObj,String key){
		List<Map<String, Object>> retList = null;
		try {
			retList = getList(jsonObj.getJSONArray(key));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retList;
	}
	
	public static List<Map<String, Object>> getListPart(JSONObject jsonObj,String key,int group){
		List<Map<String, Object>> retList = null;
		try {
			// Same five-element read as the JSONArray version, applied to the array under key.
			retList = getListPart(jsonObj.getJSONArray(key),group);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retList;
	}
	
	/**
	 * Invalid or null text returns null.
	 */
	public static Map<String, Object> getMap(String jsonStr) {
		Map<String, Object> retMap = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			retMap = getMap(jsonObj);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retMap;
	}

	public static Map<String, Object> getMap(JSONObject jsonObj) {
		Map<String, Object> retMap = null;
		try {
			@SuppressWarnings("rawtypes")
			Iterator it = jsonObj.keys();
			retMap = new HashMap<String, Object>();
			while (it.hasNext()) {
				String key = (String) it.next();
				// Values are stored exactly as org.json holds them: nested JSONObject or
				// JSONArray, Number, Boolean, String or JSONObject.NULL.
				Object value = jsonObj.get(key);
				retMap.put(key, value);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failure while iterating discards the partly filled map.
			retMap = null;
		}
		return retMap;
	}
	
	public static String getValue(String jsonObj ,String key){
		String value = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonObj);
			// getString throws JSONException for a missing key, so that case returns null after
			// printing the trace.
			value = jsonObject.getString(key);		
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static String getValue(JSONObject jsonObj, String key){
		// The has check means a missing key returns null quietly without going through an
		// exception.
		if(jsonObj != null && jsonObj.has(key)){
			try {
				return jsonObj.getString(key);
			} catch (JSONException e) {
				// no handler
			}
		}
		return null;
	}
	
	public static String getValue(JSONArray jArray, int index){
		// isNull is true both for an index outside the array and for a JSON null, so neither
		// reaches getString.
		if(jArray != null && (!jArray.isNull(index))){
			try {
				return jArray.getString(index);
			} catch (JSONException e) {
				// no handler
			}
		}
		return null;
	}
	
}
