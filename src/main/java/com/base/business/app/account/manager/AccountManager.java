/*
 * Keeps the single in-memory account for the process and mirrors it to storage. The instance is
 * created lazily and starts with whatever AccountStorage has saved. updateAccount replaces the
 * account, saves it and then dispatches an AppEvent through AppNotifier. The string getters check
 * isLoggedIn first and return an empty string when it fails, so callers need no null checks of
 * their own for those values.
 */
package com.base.business.app.account.manager;

import android.content.Context;

import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.account.storage.AccountStorage;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.result.AppEvent;

import java.util.Map;

public class AccountManager {

	private static AccountManager instance;
	private Context context;
	private com.base.business.app.account.bean.AccountInfo accountInfo;

	/**
	 * Double-checked locking, so only the first callers take the lock; the application context is
	 * kept so the singleton does not hold on to the caller's context.
	 */
	public static AccountManager getInstance(Context context) {
		if (null == instance) {
			synchronized (AccountManager.class) {
				if (null == instance) {
					instance = new AccountManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private AccountManager(Context context) {
		this.context = context.getApplicationContext();
		loadAccountInfo(this.context);
	}

	private synchronized void loadAccountInfo(Context context) {
		setAccountInfo(AccountStorage.loadAccountInfo(context));
	}

	/**
	 * Memory is replaced before saving and dispatching, so code run by the dispatch already reads
	 * the new account through this manager; a null event saves without notifying.
	 */
	public synchronized void updateAccount(com.base.business.app.account.bean.AccountInfo accountInfo, AppEvent appEvent) {
		setAccountInfo(accountInfo);
		AccountStorage.saveAccountInfo(context, accountInfo);

		if (null != appEvent) {
			AppNotifier.getInstance().dispatch(appEvent);
		}
	}

	private void setAccountInfo(com.base.business.app.account.bean.AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public boolean isGuest() {
		// getCurPlatform gives -1 when there is no account, so a missing account is not a guest;
		// only a current platform of 0 is.
		return getCurPlatform() == 0;
	}

	public int getCurPlatform() {
		int intCurPlatform = -1;
		if (null != accountInfo) {
			intCurPlatform = accountInfo.getCurPlatform();
		}
		return intCurPlatform;
	}

	public LoginInfo getCurLoginInfo() {
		LoginInfo curLoginInfo = null;
		if (null != accountInfo) {
			int intCurrentPlat = accountInfo.getCurPlatform();
			curLoginInfo = accountInfo.getAccountMap().get(intCurrentPlat);
		}
		return curLoginInfo;
	}

	public LoginInfo getLoginInfo(int intIntPlatform) {
		LoginInfo loginInfo = null;
		if (null != accountInfo) {
			loginInfo = accountInfo.getAccountMap().get(intIntPlatform);
		}
		return loginInfo;
	}

	public String getAccid() {
		if (!isLoggedIn()) {
			return "";
		}

		return accountInfo.getAccid();
	}

	public String getMid() {
		if (!isLoggedIn()) {
			return "";
		}

		return accountInfo.getMid();
	}
	
	public String getMobile() {
		if (!isLoggedIn()) {
			return "";
		}

		return accountInfo.getMobile();
	}

	/**
	 * All three conditions must hold: an account exists, it has a LoginInfo under its current
	 * platform, and its online flag is set. For example, an account whose current platform is 3
	 * but whose map has no key 3 counts as logged out.
	 */
	public boolean isLoggedIn() {
		if (null == accountInfo) {
			return false;
		}

		if (null == getCurLoginInfo()) {
			return false;
		}

		return accountInfo.isOnLine();
	}

	public void logout() {
		if (null == accountInfo) {
			return;
		}

		// The flag is cleared before saving, so the stored copy also reads as logged out; the map
		// and platform stay, and result code 6 goes out with the event.
		accountInfo.setOnLine(false);
		updateAccountPlatform(accountInfo, 6);
	}

	public synchronized void updateAccountPlatform(com.base.business.app.account.bean.AccountInfo accountInfo, int resultCode) {
		AppEvent appEvent = new AppEvent();
		appEvent.setResultCode(resultCode);
		updateAccount(accountInfo, appEvent);
	}

	public String getLoginToken() {
		if (!isLoggedIn()) {
			return "";
		}

		return accountInfo.getLoginToken();
	}

	public String getTsid() {
		if (!isLoggedIn()) {
			return "";
		}

		return accountInfo.getTsid();
	}

	public String getInviteCode() {
		if (!isLoggedIn()) {
			return "";
		}

		return accountInfo.getInviteCode();
	}
	
	public String getFigureUrl() {
		LoginInfo loginInfo = getPreferredLoginInfo();
		if (loginInfo != null) {
			return loginInfo.getFigureurl();
		}

		return "";
	}

	public String getNickname() {
		LoginInfo loginInfo = getPreferredLoginInfo();
		return loginInfo != null ? loginInfo.getNickname() : "";
	}

	public LoginInfo getPreferredLoginInfo() {
		if (!isLoggedIn()) {
			return null;
		}

		Map<Integer, LoginInfo> accountMap = accountInfo.getAccountMap();
		if (null == accountMap) {
			return null;
		}

		// platform 2 takes precedence over the current platform
		if (accountMap.containsKey(2)) {
			return accountMap.get(2);
		}

		return getCurLoginInfo();
	}

	public com.base.business.app.account.bean.AccountInfo getAccountInfo() {
		return accountInfo;
	}

	/**
	 * Whether the account is a VIP one; false when logged out.
	 */
	public boolean isVip() {
		if (!isLoggedIn()) {
			return false;
		}
		return accountInfo.isVip();
	}

	public boolean isHaveInvited() {
		if(!isLoggedIn()){
			return false;
		}
		return accountInfo.isHaveInvited();
	}

	/**
	 * Only changes the in-memory copy; it reaches storage when updateAccount next saves this
	 * account.
	 */
	public void setHaveInvited(boolean haveInvited) {
		if(!isLoggedIn()){
			return ;
		}
		accountInfo.setHaveInvited(haveInvited);
	}
}
