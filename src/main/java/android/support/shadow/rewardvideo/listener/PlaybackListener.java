/*
 * Callback pair with onShow and onClose notifications for a displayed ad.
 */
package android.support.shadow.rewardvideo.listener;

public interface PlaybackListener {
    void onShow();
    void onClose();
}
