/*
 * A plain stand-in for the Tencent Weibo SDK's OAuth 1.0 credentials
 * (com.tencent.weibo.oauthv1.OAuthV1): there is no Weibo sign-in here; the object only holds the
 * fields it is given (app key and secret, callback, token, token secret, verifier) and travels in
 * an Intent as a Serializable.
 */
package com.tencent.weibo.oauthv1;

import java.io.Serializable;

public class OAuthV1 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oauthConsumeKey = "";
	private String oauthConsumerSecret = "";
	private String oauthCallback = "null";
	private String oauthToken = "";
	private String oauthTokenSecret = "";
	private String oauthVerifier = "";
	private int status = 0;

	public OAuthV1() {
	}

	public OAuthV1(String oauthCallback) {
		this.oauthCallback = oauthCallback;
	}

	public String getOauthConsumeKey() {
		return oauthConsumeKey;
	}

	public void setOauthConsumeKey(String oauthConsumeKey) {
		this.oauthConsumeKey = oauthConsumeKey;
	}

	public String getOauthConsumerSecret() {
		return oauthConsumerSecret;
	}

	public void setOauthConsumerSecret(String oauthConsumerSecret) {
		this.oauthConsumerSecret = oauthConsumerSecret;
	}

	public String getOauthCallback() {
		return oauthCallback;
	}

	public void setOauthCallback(String oauthCallback) {
		this.oauthCallback = oauthCallback;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}

	public String getOauthVerifier() {
		return oauthVerifier;
	}

	public void setOauthVerifier(String oauthVerifier) {
		this.oauthVerifier = oauthVerifier;
	}

	/** 0 until a sign-in succeeds; the stand-in never signs in. */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
