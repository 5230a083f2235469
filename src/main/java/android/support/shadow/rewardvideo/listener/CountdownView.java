/*
 * Abstraction of a countdown display that takes a visibility flag and two second counts.
 */
package android.support.shadow.rewardvideo.listener;

public interface CountdownView {
    void setVisibility(int visibility);
    void setMax(int seconds);
    void setOverage(int seconds);
}
