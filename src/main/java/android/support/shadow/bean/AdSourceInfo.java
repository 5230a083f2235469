/*
 * Gson-mapped holder for an ad source reply: the JSON "ret" value lands in position and "data" in
 * an AdDetail carrying a click id and a destination link, all read-only.
 */
package android.support.shadow.bean;

import com.google.gson.annotations.SerializedName;

public class AdSourceInfo {
    @SerializedName("ret")
    private int position;
    @SerializedName("data")
    private AdDetail detail;
    public int getPosition() {
        return position;
    }
    public AdDetail getDetail() {
        return detail;
    }

    public static class AdDetail {
        private String dstlink;
        private String clickid;
        public String getClickId() {
            return clickid;
        }
        public String getDstlink() {
            return dstlink;
        }
    }
}
