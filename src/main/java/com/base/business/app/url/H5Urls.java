/*
 * Resolves the web addresses the app uses from string resources into public static fields. init
 * always loads the production set first and, when the test flag is true, overwrites fields with
 * test values, so any field the test loader skips keeps its production value. Some fields are read
 * from resources as stored; the rest are built by putting a scheme prefix in front of a resource
 * value through three build helpers that share one buffer. Fields are null until init has run.
 */
package com.base.business.app.url;

import android.content.Context;
import android.content.res.Resources;

import com.base.business.ResourceIds;

/**
 * H5 url管理类
 */
public class H5Urls {

    /**
     * This group of page addresses is taken from resources unchanged, with separate _test
     * resources used in test mode.
     */
    public static String logoutUrl;

    public static String withdrawalUrl;

    public static String walletUrl;

    public static String inviteFriendUrl;

    public static String inputCodeUrl;

    public static String serviceAgreementUrl;

    public static String privacyPolicyUrl;

    public static String aboutUsUrl;

    public static String commonProblemsUrl;

    public static String strategiesUrl;

    public static String makeMoneyUrl;

    public static String  medalUrl;

    public static String  habitUrl;

    /**
     * From here on, each field is a resource value with a scheme prefix added by a build helper;
     * production and test read the same resource and differ only in the prefix.
     */
    public static String loginUrl;

    public static String freshRewardUrl;

    public static String bonusUrl;

    public static String locationUrl;

    public static String upgradeUrl;

    public static String activityUrl;

    public static String pollingUrl;

    public static String adPollingUrl;

    public static String taskUrl;

    public static String brushUrl;

    public static String appActUrl;

    public static String buttonsUrl;

    public static String webTimeUrl;

    public static String appListUrl;

    public static String installLogUrl;

    public static String onlineUrl;

    public static String publicLogsUrl;

    public static String errorLogUrl;

    /**
     * The short-video endpoints get https in production and plain http in test mode.
     */
    public static String shortVideoLogUrl;

    public static String shortVideoIntoScreenUrl;

    public static String shortVideoDetailListUrl;

    public static String shortVideoStreamListUrl;

    public static String styleUrl;
    public static String messageUrl;

    public static String drinkWaterUrl;

    public static String weatherUrl;
    public static String weatherSleepUrl;

    /**
     * Scratch buffer reused by every build helper; each helper empties it before appending.
     */
    private static StringBuffer urlBuffer = null;

    static {
        // Created once when the class loads, before any build helper can run.
        urlBuffer = new StringBuffer();
    }

    /**
     * Call before reading any field; calling again reloads every production value and, with the
     * flag set, reapplies the test values.
     */
    public static void init(Context context, boolean isH5Test) {
        Resources resources = context.getResources();

        // 加载正式H5链接
        loadProductionUrls(resources);

        // 加载测试H5链接
        if (isH5Test) {
            // Runs after the production load so its values win; without the flag the production
            // values stay.
            loadTestUrls(resources);
        }
    }

