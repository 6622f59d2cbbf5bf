/*
 * A plain stand-in for the Tencent Weibo SDK's OAuth 1.0 credentials
 * (com.tencent.weibo.oauthv1.OAuthV1): there is no Weibo sign-in here; the object only holds a
 * token and token secret (empty, as nothing signs in) and travels in an Intent as a Serializable.
 */
package com.tencent.weibo.oauthv1;

import java.io.Serializable;

public class OAuthV1 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oauthToken = "";
	private String oauthTokenSecret = "";

	public String getOauthToken() {
		return oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}
}
