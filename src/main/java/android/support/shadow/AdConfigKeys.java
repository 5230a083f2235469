package android.support.shadow;

public class AdConfigKeys {
    public static String layerConf = "adv_layer_conf";
    public static String periodRewardConf = "adv_period_reward_conf";
    public static String timerConf = "adv_timer_conf";
    public static String signRewardVideoAdConf = "adv_sign_rewardvideo_ad_conf";
    public static String blankConf;
    public static String xxlConf = "adv_xxl_conf";
    public static String vxxlConf = "adv_vxxl_conf";
    public static String openConf = "adv_open_conf";
    public static String reenterConf = "adv_reenter_conf";
    public static String videoTailConf = "adv_videotail_conf";
    public static String videoDetailXxlConf = "adv_video_detail_xxl_conf";
    public static String videoStart = "adv_video_start";
    public static String videoMid = "adv_video_mid";
    public static String videoEnd = "adv_video_end";
    public static String videoPause = "adv_video_pause";

    public static String newsDetailListConf = "adv_news_detail_list_conf";
    public static String newsDetailMiddleConf = "adv_news_detail_middle_conf";
    public static String smallVideoFeedConf = "adv_small_video_feed_conf";
    public static String smallVideoAdConf = "adv_small_video_ad_conf";
    public static String turnTableAdConf = "adv_turn_table_ad_conf";
    public static String turnTableRewardVideoAdConf = "adv_turn_table_rewardvideo_ad_conf";

    public static String twComment = "adv_twcomment";
    public static String wzlComment = "adv_wzlcomment";
    public static String smallVideoTwComment = "adv_small_video_twcommnet";
    public static String smallVideoWzlComment  = "adv_small_video_wzlcommnet";
    public static String videoDetailTwComment = "adv_video_detail_twcommnet";
    public static String videoDetailWzlComment = "adv_video_detail_wzlcomment";

    public static String filterWordConf = "adv_filter_word_conf";
    public static String xiaomiScreenOpenConf = "adv_xiaomi_screen_open_conf";
    public static String filterPackages = "adv_filter_packages";
    public static String returnKeyConf = "adv_return_key_conf";
}
