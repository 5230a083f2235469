package android.support.shadow.bean;

/**
 * Read-only ad slot data with its position and detail. There are no setters, so it is only filled
 * by deserialization.
 */
public class AdSourceInfo {
    private int position;
    private AdDetail detail;
    public int getPosition() {
        return position;
    }
    public AdDetail getDetail() {
        return detail;
    }

    public static class AdDetail {
        private String url;
        private String name;
        public String getName() {
            return name;
        }
        public String getUrl() {
            return url;
        }
    }
}
