/*
 * Describes one ad slot: the page it shows on, its layout, source type, url, slot id, ad count and
 * request type, plus the AdSlotInfo it wraps. Both constructors are private, so instances come
 * from the nested Builder. build passes nine values, so refreshInterval, cacheTime, extraParams
 * and extraData stay at 0 or null unless assigned later through the public fields. CacheAdRequest
 * and RealtimeAdRequest read slotInfo and adCount in their constructors, so slotInfo must be set
 * before either request is created.
 */
package android.support.shadow.model;

/**
 * 广告插槽的配置信息
 *
 */
public class AdSlotConfig {
    public AdSlotInfo slotInfo; // 当前插槽的基本信息
    public int layoutType; // 布局类型
    public String pageName; // 当前插槽显示广告的页面名称
    public String sourceType; // 广告类型
    public String url; // 当前插槽显示的广告url
    public String slotId; // 当前插槽的id
    /**
     * Sent as text in the adcount request parameter. The realtime request leaves that parameter
     * out when this is 0 or below.
     */
    public int adCount; // 获取广告数量
    public int refreshInterval; // 刷新时间间隔
    public long cacheTime; // 缓存时间
    public String requestType; // 请求类型
    public String extraParams; // 额外的广告显示参数
    public String extraData; // 额外的广告数据
    public String indexKey; // 当前插槽对应广告配置的索引

    private AdSlotConfig() {

    }

    /**
     * Takes exactly the values the Builder collects. The argument order here must match the call
     * in build, because several neighbouring arguments are Strings and a swap would still compile.
     */
    private AdSlotConfig(String pageName, int layoutType, String sourceType,
                         String url, String slotId, int adCount, AdSlotInfo slotInfo,
                         String indexKey, String requestType) {
        this.pageName = pageName;
        this.layoutType = layoutType;
        this.sourceType = sourceType;
        this.url = url;
        this.slotId = slotId;
        this.adCount = adCount;
        this.slotInfo = slotInfo;
        this.indexKey = indexKey;
        this.requestType = requestType;
    }

    /**
     * A mutable collector: each with-method overwrites one field and returns the same builder, so
     * calls chain in any order and the last value wins. One builder can produce several configs
     * that share values.
     */
    public static class Builder {
        private String pageName;
        private int layoutType;
        private String sourceType;
        private String url;
        private String slotId;
        private int adCount;
        private AdSlotInfo slotInfo;
        private String indexKey;
        private String requestType;

        public Builder withPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder withLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder withSourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withSlotInfo(AdSlotInfo slotInfo) {
            this.slotInfo = slotInfo;
            return this;
        }

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder withRequestType(String requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder withIndexKey(String indexKey) {
            this.indexKey = indexKey;
            return this;
        }

        /**
         * Each call creates a new config. Ints that were never set are 0 and strings are null.
         * slotInfo is passed by reference, so a later change to that AdSlotInfo shows through
         * every config built with it.
         */
        public AdSlotConfig build() {
            return new AdSlotConfig(pageName, layoutType, sourceType, url, slotId, adCount, slotInfo, indexKey, requestType);
        }
    }
}
