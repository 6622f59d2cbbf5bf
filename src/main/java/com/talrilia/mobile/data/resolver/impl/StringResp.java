/*
 * Wraps one string so it can be passed as a Parcelable; writeToParcel stores it as a Serializable
 * and the Parcel constructor reads it back.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class StringResp implements Parcelable {
	String value;

	public StringResp(String value) {
		super();
		this.value = value;
	}

	public static final Parcelable.Creator<StringResp> CREATOR = new Parcelable.Creator<StringResp>() {

		@Override
		public StringResp createFromParcel(Parcel in) {
			return new StringResp(in);
		}

		@Override
		public StringResp[] newArray(int size) {
			return new StringResp[size];
		}

	};

	public static Parcelable.Creator<StringResp> getCreator() {
		return CREATOR;
	}

	private StringResp(Parcel source) {
		// A null value comes back as the text "null", since String.valueOf is applied to the read
		// object.
		this.value=String.valueOf(source.readSerializable());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

}
