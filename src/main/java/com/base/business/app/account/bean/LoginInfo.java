package com.base.business.app.account.bean;

import java.io.Serializable;

/**
 * One platform's login profile (0 visitor, 2 WeChat, ...), saved inside AccountInfo as JSON.
 */
public class LoginInfo implements Serializable {

	private String nickname;
	private String figureurl;
	private String account;
	private int sex;
	private int platform;
	private String regDate;
	private String unionid;
	private Oauth2AccessToken oauthToken;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFigureurl() {
		return figureurl;
	}

	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public void setOauthToken(Oauth2AccessToken oauthToken) {
		this.oauthToken = oauthToken;
	}

	/**
	 * The platform's user id (WeChat: openid), the one the OAuth token was issued for; null
	 * without a token.
	 */
	public String getOpenId() {
		return oauthToken == null ? null : oauthToken.getUid();
	}
}
