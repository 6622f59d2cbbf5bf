/*
 * Sends the user id, coordinates, a check code and a page number as a JSON object, using the
 * request method "JSONPOST". getRequestData returns null, and getRequestJsonData builds the body
 * from the five strings given to the constructor. The reply is read as UTF-8 text.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchNearbyDepPackage extends DataPackage {

	private String userId;
	private String longitude;
	private String latitude;
	private String authenticator;//校验码
	private String pageNumber;

	/**
	 * The parameters come in as latitude then longitude. Swapping them at a call site changes the
	 * position sent without raising any error.
	 */
	public SearchNearbyDepPackage(int requestID, String userId, String latitude,
			String longitude, String authenticator, String pageNumber) {
		this.requestID = requestID;
		this.userId = userId;
		this.latitude = latitude;
		this.longitude = longitude;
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
	public String getRequestJsonData() {
		String jsonString = null;
		try {
			JSONObject json = new JSONObject();
			// org.json's put with a null value removes the key, so null fields are left out of the
			// body, not sent as null.
			json.put("userID", userId);
			json.put("longitude", longitude);
			json.put("latitude", latitude);
			json.put("authenticator", authenticator);
			json.put("pageNumber", pageNumber);
			// String.valueOf gives the object's compact JSON text. If a JSONException occurs, the
			// stack trace is printed and null is returned.
			jsonString = String.valueOf(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
}
