/*
 * Pairs a UserID with a DeviceID, both set by the only constructor and printed together by
 * toString.
 */
package com.talrilia.moble.xct;

public class CustomerInfo_Send {
	public String UserID;
	public String DeviceID;
	@Override
	public String toString() {
		return "CustomerInfo_Send [UserID=" + UserID + ", DeviceID=" + DeviceID
				+ "]";
	}
	public CustomerInfo_Send(String UserID,String DeviceID){
		super();
		this.UserID = UserID;
		this.DeviceID = DeviceID;
	}
}
