/*
 * Decides which startup popup the home screen shows and when. requestNewUserDialog fetches
 * new-user popup data for logged-in users and, on success, empty reply or error alike, marks the
 * data loaded and posts notification 14 through AppNotifier; setHomeDialogInfo stores home popup
 * data and posts the same notification. showPopups waits 300 ms, then shows the new-user loading
 * dialog if the server asked for it, or else the home popup, whose frequency rules are kept in
 * AppPrefs per popup id. UpdateUtils flags are shared with other code: isLaunchBlocked stops later
 * home popups, and isFirstRun is true while the home popup is on screen.
 */
package com.selritro.busniess.main.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.report.EventTracker;
import com.base.business.app.info.AppConfig;
import com.base.business.app.manager.AppNotifier;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.base.business.utils.UpdateUtils;
import com.base.lib.common.network.bean.ResopnseBean;
import com.base.lib.common.utils.JsonParser;
import com.base.lib.common.utils.MainHandler;
import com.base.lib.common.utils.NumberUtils;
import com.base.lib.common.utils.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.common.bean.HomeDialogInfo;
import com.selritro.common.bean.NewUserDialogInfo;
import com.selritro.common.view.widget.dialog.HomeDialog;
import com.selritro.common.view.widget.dialog.LoadingDialog;
import com.selritro.common.view.widget.dialog.LoadingDialog.TextCallback;
import com.selritro.shuibaobao.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页弹窗管理器
 * 负责处理新人奖励和各种弹窗的逻辑
 */
public class MainDialogManager {
    /**
     * Lazily created instance returned by getInstance; the state fields below live on that object
     * and are read and written by its request callbacks and popup checks.
     */
    private static MainDialogManager instance;

    /** 新人弹窗数据 */
    private NewUserDialogInfo newUserDialogInfo;
    /** 首页弹窗数据 */
    private HomeDialogInfo homeDialogInfo;
    /** 首页弹窗是否已显示 */
    private boolean homeDialogShown;
    /** 弹窗数据是否已加载 */
    private boolean dataLoaded;

    /**
     * Popup types matched against popup_type: 1 shows on every check, 2 at most once per calendar
     * day, 3 up to the server's num count per day; any other value shows nothing.
     */
    private final int typeAlways = 1;
    private final int typeFirstOfDay = 2;
    private final int typeLimitedCount = 3;
    /**
     * Preference key prefixes; the popup id is appended so each popup id keeps its own daily
     * timestamp and count.
     */
    private final String firstOfDayKeyPrefix = "key_show_first_of_day";
    private final String lastTimeKeyPrefix = "key_show_last_time";
    private final String showCountKeyPrefix = "key_show_how_many";

    public MainDialogManager() {
    }

    /**
     * Creates the instance on the first call under a class lock; later calls return the same
     * object.
     */
    public static MainDialogManager getInstance() {
        if (instance == null) {
            synchronized (MainDialogManager.class) {
                if (instance == null) {
                    instance = new MainDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否需要游客判断（未登录且未判断过）
     */
    public boolean needsVisitorJudge() {
        // Logged-in users never need the visitor check; otherwise it is needed until
        // key_is_judged_visitor holds true, and its default of false makes a fresh install answer
        // true.
        if (AppConfig.isLoggedIn()) {
            return false;
        }
        return !AppPrefs.getBoolean("key_is_judged_visitor", false);
    }

    /**
     * 请求新人弹窗数据
     */
    public void requestNewUserDialog() {
        // Logged-out users get no new-user popup, but the data is still marked ready so showPopups
        // is not held back.
        if (!AppConfig.isLoggedIn()) {
            onDataReady();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.newPeoplePopupUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    onDataReady();
                    return;
                }
                // The reply is decrypted and parsed into a response whose data is kept only when
                // the code is "0"; a null parse or another code leaves newUserDialogInfo as it
                // was.
                String decrypted = ParamEncryptor.decryptCode(result);
                ResopnseBean<NewUserDialogInfo> response = (ResopnseBean<NewUserDialogInfo>) JsonParser.fromJson(decrypted,
                        new TypeToken<ResopnseBean<NewUserDialogInfo>>() {
                        }.getType());
                if (response != null && "0".equals(response.getCode())) {
                    newUserDialogInfo = response.getData();
                }
                // Reached after a kept or rejected response alike, so dataLoaded turns true
                // whether or not a new-user popup was received.
                onDataReady();
            }

            @Override
            public void onError(String msg) {
                // Network errors also count as ready, so the home popup can still appear.
                onDataReady();
            }
        });
    }

    /**
     * Sets the flag that showPopups checks and posts notification 14, the same number
     * setHomeDialogInfo posts.
     */
    private void onDataReady() {
        dataLoaded = true;
        AppNotifier.getInstance().post(14);
    }

    /**
     * 获取新人奖励
     *
     * @param callback 加载完成回调
     */
    public void fetchBonus(final TextCallback callback) {
        // Claims the new-user reward; the callback gets the decrypted data.bonus string only when
        // the reply is non-empty, parses as JSON, has code "0" and holds a data object. Empty
        // replies, other codes, parse exceptions and network errors never reach the callback.
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.freshRewardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                String decrypted = ParamEncryptor.decryptCode(result);
                try {
                    JSONObject jsonObject = new JSONObject(decrypted);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null) {
                            String bonus = dataObj.optString("bonus");
                            if (callback != null) {
                                callback.onTextLoaded(bonus);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 显示启动弹窗
     */
    public void showPopups(final Activity activity) {
        // The check runs 300 ms after the call, reading whatever state the request and
        // setHomeDialogInfo have produced by then; if data is not yet loaded nothing is shown and
        // nothing is retried here.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataLoaded && !UpdateUtils.isLaunchBlocked && UpdateUtils.canShowMain() && !UpdateUtils.isDebugMode) {
                    // While verify-code mode is on, no startup popup is shown at all.
                    if (PollingStatus.isVerifyCodeEnabled()) {
                        return;
                    }
                    try {
                        // The new-user popup takes priority and is shown only when the server's
                        // display flag is "1"; otherwise the home popup is tried.
                        if (newUserDialogInfo != null && "1".equals(newUserDialogInfo.getNew_people_popup_display())) {
                            // 新用户弹窗
                            LoadingDialog loadingDialog = new LoadingDialog(activity, R.style.h4);
                            loadingDialog.show();
                            // Blocking the launch makes later showPopups runs skip both popups and
                            // makes setHomeDialogInfo ignore new home popup data.
                            UpdateUtils.isLaunchBlocked = true;
                            EventTracker.reportActEntry("1010029", "page", "", "", "",
                                    "show");
                        } else {
                            // 首页弹窗
                            showHomeDialog(activity);
                        }
                    } catch (Exception e) {
                        // Failures while building or showing a dialog are printed and swallowed.
                        e.printStackTrace();
                    }
                }
            }
        }, 300L);
    }

