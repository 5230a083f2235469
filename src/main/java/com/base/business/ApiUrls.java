/*
 * Collects the server and page addresses the app uses, each built once when the class loads from a
 * base address held in H5Urls. Most constants append a fixed path to a base, so one base serves
 * several endpoints; for example, loginUrl feeds the SMS, login and account-binding paths. The
 * first group takes H5Urls values unchanged, and three page addresses add query parameters. Every
 * field is static final, so changing a base in H5Urls changes each endpoint built on it, and
 * nothing here can be reassigned at run time.
 */
package com.base.business;

import com.base.business.app.url.H5Urls;

public class ApiUrls {

    /**
     * Taken from H5Urls as is, with no path appended; the same holds for each constant up to
     * aboutUrl and the three that follow it.
     */
    public static final String mainApiUrl = H5Urls.logoutUrl;

    public static final String primaryHostUrl = H5Urls.withdrawalUrl;
    /**
     * The suffix begins with "?", so walletUrl must carry no query string of its own or the result
     * would contain two "?" characters.
     */
    public static final String fullscreenHomeUrl = H5Urls.walletUrl + "?isfullscreen=1&isstatusbar=1";
    public static final String serviceHostUrl = H5Urls.inviteFriendUrl;
    public static final String feedbackUrl = H5Urls.inputCodeUrl;
    public static final String helpUrl = H5Urls.serviceAgreementUrl;
    public static final String protocolUrl = H5Urls.privacyPolicyUrl;
    public static final String aboutUrl = H5Urls.aboutUsUrl;
    public static final String shareUrl = H5Urls.commonProblemsUrl;
    public static final String downloadUrl = H5Urls.strategiesUrl;
    public static final String supportUrl = H5Urls.makeMoneyUrl;
    /**
     * Appends five query parameters; fullscreenPageUrl below uses the identical string on a
     * different base.
     */
    public static final String fullscreenActivityUrl = H5Urls.medalUrl + "?isfullscreen=1&isstatusbar=1&touming=0&hidenavbar=1&hidestatusbar=2";
    public static final String fullscreenPageUrl = H5Urls.habitUrl + "?isfullscreen=1&isstatusbar=1&touming=0&hidenavbar=1&hidestatusbar=2";

    /**
     * The six login endpoints and the three account_api endpoints below all share the loginUrl
     * base and differ only in path.
     */
    public static final String loginBaseUrl = H5Urls.loginUrl + "/login/send_sms/sendmessage";
    public static final String loginMessageUrl = H5Urls.loginUrl + "/login/main_login/loginwithmessage";
    public static final String loginTokenUrl = H5Urls.loginUrl + "/login/main_login/loginwithtoken";
    public static final String visitorLoginUrl = H5Urls.loginUrl + "/login/visitor_login/login";
    public static final String loginNameExistUrl = H5Urls.loginUrl + "/login/visitor_login/loginname_usertype_is_exist";
    public static final String otherAccountLoginUrl = H5Urls.loginUrl + "/login/main_login/loginwithotheraccount";

    public static final String bindOtherUrl = H5Urls.loginUrl + "/login/account_api/bind_other";
    public static final String bindMobileUrl = H5Urls.loginUrl + "/login/account_api/bind_mobile";
    public static final String updateBaseInfoUrl = H5Urls.loginUrl + "/login/account_api/update_base_info";

    public static final String posUrl = H5Urls.locationUrl + "/pubTool/getPos";

    /**
     * freshRewardUrl and bonusUrl each reuse the name of their own H5Urls base; the field here
     * holds the base plus a path.
     */
    public static final String freshRewardUrl = H5Urls.freshRewardUrl + "/Get_reward/getFreshReward";
    public static final String bonusUrl = H5Urls.bonusUrl + "/select_bonus/index";

    public static final String androidUpdateUrl = H5Urls.upgradeUrl + "/androidupdate/android";

    /**
     * Both advertising and popup endpoints hang off the single activityUrl base.
     */
    public static final String bigPicAdvUrl = H5Urls.activityUrl + "/big_pic_adv/index";
    public static final String newPeoplePopupUrl = H5Urls.activityUrl + "/get_popup/get_new_people";

    public static final String pollingConfigUrl = H5Urls.pollingUrl + "/app-control/polling.config";

