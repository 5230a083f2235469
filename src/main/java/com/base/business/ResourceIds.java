package com.base.business;

import com.selritro.shuibaobao.R;

/**
 * Resource ids of the business module under their readable names; each points at the app's R.
 */
public class ResourceIds {

    public static class string {
        public static final int about_us_h5_url = R.string.about_us_h5_url;
        public static final int about_us_h5_url_test = R.string.about_us_h5_url_test;
        public static final int adpolling_url = R.string.adpolling_url;
        public static final int bddaplist_url = R.string.bddaplist_url;
        public static final int bddappact_url = R.string.bddappact_url;
        public static final int bddbrush_url = R.string.bddbrush_url;
        public static final int bddbuttons_url = R.string.bddbuttons_url;
        public static final int bddinstall_url = R.string.bddinstall_url;
        public static final int bddonline_url = R.string.bddonline_url;
        public static final int bddwebtime_url = R.string.bddwebtime_url;
        public static final int bonus_url = R.string.bonus_url;
        public static final int common_problems_h5_url = R.string.common_problems_h5_url;
        public static final int common_problems_h5_url_test = R.string.common_problems_h5_url_test;
        public static final int dingwei_url = R.string.dingwei_url;
        public static final int drink_water_url = R.string.drink_water_url;
        public static final int error_log_url = R.string.error_log_url;
        public static final int freshreward_url = R.string.freshreward_url;
        public static final int habit_h5_url = R.string.habit_h5_url;
        public static final int habit_h5_url_test = R.string.habit_h5_url_test;
        public static final int huodong_url = R.string.huodong_url;
        public static final int input_code_h5_url = R.string.input_code_h5_url;
        public static final int input_code_h5_url_test = R.string.input_code_h5_url_test;
        public static final int invite_friend_h5_url = R.string.invite_friend_h5_url;
        public static final int invite_friend_h5_url_test = R.string.invite_friend_h5_url_test;
        public static final int login_url = R.string.login_url;
        public static final int logout_h5_url = R.string.logout_h5_url;
        public static final int logout_h5_url_test = R.string.logout_h5_url_test;
        public static final int make_money_h5_url = R.string.make_money_h5_url;
        public static final int make_money_h5_url_test = R.string.make_money_h5_url_test;
        public static final int medal_h5_url = R.string.medal_h5_url;
        public static final int medal_h5_url_test = R.string.medal_h5_url_test;
        public static final int message_url = R.string.message_url;
        public static final int polling_url = R.string.polling_url;
        public static final int privacy_policy_h5_url = R.string.privacy_policy_h5_url;
        public static final int privacy_policy_h5_url_test = R.string.privacy_policy_h5_url_test;
        public static final int publiclogs_url = R.string.publiclogs_url;
        public static final int service_agreement_h5_url = R.string.service_agreement_h5_url;
        public static final int service_agreement_h5_url_test = R.string.service_agreement_h5_url_test;
        public static final int strategies_to_make_money_h5_url = R.string.strategies_to_make_money_h5_url;
        public static final int strategies_to_make_money_h5_url_test = R.string.strategies_to_make_money_h5_url_test;
        public static final int style_url = R.string.style_url;
        public static final int task_url = R.string.task_url;
        public static final int type_up_version_url = R.string.type_up_version_url;
        public static final int wallet_h5_url = R.string.wallet_h5_url;
        public static final int wallet_h5_url_test = R.string.wallet_h5_url_test;
        public static final int weather_sleep = R.string.weather_sleep;
        public static final int weather_url = R.string.weather_url;
        public static final int withdrawal_h5_url = R.string.withdrawal_h5_url;
        public static final int withdrawal_h5_url_test = R.string.withdrawal_h5_url_test;
        public static final int wx_app_id = R.string.wx_app_id;
        public static final int wx_app_secret = R.string.wx_app_secret;
        public static final int wx_bdd_minipro_id = R.string.wx_bdd_minipro_id;
        public static final int xiaoshipin_detail_list_url = R.string.xiaoshipin_detail_list_url;
        public static final int xiaoshipin_into_screen_url = R.string.xiaoshipin_into_screen_url;
        public static final int xiaoshipin_log_url = R.string.xiaoshipin_log_url;
        public static final int xiaoshipin_stream_list_url = R.string.xiaoshipin_stream_list_url;
    }

    public static class IdRes {
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_ok = R.id.btn_ok;
        public static final int im_close_comment = R.id.im_close_comment;
        public static final int tv_update_button = R.id.tv_update_button;
        public static final int tv_update_context = R.id.tv_update_context;
        public static final int tv_update_dsc = R.id.tv_update_dsc;
        public static final int tv_version = R.id.tv_version;
    }

    public static class LayoutRes {
        public static final int dialog_enforcement_update_version = R.layout.dialog_enforcement_update_version;
        public static final int dialog_install_update_version = R.layout.dialog_install_update_version;
        public static final int dialog_not_enforcement_update_version = R.layout.dialog_not_enforcement_update_version;
    }

    public static class StyleRes {
        public static final int ActionSheetDialogStyle = R.style.ActionSheetDialogStyle;
    }
}
