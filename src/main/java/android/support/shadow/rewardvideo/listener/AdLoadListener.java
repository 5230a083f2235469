/*
 * Callback contract: onReady signals readiness, and onAdLoaded passes an AdTouchListener.
 */
package android.support.shadow.rewardvideo.listener;

public interface AdLoadListener {
    void onReady();
    void onAdLoaded(android.support.shadow.model.AdTouchListener adCache);
}
