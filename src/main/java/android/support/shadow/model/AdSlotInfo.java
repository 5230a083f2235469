/*
 * Carries the request data for one ad slot (app key, page type, news type, url, slot id, slot type
 * and index), along with runtime flags and counters that callers set directly. The Builder fills
 * the seven constructor values. A new instance starts with priority -1, reqCount 0 and both flags
 * false. copy rebuilds a fresh instance through the Builder and then copies the extra fields the
 * Builder does not cover.
 */
package android.support.shadow.model;

public class AdSlotInfo {
    public String appKey;
    public String pgType;
    public String newsType;
    public String url;
    public String slotId;
    public int slotType;
    public int index;
    public String extraInfo; // 额外的信息

    public boolean isRealtime; // 是否实时
    public boolean isCached; // 是否需要缓存

    public int priority; // 优先级，默认-1
    public int reqCount; // 请求次数

    public AdSlotInfo(String appKey, String pgType, String newsType, String url, String slotId, int slotType, int index) {
        this.appKey = appKey;
        this.pgType = pgType;
        this.newsType = newsType;
        this.url = url;
        this.slotId = slotId;
        this.slotType = slotType;
        this.index = index;
        // The default of -1 is applied here rather than in the Builder, so Builder output also
        // gets it because build calls this constructor.
        this.priority = -1;
    }

    public static class Builder {
        private String appKey;
        private String pgType;
        private String newsType;
        private String url;
        private String slotId;
        private int slotType;
        private int index;

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withPgType(String pgType) {
            this.pgType = pgType;
            return this;
        }

        public Builder withNewsType(String newsType) {
            this.newsType = newsType;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        public Builder withIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * Values that were never set arrive as null or 0. priority is still set to -1 by the
         * constructor.
         */
        public AdSlotInfo build() {
            return new AdSlotInfo(appKey, pgType, newsType, url, slotId, slotType, index);
        }

    }

    /**
     * 拷贝一份
     */
    public static AdSlotInfo copy(AdSlotInfo source) {
        // source must be non-null. String fields are shared references.
        AdSlotInfo info = new Builder().withAppKey(source.appKey)
                .withPgType(source.pgType)
                .withNewsType(source.newsType)
                .withUrl(source.url)
                .withSlotId(source.slotId)
                .withSlotType(source.slotType)
                .withIndex(source.index).build();
        // These are assigned after build, so they overwrite the -1 that the constructor set for
        // priority. isRealtime and isCached are not carried over, so the copy has both false.
        info.reqCount = source.reqCount;
        info.priority = source.priority;
        info.extraInfo = source.extraInfo;
        return info;
    }
}