    /**
     * 正式环境h5链接
     */
    private static void loadProductionUrls(Resources resources) {

        // Used as stored with no prefix, so whatever the resource holds is the final address.
        logoutUrl = resources.getString(ResourceIds.string.logout_h5_url);

        withdrawalUrl = resources.getString(ResourceIds.string.withdrawal_h5_url);

        walletUrl = resources.getString(ResourceIds.string.wallet_h5_url);

        inviteFriendUrl = resources.getString(ResourceIds.string.invite_friend_h5_url);

        inputCodeUrl = resources.getString(ResourceIds.string.input_code_h5_url);

        serviceAgreementUrl = resources.getString(ResourceIds.string.service_agreement_h5_url);

        privacyPolicyUrl = resources.getString(ResourceIds.string.privacy_policy_h5_url);

        aboutUsUrl = resources.getString(ResourceIds.string.about_us_h5_url);

        commonProblemsUrl = resources.getString(ResourceIds.string.common_problems_h5_url);

        strategiesUrl = resources.getString(ResourceIds.string.strategies_to_make_money_h5_url);

        makeMoneyUrl = resources.getString(ResourceIds.string.make_money_h5_url);

        medalUrl = resources.getString(ResourceIds.string.medal_h5_url);

        habitUrl = resources.getString(ResourceIds.string.habit_h5_url);

        loginUrl = buildHttpsUrl(resources.getString(ResourceIds.string.login_url));

        freshRewardUrl = buildHttpsUrl(resources.getString(ResourceIds.string.freshreward_url));

        styleUrl = buildHttpsUrl(resources.getString(ResourceIds.string.style_url));

        messageUrl = buildHttpsUrl(resources.getString(ResourceIds.string.message_url));

        taskUrl = buildHttpsUrl(resources.getString(ResourceIds.string.task_url));

        bonusUrl = buildHttpsUrl(resources.getString(ResourceIds.string.bonus_url));

        upgradeUrl = buildHttpsUrl(resources.getString(ResourceIds.string.type_up_version_url));

        activityUrl = buildHttpsUrl(resources.getString(ResourceIds.string.huodong_url));

        drinkWaterUrl = buildHttpsUrl(resources.getString(ResourceIds.string.drink_water_url));

        weatherUrl = buildHttpsUrl(resources.getString(ResourceIds.string.weather_url));

        weatherSleepUrl = buildHttpsUrl(resources.getString(ResourceIds.string.weather_sleep));

        // locationUrl starts the group that switches to plain http in test mode; in production it
        // is still https.
        locationUrl = buildHttpsUrl(resources.getString(ResourceIds.string.dingwei_url));

        pollingUrl = buildHttpsUrl(resources.getString(ResourceIds.string.polling_url));

        adPollingUrl = buildHttpsUrl(resources.getString(ResourceIds.string.adpolling_url));

        brushUrl = buildHttpsUrl(resources.getString(ResourceIds.string.bddbrush_url));

        appActUrl = buildHttpsUrl(resources.getString(ResourceIds.string.bddappact_url));

        buttonsUrl = buildHttpsUrl(resources.getString(ResourceIds.string.bddbuttons_url));

        webTimeUrl = buildHttpsUrl(resources.getString(ResourceIds.string.bddwebtime_url));

        appListUrl = buildHttpsUrl(resources.getString(ResourceIds.string.bddaplist_url));

        installLogUrl = buildHttpsUrl(resources.getString(ResourceIds.string.bddinstall_url));

        onlineUrl = buildHttpsUrl(resources.getString(ResourceIds.string.bddonline_url));

        publicLogsUrl = buildHttpsUrl(resources.getString(ResourceIds.string.publiclogs_url));

        // errorLogUrl is set only here; loadTestUrls never assigns it, so in test mode it keeps
        // this https production value.
        errorLogUrl = buildHttpsUrl(resources.getString(ResourceIds.string.error_log_url));

        shortVideoLogUrl = buildHttpsUrl(resources.getString(ResourceIds.string.xiaoshipin_log_url));

        shortVideoIntoScreenUrl = buildHttpsUrl(resources.getString(ResourceIds.string.xiaoshipin_into_screen_url));
        shortVideoDetailListUrl = buildHttpsUrl(resources.getString(ResourceIds.string.xiaoshipin_detail_list_url));
        shortVideoStreamListUrl = buildHttpsUrl(resources.getString(ResourceIds.string.xiaoshipin_stream_list_url));
    }

