package android.support.shadow.vast;

/**
 * What a video ad's player tells its view, for the VAST tracking events.
 */
public interface VastCallback {
    void onCreativeView();

    void onStart();

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onComplete();

    void onStop();

    void onEvent33();

    void onReplay();

    void onClose();

    void onLeave();

    /** Playback has reached position pos (ms). */
    void onTick(int pos);
}
