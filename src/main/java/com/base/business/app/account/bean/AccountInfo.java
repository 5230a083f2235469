package com.base.business.app.account.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Saved as JSON by AccountStorage. Renaming a field means a stored value no longer fills it;
 * changing a field's type can make loading fail.
 */
public class AccountInfo implements Serializable {

	private String mAccid;
	private String mLoginToken;
	private String mTsid;
	private String mMobile;
	private String mMid;
	private boolean isOnLine;
	private String mInviteCode;
	private int mIntCurPlatform;
	private boolean haveInvited;
	private boolean isVip;

	/**
	 * Login info keyed by platform. mIntCurPlatform picks the current entry, which may be absent.
	 */
	private final Map<Integer, LoginInfo> mAccountMap = new HashMap<Integer, LoginInfo>();

	/**
	 * Copies the entries, so later changes to the caller's map are not seen here. A null map
	 * throws.
	 */
	public AccountInfo(Map<Integer, LoginInfo> map, int intCurPlatform) {
		this.mAccountMap.putAll(map);
		this.mIntCurPlatform = intCurPlatform;
	}

	public void setAccid(String mAccid) {
		this.mAccid = mAccid;
	}

	public int getCurPlatform() {
		return mIntCurPlatform;
	}

	/**
	 * Returns the live map, so changes made through it alter this account.
	 */
	public Map<Integer, LoginInfo> getAccountMap() {
		return mAccountMap;
	}

	public String getAccid() {
		return mAccid;
	}

	public String getLoginToken() {
		return mLoginToken;
	}

	public void setLoginToken(String mLoginToken) {
		this.mLoginToken = mLoginToken;
	}

	public String getMid() {
		return mMid;
	}

	public void setMid(String mMid) {
		this.mMid = mMid;
	}

	public String getTsid() {
		return mTsid;
	}

	public void setTsid(String mTsid) {
		this.mTsid = mTsid;
	}

	public boolean isOnLine() {
		return isOnLine;
	}

	public void setOnLine(boolean onLine) {
		isOnLine = onLine;
	}

	public String getInviteCode() {
		return mInviteCode;
	}

	public void setInviteCode(String mInviteCode) {
		this.mInviteCode = mInviteCode;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public boolean isHaveInvited() {
		return haveInvited;
	}

	public void setHaveInvited(boolean haveInvited) {
		this.haveInvited = haveInvited;
	}

	public boolean isVip() {
		return isVip;
	}
}
