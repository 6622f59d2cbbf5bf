/*
 * Lazily created single holder of the current group id, in which a null or empty id reads back as
 * "0".
 */
package com.talrilia.mobile.activity.basic;

public class MyStockUser {
	//存储group的id
	private  String   groupid;
	private static MyStockUser user ;
	
	private MyStockUser(){
		
	}
	
	public  static MyStockUser getInstance(){
		if(user == null){
			user = new MyStockUser();
		}
		return user;
	}

	public   String getGroupid() {
		if(groupid != null && !"".equals(groupid)){
			return groupid;
		}
		return "0";
	}

	public   void setGroupid( String groupid) {
		this.groupid = groupid;
	}
	
}
