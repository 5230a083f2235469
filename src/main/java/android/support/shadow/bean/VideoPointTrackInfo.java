/*
 * Serializable tracking point for video playback: a time in milliseconds, the URLs tied to it, and
 * a reported flag that starts false and changes only through setIsReported.
 */
package android.support.shadow.bean;

import java.io.Serializable;

public class VideoPointTrackInfo implements Serializable {

    private int millisec;
    private String[] url;
    private boolean isReported;

    public int getMillisec() {
        return millisec;
    }

    public void setMillisec(int millisec) {
        this.millisec = millisec;
    }

    public String[] getUrl() {
        return url;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }

    public void setIsReported(boolean isReported) {
        this.isReported = isReported;
    }

    public boolean isReported() {
        return isReported;
    }
}