    /**
     * The logging endpoints use many different bases, so each can point at a separate host; all
     * paths sit under /apppubliclogs/ except socketStateUrl, which uses /appstatistics/.
     */
    public static final String spamLogUrl = H5Urls.brushUrl + "/apppubliclogs/spamuserlog";
    public static final String activityLogUrl = H5Urls.appActUrl + "/apppubliclogs/activity";
    public static final String buttonLogUrl = H5Urls.buttonsUrl + "/apppubliclogs/button";
    public static final String onTimeLogUrl = H5Urls.webTimeUrl + "/apppubliclogs/ontime";
    public static final String appListLogUrl = H5Urls.appListUrl + "/apppubliclogs/applist";
    public static final String installLogUrl = H5Urls.installLogUrl + "/apppubliclogs/install";
    /**
     * Shares the installLogUrl base with installLogUrl and differs only in the final path segment.
     */
    public static final String shareInstallLogUrl = H5Urls.installLogUrl + "/apppubliclogs/shareinstall";
    public static final String openLogUrl = H5Urls.onlineUrl + "/apppubliclogs/open";
    public static final String socketStateUrl = H5Urls.errorLogUrl + "/appstatistics/socketstate";

    public static final String generalVideoUrl = H5Urls.shortVideoDetailListUrl + "/generalvideo/video.gp";

    public static final String generalFlowVideoUrl = H5Urls.shortVideoStreamListUrl + "/generalflowvideo/video.gp";

    public static final String enterScreenUrl = H5Urls.shortVideoIntoScreenUrl + "/EnterScreen/svdshow";

    /**
     * newsDataUrl, newsPraiseUrl and newsCancelUrl share the shortVideoLogUrl base under
     * /NewsLog/.
     */
    public static final String newsDataUrl = H5Urls.shortVideoLogUrl + "/NewsLog/dydata";

    public static final String newsPraiseUrl = H5Urls.shortVideoLogUrl + "/NewsLog/svdpraise";

    public static final String newsCancelUrl = H5Urls.shortVideoLogUrl + "/NewsLog/svdcancel";

    public static final String advPollingUrl = H5Urls.adPollingUrl + "/app-adcontrol/advpolling.config";

    public static final String styleUrl = H5Urls.styleUrl + "/get_style/index";

    /**
     * signTipUrl and clientIdReportUrl both build on the taskUrl base.
     */
    public static final String signTipUrl = H5Urls.taskUrl + "/task/open_sign_tip";

    public static final String clientIdReportUrl = H5Urls.taskUrl + "/clientid_report/index";


    public static final String pushLogUrl = H5Urls.publicLogsUrl + "/apppubliclogs/push";

    public static final String noticeUrl = H5Urls.messageUrl + "/notice/index";

    /**
     * Nine endpoints share the drinkWaterUrl base, all beneath /index/.
     */
    public static final String indexUrl = H5Urls.drinkWaterUrl + "/index/index";
    public static final String configUrl = H5Urls.drinkWaterUrl + "/index/getConfig";
    public static final String saveConfigUrl = H5Urls.drinkWaterUrl + "/index/saveConfig";
    public static final String drinkUrl = H5Urls.drinkWaterUrl + "/index/drink";
    public static final String drinkRecordUrl = H5Urls.drinkWaterUrl + "/index/drinkRecord";
    public static final String awardUrl = H5Urls.drinkWaterUrl + "/index/award";
    public static final String bodyInfoUrl = H5Urls.drinkWaterUrl + "/index/getBodyInfo";
    public static final String saveBodyInfoUrl = H5Urls.drinkWaterUrl + "/index/saveBodyInfo";
    public static final String drinkRecordDetailUrl = H5Urls.drinkWaterUrl + "/index/drinkRecordDetail";

    /**
     * The three weather endpoints use /index/ paths like the drink-water group, so only the base
     * tells them apart.
     */
    public static final String weatherIndexUrl = H5Urls.weatherUrl + "/index/index";
    public static final String weatherAwardUrl = H5Urls.weatherUrl + "/index/award";
    public static final String moreWeatherUrl = H5Urls.weatherUrl + "/index/moreWeather";

    /**
     * Five endpoints under /index/ and two under /music_mode/ share the weatherSleepUrl base.
     */
    public static final String sleepUrl = H5Urls.weatherSleepUrl + "/index/sleep";
    public static final String sleepDoubleAwardUrl = H5Urls.weatherSleepUrl + "/index/sleepDoubleAward";
    public static final String sleepIndexUrl = H5Urls.weatherSleepUrl + "/index/index";
    public static final String sleepAwardUrl = H5Urls.weatherSleepUrl + "/index/award";
    public static final String sleepReportUrl = H5Urls.weatherSleepUrl + "/index/sleepReport";
    public static final String musicModeUrl = H5Urls.weatherSleepUrl + "/music_mode/index";
    public static final String musicFeeUrl = H5Urls.weatherSleepUrl + "/music_mode/music_fee";


}
