/*
 * Holds one push notification and builds it from the JSON text a push delivers. The two-argument
 * createIntance picks a parser by substring tests on the raw text, in the order hid, mid, url, and
 * falls back to news. The hid and mid payloads carry their fields inside an aps value that is
 * parsed again as JSON. The url payloads are read at top level, and only when a user token is
 * stored. The three-argument createIntance reads message, type and one id key, URL-decoding the
 * message, and msg holds the MSG_ code that tells callers which other fields were filled.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.content.Context;

import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushEntity  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Type codes stored in msg. 41, 81, 82 and 83 arrive as the numeric mid, 42 and 92 are chosen
	 * from the mis text, and 101 is set by the url, opinion and question paths. An entity whose
	 * type matched no branch keeps msg at the int default 0.
	 */
	public static final int MSG_NEWS = 41;
	public static final int MSG_CLH = 42;
	public static final int MSG_NOTICE = 81;
	public static final int MSG_ALERT_STOCK = 82;
	public static final int MSG_REPORT = 83;
	public static final int MSG_CLH_JY = 92;
	public static final int MSG_TOUGU = 101;

	public static final int MSG_INVALID = -1;
	
	private int msg;//推送消息类型
	private String alert;//推送内容
	private String time;
	private String stockName;
	private	String stockCode;
	private String type;
	private String innerCode;
	private String stockMark;
	private String pushurl;
	private String opinion_id;//观点id
	private String question_id;//问答ID
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getOpinion_id() {
		return opinion_id;
	}
	public void setOpinion_id(String opinion_id) {
		this.opinion_id = opinion_id;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public int getMsg() {
		return msg;
	}
	public void setMsg(int msg) {
		this.msg = msg;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	private String pid;//新闻id
	public String getAlert() {
		return alert;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}
	public String getPushUrl() {
		return pushurl;
	}
	public void setPushUrl(String url) {
		this.pushurl = url;
	}
	public String getTime() {
		return time;
	}
	/**
	 * Returns the part after the space when time splits into exactly two pieces, otherwise the
	 * whole time string. Null or empty time gives an empty string. Example: "d 10:30" gives
	 * "10:30", while "d 10:30 x" splits into three pieces and is returned whole.
	 */
	public String getShowTime(){
		String temp = "";
		if (time != null && !"".equals(time)){
			String[] sTime = time.split(" ");
			if (sTime != null && sTime.length == 2){
				temp = sTime[1];
			}else{
				temp = time;
			}
		}
		return temp;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getInnerCode() {
		return innerCode;
	}
	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}
	public String getStockMark() {
		return stockMark;
	}
	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}
	/**
	 * The substring tests look at the whole text, keys and values alike, so their order settles
	 * overlaps: text holding both hid and mid goes to paresCLH. Text rejected by
	 * CommonUtils.isNull returns null.
	 */
	public static PushEntity createIntance(String jsonString, Context context){
		PushEntity msg = null;
		if (CommonUtils.isNull(jsonString)){
			
		}else if (jsonString.contains("hid")){//成交回报
			msg = paresCLH(jsonString);
		}else if (jsonString.contains("mid")){//资讯提醒
			msg = pares(jsonString);
		}else if (jsonString.contains("url")){//仅登录用户处理
			User root = null;
			// Reads the user_info preferences, where a non-empty stored token counts as logged in.
			// Without a token the url payload is not parsed and null is returned.
			SharedPreferencesManager spref = new SharedPreferencesManager();
			spref.readSharedPreferences("user_info", true
					, context);
			if (!CommonUtils.isEmpty(spref.getUserToken())) {
				root = new User();
				root.setUsername(spref.getUserName());
				root.setUserid(String.valueOf(spref.getUserID()));
				root.setUsertoken(spref.getUserToken());
				root.setSnapCookie(spref.getSnapCookie());
				root.setStateCookie(spref.getStateCookie());
				root.setSession(spref.getSession());
				root.setAvatarUrl(spref.getAvatarUrl());
				root.setState(1); 	//用户登录正常状态
			}
			if(root != null){
				msg = paresTouGu(jsonString);
			}
			
		}else{
			msg = paresNews(jsonString);//默认为新闻推送提醒
		}
		return msg;
	}
	/**
	 * 封装推送消息解析
	 */
	public static PushEntity createIntance(String jsonString, Context context, int pushType){
		// Again chooses the branch by substring tests on the raw text, with private_opinion
		// checked before question_and_answer. Every branch needs message and type; a missing key
		// or non-JSON text is logged and gives null.
		try {
			if (CommonUtils.isNull(jsonString)) {
				return null;
			} else if (jsonString.contains("private_opinion")) {
				JSONObject jObj = new JSONObject(jsonString);
				String alertMessage = (String) jObj.get("message");
				
				// Decoding turns + into a space and %xx escapes into UTF-8 bytes, so "a+b%21"
				// becomes "a b!".
				alertMessage = URLDecoder.decode(alertMessage,"UTF-8");
				
				String public_message_type = (String) jObj.get("type");
				String opinion_id = (String) jObj.get("opinion_id");
				
				PushEntity push = new PushEntity();
				push.setMsg(MSG_TOUGU);
				push.setAlert(alertMessage);
				push.setOpinion_id(opinion_id);
				push.setType(public_message_type);
				return push;
			} else if (jsonString.contains("question_and_answer")) {
				JSONObject jObj = new JSONObject(jsonString);
				String alertMessage = (String) jObj.get("message");
				
				alertMessage = URLDecoder.decode(alertMessage,"UTF-8");
				
				
				String public_message_type = (String) jObj.get("type");
				String question_id = (String) jObj.get("question_id");
				
				PushEntity push = new PushEntity();
				push.setMsg(MSG_TOUGU);
				push.setAlert(alertMessage);
				push.setQuestion_id(question_id);
				push.setType(public_message_type);
				return push;
			} else {
				JSONObject jObj = new JSONObject(jsonString);
				String alertMessage = (String) jObj.get("message");
				
				alertMessage = URLDecoder.decode(alertMessage,"UTF-8");
				
				String public_message_type = (String) jObj.get("type");
				// In this fallback branch the url value is stored as pid and the entity is typed
				// as news.
				String pid = (String) jObj.get("url");
				
				PushEntity push = new PushEntity();
				push.setMsg(MSG_NEWS);
				push.setAlert(alertMessage);
				push.setPid(pid);
				push.setType(public_message_type);
				return push;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			LogUtils.d("", "推送格式不对");
		}
		
		return null;
	}
	
	/**
	 * Needs an aps value holding JSON text; a failure to parse either the outer text or aps is
	 * logged and gives null. Inside, msg is set to news first, then nid, alert and time are read
	 * in that order. An empty nid gives null, while a missing key stops filling and returns the
	 * entity with only the earlier fields set.
	 */
	private static PushEntity paresNews(String jsonString){
		if (CommonUtils.isNull(jsonString)){
			return null;
		}
		JSONObject object = null;
		try {
			object = new JSONObject(jsonString);
		} catch (JSONException e) {
			LogUtils.d("", "推送格式不对");
			return null;
		}
		String string = null;
		JSONObject jObj = null;
		try {
			string = object.getString("aps");
			if(CommonUtils.isNull(string)){
				return null;
			}
			jObj = new JSONObject(string);
		} catch (JSONException e1) {
			LogUtils.d("", "推送的内容格式不对");
			return null;
		}
		PushEntity intance = new PushEntity();
		try {
			intance.setMsg(PushEntity.MSG_NEWS);
			String nid = jObj.getString("nid");
			intance.setPid(nid);
			if (nid == null || nid.equals("")){
				return null;
			}
			String alert = jObj.getString("alert");
			intance.setAlert(alert);
			String time = jObj.getString("time");
			intance.setTime(time);
		} catch (JSONException e) {
		}
		return intance;
	}
	
	/**
	 * Uses the same two-level aps parse as paresNews, but the type comes from the integer mid. For
	 * 41, 81 and 83 it takes the nid, alert and time path with msg set to mid. For 82 it fills the
	 * stock name, code, innercode, market, alert and time. Any other number returns an entity with
	 * nothing set, and a missing or non-numeric mid is caught the same way.
	 */
	private static PushEntity pares(String jsonString){
		if (CommonUtils.isNull(jsonString)){
			return null;
		}
		JSONObject object = null;
		try {
			object = new JSONObject(jsonString);
		} catch (JSONException e) {
			LogUtils.d("", "推送格式不对");
			return null;
		}
		String string = null;
		JSONObject jObj = null;
		try {
			string = object.getString("aps");
			if(CommonUtils.isNull(string)){
				return null;
			}
			jObj = new JSONObject(string);
		} catch (JSONException e1) {
			LogUtils.d("", "推送的内容格式不对");
			return null;
		}
		PushEntity intance = new PushEntity();
		try {
			int msg = jObj.getInt("mid");
			//41: 资讯；81:公告; 83:研报
			if (PushEntity.MSG_NEWS != msg && PushEntity.MSG_NOTICE != msg && PushEntity.MSG_REPORT != msg){
				//推送个股提醒消息
				if (PushEntity.MSG_ALERT_STOCK == msg){
					intance.setMsg(msg);
					String name = jObj.getString("name");
					intance.setStockName(name);
					String code = jObj.getString("code");
					intance.setStockCode(code);
					String inner = jObj.getString("innercode");
					intance.setInnerCode(inner);
					String stockMark = jObj.getString("market");
					intance.setStockMark(stockMark);
					String alert = jObj.getString("alert");
					intance.setAlert(alert);
					String time = jObj.getString("time");
					intance.setTime(time);
				}
			}else{
				intance.setMsg(msg);
				String nid = jObj.getString("nid");
				intance.setPid(nid);
				if (nid == null || nid.equals("")){
					return null;
				}
				String alert = jObj.getString("alert");
				intance.setAlert(alert);
				String time = jObj.getString("time");
				intance.setTime(time);
			}
		} catch (JSONException e) {
		}
		return intance;
	}
	
	/**
	 * Reads the same aps layout; hid is stored as the inner code, and the text of mis picks the
	 * type: "91" gives MSG_CLH and "92" gives MSG_CLH_JY. An empty mis returns null, and any other
	 * mis leaves msg at 0. Time is read before mis but stored after it, so a missing mis also
	 * leaves time unset.
	 */
	private static PushEntity paresCLH(String jsonString){
		if (CommonUtils.isNull(jsonString)){
			return null;
		}
		JSONObject object = null;
		try {
			object = new JSONObject(jsonString);
		} catch (JSONException e) {
			LogUtils.d("", "推送格式不对");
			return null;
		}
		String string = null;
		JSONObject jObj = null;
		try {
			string = object.getString("aps");
			if(CommonUtils.isNull(string)){
				return null;
			}
			jObj = new JSONObject(string);
		} catch (JSONException e1) {
			LogUtils.d("", "推送的内容格式不对");
			return null;
		}
		PushEntity intance = new PushEntity();
		try {
			String name = jObj.getString("name");
			intance.setStockName(name);
			String code = jObj.getString("code");
			intance.setStockCode(code);
			String innercode = jObj.getString("hid");
			intance.setInnerCode(innercode);
			String alert = jObj.getString("alert");
			intance.setAlert(alert);
			String time = jObj.getString("time");
			String mid = jObj.getString("mis");
			if (mid == null || mid.equals("")){
				return null;
			}
			if (mid.equals("91")){
				intance.setMsg(PushEntity.MSG_CLH);
			}else if (mid.equals("92")){
				intance.setMsg(PushEntity.MSG_CLH_JY);
			}
			intance.setTime(time);
			
		} catch (JSONException e) {
		}
		return intance;
	} 
	
	/**
	 * Reads alert and url from the top level of the JSON, not from aps. msg is fixed to MSG_TOUGU
	 * before either key is read, so a missing alert still returns a typed entity with no text.
	 */
	private static PushEntity paresTouGu(String jsonString){
		if (CommonUtils.isNull(jsonString)){
			return null;
		}
		JSONObject object = null;
		try {
			object = new JSONObject(jsonString);
		} catch (JSONException e) {
			LogUtils.d("", "推送格式不对");
			return null;
		}

		PushEntity intance = new PushEntity();
		try {
			intance.setMsg(PushEntity.MSG_TOUGU);
			String alert = object.getString("alert");
			intance.setAlert(alert);
			String pushUrl = object.getString("url");
			intance.setPushUrl(pushUrl);
		} catch (JSONException e) {
			// 推送的内容格式不对
		}
		return intance;
	} 
}
