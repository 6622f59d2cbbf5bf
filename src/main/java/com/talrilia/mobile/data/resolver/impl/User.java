/*
 * Keeps the outcome of a login: text fields for the user's identity, token, session, two cookies
 * and a message, and an int state. The request id can only be given through the constructor, while
 * every other field has a setter and starts null or 0.
 */
package com.talrilia.mobile.data.resolver.impl;

/**
 * 登录用户：登录结果（state 为 1 表示已登录）、用户信息与登录 cookie。
 */
public class User implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no setter, so it stays 0 unless the User(int) constructor is used.
	 */
	private int requestID;

	private String userid;
	private String username;
	private String usertoken;
	private String session;
	private String snapCookie;
	private String stateCookie;
	private String avatarUrl;
	private String msg;
	/**
	 * Unlike the other values this is an int, so it reads 0 until setState is called, which is
	 * also what an object fresh from either constructor reports.
	 */
	private int state;

	public User() {
	}

	public User(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public String getStateCookie() {
		return stateCookie;
	}

	public void setStateCookie(String stateCookie) {
		this.stateCookie = stateCookie;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
