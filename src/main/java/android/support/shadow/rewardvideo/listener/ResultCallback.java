package android.support.shadow.rewardvideo.listener;

/**
 * 监听接口
 */
public interface ResultCallback<T> {
    /**
     * 请求成功
     */
    void onLoaded(T object);

    /**
     * 请求失败
     */
    void onError(String errorMessage);

    /**
     * 请求完成
     */
    void onDone(boolean isFinish);
}
