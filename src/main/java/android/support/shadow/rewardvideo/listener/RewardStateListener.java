package android.support.shadow.rewardvideo.listener;

/**
 * 激励视频广告相关监听
 */
public interface RewardStateListener{

    /**
     * 播放完成功回调
     */
    void onComplete(boolean verify);

    /**
     * 广告状态
     */
    void onStatus(int status);
}
