/*
 * Carries a request parameter map together with its response string across a Parcel. It writes the
 * map first and the response second, and the Parcel constructor reads them back in that same
 * order.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class StringReqResp implements Parcelable {
	private HashMap<String, Object> req;
	private String resp;

	public HashMap<String, Object> getReq() {
		return req;
	}

	public String getResp() {
		return resp;
	}

	public StringReqResp(HashMap<String, Object> req, String resp) {
		super();
		this.req = req;
		this.resp = resp;
	}

	public static final Parcelable.Creator<StringReqResp> CREATOR = new Parcelable.Creator<StringReqResp>() {

		@Override
		public StringReqResp createFromParcel(Parcel in) {
			return new StringReqResp(in);
		}

		@Override
		public StringReqResp[] newArray(int size) {
			return new StringReqResp[size];
		}

	};

	public static Parcelable.Creator<StringReqResp> getCreator() {
		return CREATOR;
	}

	private StringReqResp(Parcel source) {
		this.req=source.readHashMap(HashMap.class.getClassLoader());
		// String.valueOf turns a null response into the text "null" after a round trip.
		this.resp=String.valueOf(source.readSerializable());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(this.req);
		dest.writeSerializable(resp);
	}

	@Override
	public String toString() {
		// Returns the text "null" when resp is null.
		return String.valueOf(resp);
	}

}