    /**
     * 测试环境h5链接
     */
    private static void loadTestUrls(Resources resources) {

        // Each page address here comes from its own _test resource rather than from a prefix.
        logoutUrl = resources.getString(ResourceIds.string.logout_h5_url_test);

        withdrawalUrl = resources.getString(ResourceIds.string.withdrawal_h5_url_test);

        walletUrl = resources.getString(ResourceIds.string.wallet_h5_url_test);

        inviteFriendUrl = resources.getString(ResourceIds.string.invite_friend_h5_url_test);

        inputCodeUrl = resources.getString(ResourceIds.string.input_code_h5_url_test);

        serviceAgreementUrl = resources.getString(ResourceIds.string.service_agreement_h5_url_test);

        privacyPolicyUrl = resources.getString(ResourceIds.string.privacy_policy_h5_url_test);

        aboutUsUrl = resources.getString(ResourceIds.string.about_us_h5_url_test);

        commonProblemsUrl = resources.getString(ResourceIds.string.common_problems_h5_url_test);

        strategiesUrl = resources.getString(ResourceIds.string.strategies_to_make_money_h5_url_test);

        makeMoneyUrl = resources.getString(ResourceIds.string.make_money_h5_url_test);

        medalUrl = resources.getString(ResourceIds.string.medal_h5_url_test);

        habitUrl = resources.getString(ResourceIds.string.habit_h5_url_test);

        loginUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.login_url));

        freshRewardUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.freshreward_url));

        styleUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.style_url));

        messageUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.message_url));

        taskUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.task_url));

        bonusUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.bonus_url));

        upgradeUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.type_up_version_url));

        activityUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.huodong_url));

        drinkWaterUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.drink_water_url));

        weatherUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.weather_url));

        weatherSleepUrl = buildTestHttpsUrl(resources.getString(ResourceIds.string.weather_sleep));

        locationUrl = buildTestUrl(resources.getString(ResourceIds.string.dingwei_url));

        pollingUrl = buildTestUrl(resources.getString(ResourceIds.string.polling_url));

        adPollingUrl = buildTestUrl(resources.getString(ResourceIds.string.adpolling_url));

        brushUrl = buildTestUrl(resources.getString(ResourceIds.string.bddbrush_url));

        appActUrl = buildTestUrl(resources.getString(ResourceIds.string.bddappact_url));

        buttonsUrl = buildTestUrl(resources.getString(ResourceIds.string.bddbuttons_url));

        webTimeUrl = buildTestUrl(resources.getString(ResourceIds.string.bddwebtime_url));

        appListUrl = buildTestUrl(resources.getString(ResourceIds.string.bddaplist_url));

        installLogUrl = buildTestUrl(resources.getString(ResourceIds.string.bddinstall_url));

        onlineUrl = buildTestUrl(resources.getString(ResourceIds.string.bddonline_url));

        publicLogsUrl = buildTestUrl(resources.getString(ResourceIds.string.publiclogs_url));

        shortVideoLogUrl = buildTestUrl(resources.getString(ResourceIds.string.xiaoshipin_log_url));

        shortVideoIntoScreenUrl = buildTestUrl(resources.getString(ResourceIds.string.xiaoshipin_into_screen_url));
        shortVideoDetailListUrl = buildTestUrl(resources.getString(ResourceIds.string.xiaoshipin_detail_list_url));
        shortVideoStreamListUrl = buildTestUrl(resources.getString(ResourceIds.string.xiaoshipin_stream_list_url));
    }

    /**
     * Test form over plain http, used by loadTestUrls for the endpoints from locationUrl onward.
     */
    private static String buildTestUrl(String url) {
        // Clearing first means the result holds only this call's prefix and argument; toString
        // copies the buffer, so the returned string is unaffected when the buffer is reused.
        urlBuffer.delete(0, urlBuffer.length());
        urlBuffer.append("http://test-");
        urlBuffer.append(url);
        return urlBuffer.toString();
    }

    private static String buildHttpsUrl(String url) {
        urlBuffer.delete(0, urlBuffer.length());
        urlBuffer.append("https://");
        urlBuffer.append(url);
        return urlBuffer.toString();
    }

    /**
     * Test form over https: puts test- in front of the resource value.
     */
    private static String buildTestHttpsUrl(String url) {
        urlBuffer.delete(0, urlBuffer.length());
        urlBuffer.append("https://test-");
        urlBuffer.append(url);
        return urlBuffer.toString();
    }
}