    /**
     * 显示首页弹窗
     */
    private void showHomeDialog(Activity activity) {
        // The home popup appears at most once per manager instance, and never without an image.
        if (homeDialogInfo == null || homeDialogShown) {
            return;
        }
        if (TextUtils.isEmpty(homeDialogInfo.getImg())) {
            return;
        }

        boolean canShow = false;
        // A missing or non-numeric popup_type falls back to the 0 passed here, which matches no
        // type.
        int popupType = NumberUtils.toInt(homeDialogInfo.getPopup_type(), 0);

        if (typeAlways == popupType) {
            canShow = true;
        } else if (typeFirstOfDay == popupType) {
            // Example: the stored time is yesterday, so isToday is false, the popup shows and the
            // current time is saved; a second check today finds today's time and skips it. A
            // stored 0 on first use is not today, so it shows.
            String firstOfDayKey = firstOfDayKeyPrefix + homeDialogInfo.getId();
            long lastShownTime = AppPrefs.getLong(firstOfDayKey, 0L);
            if (!TimeUtils.isToday(lastShownTime)) {
                canShow = true;
                AppPrefs.putLong(firstOfDayKey, System.currentTimeMillis());
            }
        } else if (typeLimitedCount == popupType) {
            String showCountKey = showCountKeyPrefix + homeDialogInfo.getId();
            String lastTimeKey = lastTimeKeyPrefix + homeDialogInfo.getId();
            long lastShownTime = AppPrefs.getLong(lastTimeKey, 0L);
            // The count restarts at 0 on the first check of a new day, judged by the time of the
            // last showing.
            if (!TimeUtils.isToday(lastShownTime)) {
                AppPrefs.putInt(showCountKey, 0);
            }
            // Example with num "2": counts 0 and 1 pass and are raised to 1 and 2, so a third
            // check that day sees 2 < 2 fail; a num that does not parse falls back to 0, so
            // nothing shows.
            int maxCount = NumberUtils.toInt(homeDialogInfo.getNum(), 0);
            int currentCount = AppPrefs.getInt(showCountKey, 0);
            if (currentCount < maxCount) {
                canShow = true;
                AppPrefs.putInt(showCountKey, currentCount + 1);
                AppPrefs.putLong(lastTimeKey, System.currentTimeMillis());
            }
        }

        if (canShow) {
            HomeDialog dialog = new HomeDialog.Builder(activity, 0)
                    .setInfo(homeDialogInfo)
                    .setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            UpdateUtils.isFirstRun = false;
                        }
                    })
                    .create();
            dialog.show();
            // isFirstRun stays true from here until the dismiss listener clears it;
            // homeDialogShown stops any further home popup and any further setHomeDialogInfo
            // update.
            UpdateUtils.isFirstRun = true;
            homeDialogShown = true;

            EventTracker.reportActEntry("1010031", "entry", "null", "null", homeDialogInfo.getUrl(),
                    "show");
        }
    }

    public void setHomeDialogInfo(HomeDialogInfo info) {
        // New data is accepted only before a new-user popup has blocked the launch and before any
        // home popup was shown; accepted data posts notification 14, rejected data is dropped
        // without notice.
        if (!UpdateUtils.isLaunchBlocked && !homeDialogShown) {
            this.homeDialogInfo = info;
            AppNotifier.getInstance().post(14);
        }
    }
}
