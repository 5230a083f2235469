package com.base.business.app.account.bean;

import java.io.Serializable;

/**
 * A third-party platform's OAuth access token and the user id it was issued for (WeChat: openid).
 * Kept by TokenStore and saved with the LoginInfo it signed in.
 */
public class Oauth2AccessToken implements Serializable {

	private String token;
	private String uid;

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}
}
