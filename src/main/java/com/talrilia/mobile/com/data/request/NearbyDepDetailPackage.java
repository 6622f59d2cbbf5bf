/*
 * Sends userId, agencyID and authenticator as a JSON object body through the JSONPOST method and
 * returns the reply as UTF-8 text. getRequestData returns null because getRequestJsonData supplies
 * the body instead.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.com.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyDepDetailPackage extends DataPackage{
	private String userId;
	private String agencyID;
	private String authenticator;
	
	public NearbyDepDetailPackage(int requestID, String userId, String agencyID, String authenticator){
		this.requestID = requestID;
		this.userId = userId;
		this.agencyID = agencyID;
		this.authenticator = authenticator;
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
			// org.json's put with a null value removes the key, so a null field is left out of the
			// object rather than sent as null.
			json.put("userID", userId);
			json.put("agencyID", agencyID);
			json.put("authenticator", authenticator);
			jsonText = String.valueOf(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException leaves jsonText null, and that null is returned as the body.
		return jsonText;
	}
}
