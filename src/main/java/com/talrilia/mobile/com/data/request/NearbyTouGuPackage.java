/*
 * Sends the user id, position, authenticator and page number as a JSON object through the JSONPOST
 * method and returns the reply as UTF-8 text. getRequestData returns null because
 * getRequestJsonData supplies the body.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyTouGuPackage extends DataPackage{
	private String userId;
	private String longitude;
	private String latitude;
	private String authenticator;
	private String pageNumber;
	
	/**
	 * Takes latitude before longitude. Both are Strings, so swapped arguments still compile and
	 * would send the values under the wrong keys.
	 */
	public NearbyTouGuPackage(int requestID, String userId, String latitude, String longitude, String authenticator, String pageNumber){
		this.requestID = requestID;
		this.userId = userId;
		this.longitude = longitude;
		this.latitude = latitude;
		this.authenticator = authenticator;
		this.pageNumber = pageNumber;
		
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "JSONPOST";
	}
	@Override
	public String getRequestData() {
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	@Override
	public String getRequestJsonData() {
		JSONObject json = null;
		String jsonText = null;
		try {
			json = new JSONObject();
			// All values are put as strings, including pageNumber; a null value drops its key, and
			// a JSONException makes the method return null.
			json.put("userID", userId);
			json.put("longitude", longitude);
			json.put("latitude", latitude);
			json.put("authenticator", authenticator);
			json.put("pageNumber", pageNumber);
			jsonText = String.valueOf(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonText;
	}
}
