/*
 * Models one feed item, an article or an ad, filled from server JSON by Gson and then carrying
 * client state such as exposure and click counts, report flags, touch points and storage paths.
 * Most members are plain accessors. The logic lies in getters that fall back between fields, in
 * tracking getters that substitute placeholders inside the stored arrays through replaceArray, and
 * in the expiry checks. Expiry measures age from requestTime, set at construction, against
 * cachetime, realendtime or a fixed half hour depending on localAdType. The class and its nested
 * Rooms are Serializable, and transient fields come back as default values after a Java round
 * trip.
 */
package com.selritro.busniess.news.newsstream.bean;

import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.VideoPointTrackInfo;
import android.support.shadow.download.DownloadKey;
import android.support.shadow.download.DownloadHelper;
import android.support.shadow.model.AdSlotConfig;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Supplies the base class with its answers through the overrides of isAd, isVideo, normalNewsType
 * and getTopic. Each of these is derived from fields of this class rather than stored separately.
 */
public class NewsEntity extends BaseNewsInfo implements Serializable {
    /**
     * Java serialization compares this id when reading a stored instance. Changing it makes
     * instances already written to storage fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = -6151910662104953221L;
    /**
     * Both fields are transient, so Java serialization does not write them and Gson skips them by
     * default. After a round trip or a fresh parse they are null and must be attached again by
     * whoever owns the ad objects.
     */
    public transient MaterialBean materialBean;
    public transient DownloadHelper adsObject;

    //广告类型
    private int adtype;

    private int adidx;

    private String adsimg;

    private String vhtml;

    private String lpic;

    private String lurl;

    private String appId;

    //广告投放结束时间（毫秒）
    private String realendtime;
    private String pageidx;
    private String newsidx;

    private int datatype;

    private boolean showAdLable;

    private String position;
    //本地数据：图片组索引
    private int indexIm;
    //本地数据：图片总数
    private int pageNumIm;
    //本地数据：曝光次数
    protected int exposureCount;
    protected boolean isStub;
    //本地数据：点击计数
    private transient int mClickCount;
    // 是否来自队列
    private transient boolean mIsFromQueue;
    /**
     * Held as a plain Object and marked transient, so any third-party ad instance kept here is
     * dropped whenever the entity is serialized. It must be re-attached after loading.
     */
    private transient Object localThirdPartyAdEntity;
    //本地数据：来源页面
    private String localFromUrl;
    //本地数据：获取该新闻类型的页数
    private String localPageNum;
    //本地数据：当前页的新闻条目
    private String localAdIdx;
    //本地数据：新闻类型（号)
    private String localNewsType;
    //本地数据：点击上报次数
    private int localClickReportTimes;
    private int localExpand;
    //本地数据：是否加载第一次
    private String localIsFirst;
    //本地数据：来自哪个页面，加载更多或下拉刷新
    private String localPageType;
    private int localAdType;
    private int localAdSource;
    //本地数据：广告插入是否上报
    private boolean localIsAdInsertReported;
    //本地数据：广告展示是否上报
    private boolean localIsAdShowReported;
    //本地数据：记录广告在当前页的位置
    private int localAdPosition;
    //本地数据：是否要过滤点击上报
    private int isfilterclickrep;
    //本地数据：广告点击是否上报
    private boolean localIsAdClickReported;
    private boolean localDoNotReportNextInView;

    private ADLogoImg logoimg;
    private String videonews;
    private String bigpic;
    private String isdsp;
    private int ishbicon;
    private String isliveshow;
    private int isclientreport;

    private int bannerWidth;
    private int bannerHeight;
    private String date;
    private String downloadurl;
    private String newsstyle;
    private int showtime;
    /**
     * Gson builds this class through its implicit no-argument constructor, so these initial values
     * of 1 remain whenever the JSON omits the matching key. A parsed item therefore only differs
     * from 1 when the server sends a value.
     */
    private int noupvote = 1;
    private int nodownvote = 1;
    /**
     * A value of -1 marks that no slide-show position has been assigned yet. It changes only
     * through setSlideShowIndex.
     */
    private int slideShowIndex = -1;
    /**
     * Captured once, when the instance is constructed, and there is no setter for it. isExpired
     * and beforeCacheTime measure the item's age from this value. Because it is not transient, a
     * serialized entity keeps its original creation time, and that age keeps growing across
     * restarts.
     */
    private long requestTime = System.currentTimeMillis();

    private String subtype;
    private List<String> kwds;

    //图片组
    private List<Image> imgstr;
    /**
     * Second source in getAdIcon. It is used when adIcon is empty, before falling back to the
     * picture lists.
     */
    private String headpic;
    /**
     * When this list is null, getMiniimg returns imgstr instead, so callers see the picture group
     * whenever no thumbnail list was sent. getAdIcon reads this field directly and does not fall
     * back.
     */
    private List<Image> miniimg;

    private String adsource;

    private List<Image> lbimg;

    private String cachetime;

    private String reporturl;

    /**
     * getClickrep rewrites the "time_stamp" token inside this array in place. The array held here
     * can therefore differ from what the server sent.
     */
    private String[] clickrep;

    private String[] showrep;

    private String[] downloadrep;

    private String ts;
    private String title;
    private String source;

    private long videoalltime;
    private String video_link;

    private int adInPageNum;

    private String accurateurl;

    /**
     * Not transient. Java serialization of this entity therefore succeeds only while the object
     * held here is Serializable or null.
     */
    private Object otherObject;

    private String otherObjectKey;

    private int hiddendate;

    private boolean isLive;

    /**
     * Returned as-is by normalNewsType. It is 0 unless the JSON or setIsNormalNews supplies
     * another value.
     */
    private int isNormalNews = 0;

    private int index = 0;
    private long favoritesTime;
    private double duration;

    private int groupId;
    private String groupName;

    private int isfullscreen;
    private int isactivity;

    /**
     * Older author fields. The getters return these only when the matching newer field (dfh_id,
     * dfh_img, dfh_name) is empty.
     */
    private String dfh_uid;
    private String dfh_headpic;
    private String dfh_nickname;

    private String dfh_id;
    private String dfh_img;
    private String dfh_name;

    private String column;
    private String comments;
    private boolean isSelected;


    private int comment_count;

    private String summary;
    private String iconurl;

    private String recommendtype;

    private String isJian;

    private String hotnews;

    private String recommendurl;

    private String rowkey;

    private String praisecnt;
    private String tramplecnt;
    private String urlfrom;
    private String urlpv;

    private String isnxw;
    private String isvideo;

    private String isrecom;

    private String slotidval;

    private String advinfoxml;

    private String islunb;

    private String isadv;

    private String dstlink;
    private String htmlsnippet;

    private String isdownload;

    private String clickid;

    /**
     * Runtime flag that callers set while a dstlink request is in flight for an item whose
     * needRequestDstling is true. It lets callers avoid starting a second request for the same
     * item.
     */
    private boolean isRequestingDstlink = false;

    private String isshowadvlabel;

    private String[] startdownloadrep;
    private String[] finishdownloadrep;
    private String[] startinstallrep;
    private String[] finishinstallrep;
    private String[] activerep;
    private String[] dptrackingrep;
    private String[] inviewrep;
    private String videourl;
    private int videowidth; // 视频宽
    private int videoheight; // 视频高
    private int videosize; // 视频大小
    private int bitrate; //视频比特率
    private String packagename;// 下载广告所属应用的包名
    private String isretreatad;
    private String digest;
    /**
     * Transient, so the chosen dialog style resets to 0 after deserialization.
     */
    private transient int dialogStyle;

    /**
     * Transient request configuration. It is null after deserialization and must be set again if
     * callers need it.
     */
    public transient AdSlotConfig requestInfo;

    public int getPageNumIm() {
        return pageNumIm;
    }

    public void setPageNumIm(int pageNumIm) {
        this.pageNumIm = pageNumIm;
    }


    public String getAdsimg() {
        return adsimg;
    }

    public String getIsshowadvlabel() {
        return isshowadvlabel;
    }

    public void setIsshowadvlabel(String isshowadvlabel) {
        this.isshowadvlabel = isshowadvlabel;
    }

    /**
     * Substitutes the current time in whole seconds for {dev_time} and the click id for
     * __CLICK_ID__, writing into the stored array itself. For example, a clock of 1234567 ms
     * yields "1234". A token whose replacement value is empty stays in place until a later call
     * supplies a value.
     */
    public String[] getStartdownloadrep() {
        replaceArray(startdownloadrep, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000)); // 时间戳
        replaceArray(startdownloadrep, "__CLICK_ID__", clickid);
        return startdownloadrep;
    }

    public void setStartdownloadrep(String[] startdownloadrep) {
        this.startdownloadrep = startdownloadrep;
    }

    /**
     * Same two substitutions as getStartdownloadrep. Because the time is replaced in place, a
     * second call finds no {dev_time} token and returns the time written by the first call.
     */
    public String[] getFinishdownloadrep() {
        replaceArray(finishdownloadrep, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000)); // 时间戳
        replaceArray(finishdownloadrep, "__CLICK_ID__", clickid);
        return finishdownloadrep;
    }

    public void setFinishdownloadrep(String[] finishdownloadrep) {
        this.finishdownloadrep = finishdownloadrep;
    }

    /**
     * Unlike getFinishinstallrep, this getter performs no placeholder substitution, so any tokens
     * remain exactly as received.
     */
    public String[] getStartinstallrep() {
        return startinstallrep;
    }

    public void setStartinstallrep(String[] startinstallrep) {
        this.startinstallrep = startinstallrep;
    }

    /**
     * Replaces {dev_time} with the current seconds, {packageName} with packagename and
     * __CLICK_ID__ with clickid, in that order and in place. When packagename is null or empty,
     * the {packageName} token is left untouched.
     */
    public String[] getFinishinstallrep() {
        replaceArray(finishinstallrep, "{dev_time}", String.valueOf(System.currentTimeMillis() / 1000)); // 时间戳
        replaceArray(finishinstallrep, "{packageName}", packagename); // 应用包名
        replaceArray(finishinstallrep, "__CLICK_ID__", clickid);
        return finishinstallrep;
    }

    public void setFinishinstallrep(String[] finishinstallrep) {
        this.finishinstallrep = finishinstallrep;
    }

    public String[] getActiverep() {
        return activerep;
    }

    public void setActiverep(String[] activerep) {
        this.activerep = activerep;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getIsretreatad() {
        return isretreatad;
    }

    public void setIsretreatad(String isretreatad) {
        this.isretreatad = isretreatad;
    }

    public String getIsdsp() {
        return isdsp;
    }

    public void setIsdsp(String isdsp) {
        this.isdsp = isdsp;
    }

    public String getCachetime() {
        return cachetime;
    }

    public void setCachetime(String cachetime) {
        this.cachetime = cachetime;
    }

    public String getReporturl() {
        return reporturl;
    }

    public void setReporturl(String reporturl) {
        this.reporturl = reporturl;
    }

    /**
     * Formats the current local time as a 17-digit yyyyMMddHHmmssSSS string and writes it over
     * every "time_stamp" token in clickrep. A new formatter is created on each call because
     * SimpleDateFormat is not thread-safe. After the first call, the tokens are gone, so later
     * calls return the first time.
     */
    public String[] getClickrep() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");//设置日期格式
        String date = df.format(new Date());
        //替换clickrep中的"time_stamp"字样
        replaceArray(clickrep, "time_stamp", date);
        return clickrep;
    }

    public void setClickrep(String[] clickrep) {
        this.clickrep = clickrep;
    }

    /**
     * Same in-place "time_stamp" substitution as getClickrep, applied to showrep.
     */
    public String[] getShowrep() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = df.format(new Date());
        replaceArray(showrep, "time_stamp", date);
        return showrep;
    }

    public void setShowrep(String[] showrep) {
        this.showrep = showrep;
    }


    public String[] getDownloadrep() {
        return downloadrep;
    }

    public void setDownloadrep(String[] downloadrep) {
        this.downloadrep = downloadrep;
    }


    public int getIsclientreport() {
        return isclientreport;
    }

    public void setIsclientreport(int isclientreport) {
        this.isclientreport = isclientreport;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    private String adv_id;


    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public String getHotnews() {
        return hotnews;
    }

    public void setHotnews(String hotnews) {
        this.hotnews = hotnews;
    }

    public String getIsJian() {
        return isJian;
    }

    public void setIsJian(String isJian) {
        this.isJian = isJian;
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public String getIsnxw() {
        return isnxw;
    }

    public void setIsnxw(String isnxw) {
        this.isnxw = isnxw;
    }

    /**
     * Returns bigpic, the same value as getBigpic. getAdIcon treats the string "1" in this field
     * as the signal to take its fallback image from lbimg.
     */
    public String getIspicnews() {
        return bigpic;
    }

    public String getIsrecom() {
        return isrecom;
    }

    public void setIsrecom(String isrecom) {
        this.isrecom = isrecom;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    /**
     * Falls back to the picture group when no thumbnail list was parsed. For example, JSON
     * carrying only imgstr still yields images here. An empty but non-null miniimg is returned as
     * is, without falling back.
     */
    public List<Image> getMiniimg() {
        if (miniimg == null) {
            return imgstr;
        }
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public String getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(String miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public String getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public String getRecommendurl() {
        return recommendurl;
    }

    public void setRecommendurl(String recommendurl) {
        this.recommendurl = recommendurl;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * topic is inherited from the base class. An empty or null topic yields title, so a feed item
     * always shows its title when no topic was sent.
     */
    @Override
    public String getTopic() {
        return TextUtils.isEmpty(topic) ? title : topic;
    }


    public String getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    public String getUrlfrom() {
        return urlfrom;
    }

    public void setUrlfrom(String urlfrom) {
        this.urlfrom = urlfrom;
    }

    public String getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(String urlpv) {
        this.urlpv = urlpv;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public List<Image> getImgstr() {
        return imgstr;
    }

    public void setImgstr(List<Image> imgstr) {
        this.imgstr = imgstr;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVideonews() {
        return videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }


    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }


    public long getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getAdidx() {
        return adidx;
    }

    public void setAdidx(int adidx) {
        this.adidx = adidx;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<String> getKwds() {
        return kwds;
    }

    public void setKwds(List<String> kwds) {
        this.kwds = kwds;
    }

    public String getNewsidx() {
        return newsidx;
    }

    public void setNewsidx(String newsidx) {
        this.newsidx = newsidx;
    }

    public String getPageidx() {
        return pageidx;
    }

    public void setPageidx(String pageidx) {
        this.pageidx = pageidx;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public String getDstlink() {
        return dstlink;
    }

    public void setDstlink(String dstlink) {
        this.dstlink = dstlink;
    }

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public boolean isRequestingDstlink() {
        return isRequestingDstlink;
    }

    public void setRequestingDstlink(boolean requestingDstlink) {
        isRequestingDstlink = requestingDstlink;
    }

    /**
     * True only for the exact string "2" in isdownload. The string is compared as the receiver, so
     * a null isdownload simply gives false.
     */
    public boolean needRequestDstling() {
        return "2".equals(isdownload);
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public int getAdInPageNum() {
        return adInPageNum;
    }

    public void setAdInPageNum(int adInPageNum) {
        this.adInPageNum = adInPageNum;
    }

    public String getAccurateurl() {
        return accurateurl;
    }

    public void setAccurateurl(String accurateurl) {
        this.accurateurl = accurateurl;
    }

    public Object getOtherObject() {
        return otherObject;
    }

    public void setOtherObject(Object otherObject) {
        this.otherObject = otherObject;
    }

    public String getOtherObjectKey() {
        return otherObjectKey;
    }

    public void setOtherObjectKey(String otherObjectKey) {
        this.otherObjectKey = otherObjectKey;
    }

    public int getHiddendate() {
        return hiddendate;
    }

    public void setHiddendate(int hiddendate) {
        this.hiddendate = hiddendate;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isShowAdLable() {
        return showAdLable;
    }

    public void setShowAdLable(boolean showAdLable) {
        this.showAdLable = showAdLable;
    }

    public int getIsNormalNews() {
        return isNormalNews;
    }

    public void setIsNormalNews(int isNormalNews) {
        this.isNormalNews = isNormalNews;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public int getIsfullscreen() {
        return isfullscreen;
    }

    public void setIsfullscreen(int isfullscreen) {
        this.isfullscreen = isfullscreen;
    }

    /**
     * Prefers dfh_img whenever it is non-empty, otherwise returns dfh_headpic, which may itself be
     * null. The setter only writes dfh_headpic, so setting it has no visible effect while dfh_img
     * is present.
     */
    public String getDfh_headpic() {
        if (!TextUtils.isEmpty(dfh_img)) {
            return dfh_img;
        }
        return dfh_headpic;
    }

    public void setDfh_headpic(String dfh_headpic) {
        this.dfh_headpic = dfh_headpic;
    }

    /**
     * Same preference rule: dfh_name wins over dfh_nickname whenever dfh_name is non-empty.
     */
    public String getDfh_nickname() {
        if (!TextUtils.isEmpty(dfh_name)) {
            return dfh_name;
        }
        return dfh_nickname;
    }

    public void setDfh_nickname(String dfh_nickname) {
        this.dfh_nickname = dfh_nickname;
    }

    /**
     * Same preference rule: dfh_id wins over dfh_uid whenever dfh_id is non-empty.
     */
    public String getDfh_uid() {
        if (!TextUtils.isEmpty(dfh_id)) {
            return dfh_id;
        }
        return dfh_uid;
    }

    public void setDfh_uid(String dfh_uid) {
        this.dfh_uid = dfh_uid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public long getFavoritesTime() {
        return favoritesTime;
    }

    public void setFavoritesTime(long favoritesTime) {
        this.favoritesTime = favoritesTime;
    }

    public int getIsactivity() {
        return isactivity;
    }

    public void setIsactivity(int isactivity) {
        this.isactivity = isactivity;
    }

    public String getIsliveshow() {
        return isliveshow;
    }

    public void setIsliveshow(String isliveshow) {
        this.isliveshow = isliveshow;
    }

    private Rooms additional;

    private List<NewsEntity> slideShowList;

    public Rooms getAdditional() {
        return additional;
    }

    public void setAdditional(Rooms additional) {
        this.additional = additional;
    }

    public ADLogoImg getLogoimg() {
        return logoimg;
    }

    public void setLogoimg(ADLogoImg logoimg) {
        this.logoimg = logoimg;
    }

    public String getNewsstyle() {
        return newsstyle;
    }

    public void setNewsstyle(String newsstyle) {
        this.newsstyle = newsstyle;
    }

    public int getShowtime() {
        return showtime;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }

    public int getNoupvote() {
        return noupvote;
    }

    public void setNoupvote(int noupvote) {
        this.noupvote = noupvote;
    }

    public int getNodownvote() {
        return nodownvote;
    }

    public void setNodownvote(int nodownvote) {
        this.nodownvote = nodownvote;
    }

    public String[] getInviewrep() {
        return inviewrep;
    }

    public void setInviewrep(String[] inviewrep) {
        this.inviewrep = inviewrep;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public long getLocalReceiveTime() {
        return localReceiveTime;
    }

    public void setLocalReceiveTime(long localReceiveTime) {
        this.localReceiveTime = localReceiveTime;
    }

    public String getLocalStoragePath() {
        return localStoragePath;
    }

    public void setLocalStoragePath(String localStoragePath) {
        this.localStoragePath = localStoragePath;
    }

    public void setLocalPositionAdStoragePath(String localPositionAdStoragePath) {
        this.localPositionAdStoragePath = localPositionAdStoragePath;
    }

    public String getLocalPositionAdStoragePath() {
        return localPositionAdStoragePath;
    }

    public String getAdvinfoxml() {
        return advinfoxml;
    }

    public void setAdvinfoxml(String advinfoxml) {
        this.advinfoxml = advinfoxml;
    }

    /**
     * Returns the parsed map itself, so changes made by callers alter this entity's data. It is
     * null when neither JSON key was present.
     */
    public Map<String, List<String>> getAdtracking() {
        return adtracking;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getVideowidth() {
        return videowidth;
    }

    public void setVideowidth(int videowidth) {
        this.videowidth = videowidth;
    }

    public int getVideoheight() {
        return videoheight;
    }

    public void setVideoheight(int videoheight) {
        this.videoheight = videoheight;
    }

    public int getVideosize() {
        return videosize;
    }

    public void setVideosize(int videosize) {
        this.videosize = videosize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getHtmlsnippet() {
        return htmlsnippet;
    }

    public void setHtmlsnippet(String htmlsnippet) {
        this.htmlsnippet = htmlsnippet;
    }

    public int getLocalAdSource() {
        return localAdSource;
    }

    public void setLocalAdSource(int localAdSource) {
        this.localAdSource = localAdSource;
    }

    public boolean isLocalDoNotReportNextInView() {
        return localDoNotReportNextInView;
    }

    public void setLocalDoNotReportNextInView(boolean localDoNotReportNextInView) {
        this.localDoNotReportNextInView = localDoNotReportNextInView;
    }

    public int getIndexIm() {
        return indexIm;
    }

    public void setIndexIm(int indexIm) {
        this.indexIm = indexIm;
    }

    public String getLocalIsFirst() {
        return localIsFirst;
    }

    public void setLocalIsFirst(String localIsFirst) {
        this.localIsFirst = localIsFirst;
    }

    public int getLocalExpand() {
        return localExpand;
    }

    public void setLocalExpand(int localExpand) {
        this.localExpand = localExpand;
    }


    public int getLocalClickReportTimes() {
        return localClickReportTimes;
    }

    public void setLocalClickReportTimes(int localClickReportTimes) {
        this.localClickReportTimes = localClickReportTimes;
    }

    public String getAdsource() {
        return adsource;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public int getIshbicon() {
        return ishbicon;
    }

    public void setIshbicon(int ishbicon) {
        this.ishbicon = ishbicon;
    }

    private boolean isRandomRedPacketShow;

    public boolean isRandomRedPacketShow() {
        return isRandomRedPacketShow;
    }

    public void setIsRandomRedPacketShow(boolean isRedPacketShow) {
        this.isRandomRedPacketShow = isRedPacketShow;
    }

    private boolean isRedPacketRewarded;

    public void setIsRedPacketRewarded(boolean isRedPacketRewarded) {
        this.isRedPacketRewarded = isRedPacketRewarded;
    }

    public boolean isRedPacketRewarded() {
        return isRedPacketRewarded;
    }

    private boolean isRedPacketScreenReported;

    public boolean isRedPacketScreenReported() {
        return isRedPacketScreenReported;
    }

    public void setRedPacketScreenReported(boolean redPacketReported) {
        isRedPacketScreenReported = redPacketReported;
    }

    private String actiondata;

    public String getActiondata() {
        return actiondata;
    }

    public void setActiondata(String actiondata) {
        this.actiondata = actiondata;
    }

    /**
     * Gson accepts either the "adtracking" or the "videoadtracking" JSON key for this field. When
     * serializing, Gson writes it under "adtracking".
     */
    @SerializedName(value = "adtracking", alternate = "videoadtracking")
    private HashMap<String, List<String>> adtracking;

    private String miniimg_size;

    /**
     * A random id generated on each construction, with no setter, so two entities carrying
     * identical server data still differ here. Java serialization restores the stored value rather
     * than generating a new one.
     */
    private String uuid = UUID.randomUUID().toString();

    public String getUuid() {
        return uuid;
    }

    public String getRequestAdType() {
        return requestAdType;
    }

    public void setRequestAdType(String requestAdType) {
        this.requestAdType = requestAdType;
    }

    private String requestAdType;

    public void setDownloadKey(DownloadKey downloadKey) {
        this.downloadKey = downloadKey;
    }

    private DownloadKey downloadKey;

    /**
     * The counter is transient, so it restarts at 0 after deserialization. It only grows, through
     * increaseClickCount, with plain int arithmetic.
     */
    public int clickCount() {
        return mClickCount;
    }

    public void increaseClickCount() {
        mClickCount++;
    }

    /**
     * Transient flag, so a deserialized entity reports false until setFromQueue is called again.
     */
    public boolean isFromQueue() {
        return mIsFromQueue;
    }

    public void setFromQueue(boolean fromQueue) {
        mIsFromQueue = fromQueue;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    /**
     * Treats the entity as an ad only when isadv is exactly "1". Null or any other string means
     * not an ad.
     */
    @Override
    protected boolean isAd() {
        return "1".equals(isadv);
    }

    /**
     * Video status comes from videonews equal to "1", not from the isvideo field.
     */
    @Override
    protected boolean isVideo() {
        return "1".equals(videonews);
    }

    /**
     * Reports the stored isNormalNews value to the base class without conversion.
     */
    @Override
    public int normalNewsType() {
        return isNormalNews;
    }

    private String originUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    /**
     * Nested entities are serialized along with this one, so each element must itself serialize. A
     * list that contains the entity itself would be written as a back reference by Java
     * serialization.
     */
    public List<NewsEntity> getSlideShowList() {
        return slideShowList;
    }

    public void setSlideShowList(List<NewsEntity> slideShowList) {
        this.slideShowList = slideShowList;
    }

    public int getSlideShowIndex() {
        return slideShowIndex;
    }

    public void setSlideShowIndex(int slideShowIndex) {
        this.slideShowIndex = slideShowIndex;
    }

    public String getIslunb() {
        return islunb;
    }

    public void setIslunb(String islunb) {
        this.islunb = islunb;
    }

    public String getLocalFromUrl() {
        return localFromUrl;
    }

    public void setLocalFromUrl(String localFromUrl) {
        this.localFromUrl = localFromUrl;
    }

    public String getLocalPageType() {
        return localPageType;
    }

    public void setLocalPageType(String localPageType) {
        this.localPageType = localPageType;
    }

    public String getLocalPageNum() {
        return localPageNum;
    }

    public void setLocalPageNum(String localPageNum) {
        this.localPageNum = localPageNum;
    }

    public String getLocalAdIdx() {
        return localAdIdx;
    }

    public void setLocalAdIdx(String localAdIdx) {
        this.localAdIdx = localAdIdx;
    }

    public String getLocalNewsType() {
        return localNewsType;
    }

    public void setLocalNewsType(String localNewsType) {
        this.localNewsType = localNewsType;
    }

    public int getLocalAdType() {
        return localAdType;
    }

    public void setLocalAdType(int localAdType) {
        this.localAdType = localAdType;
    }

    public Object getLocalThirdPartyAdEntity() {
        return localThirdPartyAdEntity;
    }

    public void setLocalThirdPartyAdEntity(Object localThirdPartyAdEntity) {
        this.localThirdPartyAdEntity = localThirdPartyAdEntity;
    }

    private boolean isThirdAd;

    public boolean isThirdAd() {
        return isThirdAd;
    }

    public void setIsThirdAd(boolean isThirdAd) {
        this.isThirdAd = isThirdAd;
    }

    public boolean getLocalIsAdInsertReported() {
        return localIsAdInsertReported;
    }

    public void setLocalIsAdInsertReported(boolean localIsAdInsertReported) {
        this.localIsAdInsertReported = localIsAdInsertReported;
    }

    public boolean getLocalIsAdShowReported() {
        return localIsAdShowReported;
    }

    public void setLocalIsAdShowReported(boolean localIsAdShowReported) {
        this.localIsAdShowReported = localIsAdShowReported;
    }

    public int getLocalAdPosition() {
        return localAdPosition;
    }

    public void setLocalAdPosition(int localAdPosition) {
        this.localAdPosition = localAdPosition;
    }

    public int getIsfilterclickrep() {
        return isfilterclickrep;
    }

    public void setIsfilterclickrep(int isfilterclickrep) {
        this.isfilterclickrep = isfilterclickrep;
    }

    public boolean getLocalIsAdClickReported() {
        return localIsAdClickReported;
    }

    public void setLocalIsAdClickReported(boolean localIsAdClickReported) {
        this.localIsAdClickReported = localIsAdClickReported;
    }

    /**
     * Kept separately from clickrep and returned without any placeholder substitution.
     */
    private String[] originClickrep;

    public String[] getOriginClickrep() {
        return originClickrep;
    }

    public void setOriginClickrep(String[] originClickrep) {
        this.originClickrep = originClickrep;
    }

    private Object additional02;

    private Object getAdditional02() {
        return additional02;
    }

    public void setAdditional02(Object obj) {
        this.additional02 = obj;
    }

    /**
     * Touch-down and touch-up coordinates recorded by callers. They stay 0 until set, which cannot
     * be told apart from a real touch at 0.
     */
    private int localDownX;
    private int localDownY;
    private int localUpX;
    private int localUpY;

    public int getLocalDownX() {
        return localDownX;
    }

    public void setLocalDownX(int x) {
        localDownX = x;
    }

    public int getLocalDownY() {
        return localDownY;
    }

    public void setLocalDownY(int y) {
        localDownY = y;
    }

    public int getLocalUpX() {
        return localUpX;
    }

    public void setLocalUpX(int x) {
        localUpX = x;
    }

    public int getLocalUpY() {
        return localUpY;
    }

    public void setLocalUpY(int y) {
        localUpY = y;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Both voice checks compare voiceadtype by exact string, so at most one of them is true. A
     * null or other value makes both false.
     */
    public boolean isLandVoiceAd() {
        return "2".equals(voiceadtype);
    }

    public boolean isDirectVoiceAd() {
        return "1".equals(voiceadtype);
    }

    public int getChannelBannerIndex() {
        return channelBannerIndex;
    }

    public void setChannelBannerIndex(int channelBannerIndex) {
        this.channelBannerIndex = channelBannerIndex;
    }

    /**
     * Shared helper for the tracking getters. It does nothing when the array is null or the
     * replacement is empty, and otherwise replaces every occurrence of the token in each element
     * and stores the result back into the same array. Every element must be non-null, since
     * replace is called on each one. Because the write goes to the caller's array, the
     * substitution persists in the entity's field.
     */
    private static void replaceArray(String[] array, String originStr, String repStr) {
        if (array != null && !TextUtils.isEmpty(repStr)) {
            for (int i = 0; i < array.length; i++) {
                array[i] = array[i].replace(originStr, repStr);
            }
        }
    }

    private int actiontype;
    private String adIcon;
    private String rating;
    private String deeplink;

    // 本地数据：存储路径
    private String localStoragePath;
    //本地数据：存储广告接收的时间
    private long localReceiveTime;
    private String localPositionAdStoragePath;

    /**
     * Bit set read by hasFeature and extended by addFeature. It starts at 0, meaning no features.
     */
    private int extendFeatures;

    private String coinOpen;
    private String coinText;
    private int downloadType;

    /**
     * Gson maps the snake_case "video_progress_tracking" JSON key onto this field.
     */
    @SerializedName("video_progress_tracking")
    private List<VideoPointTrackInfo> videoProgressTracking;

    public String getLpic() {
        return lpic;
    }

    public void setLpic(String lpic) {
        this.lpic = lpic;
    }

    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }


    public String getVhtml() {
        return vhtml;
    }

    public void setVhtml(String vhtml) {
        this.vhtml = vhtml;
    }

    /**
     * There is no setter in this class, so this value comes only from parsing. It is read by
     * isLandVoiceAd and isDirectVoiceAd.
     */
    private String voiceadtype;

    public String getSlotidval() {
        return slotidval;
    }

    public void setSlotidval(String slotidval) {
        this.slotidval = slotidval;
    }

    public int getActiontype() {
        return actiontype;
    }

    public void setActiontype(int actiontype) {
        this.actiontype = actiontype;
    }

    /**
     * Picks the first non-empty source in order: adIcon, then headpic, then the first lbimg entry
     * when bigpic is "1", otherwise the first miniimg entry. For example, with adIcon and headpic
     * empty, bigpic "0" and two thumbnails, the first thumbnail's src is returned. The result is
     * null or empty when every source is missing.
     */
    public String getAdIcon() {
        String headpic;
        headpic = adIcon;
        if (TextUtils.isEmpty(headpic)) { // 广告图标为空时用头像
            headpic = this.headpic;
        }
        if (TextUtils.isEmpty(headpic)) { // 仍为空时用大图或小图
            if ("1".equals(bigpic) && lbimg != null && !lbimg.isEmpty()) {
                headpic = lbimg.get(0).getSrc();
            } else if (miniimg != null && !miniimg.isEmpty()) {
                headpic = miniimg.get(0).getSrc();
            }
        }
        return headpic;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String icon) {
        this.iconurl = icon;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String[] getDptrackingrep() {
        return dptrackingrep;
    }

    /**
     * No setter exists here. The protected field is set by subclasses or by code in the same
     * package.
     */
    public boolean isStub() {
        return isStub;
    }

    /**
     * exposureCount is protected, so subclasses may change it directly besides using the setter
     * and increaseExposureCount.
     */
    public int getExposureCount() {
        return exposureCount;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }

    /**
     * Called once per exposure. isExposured becomes true after the first call.
     */
    public void increaseExposureCount() {
        exposureCount++;
    }

    /**
     * When localAdType is 1, the item expires once either the cachetime window or realendtime has
     * passed. Otherwise it expires when more than 0.5 × 60 × 60 × 1000 = 1,800,000 ms have elapsed
     * since requestTime. The comparison is done in double arithmetic, so an item created 1,800,001
     * ms ago is expired.
     */
    public boolean isExpired() {
        if (localAdType == 1) {
            return !beforeCacheTime() || !beforeRealEndTime();
        } else {
            return requestTime + 0.5 * 60 * 60 * 1000 < System.currentTimeMillis();
        }
    }

    /**
     * True from the first exposure onward. The count itself comes from increaseExposureCount or
     * setExposureCount.
     */
    public boolean isExposured() {
        return exposureCount > 0;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    //当前时间是否在cachetime范围内
    public boolean beforeCacheTime() {
        // With no cachetime, the item never times out by this check.
        if (TextUtils.isEmpty(cachetime)) {
            return true;
        }

        try {
            // cachetime holds minutes and is parsed as an int. Text outside int range, such as
            // "3000000000", or non-numeric text throws, and the catch below then treats the item
            // as still valid.
            long minutes = Integer.valueOf(cachetime);
            if (minutes <= 0) {
                return true;
            }
            // Uses long arithmetic, so large minute counts do not overflow. For example, "10"
            // gives a window of 600,000 ms, and exactly 600,000 ms after requestTime still counts
            // as inside.
            return ((System.currentTimeMillis() - requestTime) <= minutes * 60 * 1000);
        } catch (Exception e) {
        }
        // Reached only after a parse failure, which is treated the same as having no limit.
        return true;
    }

    //当前时间是否在服务器端配置的广告投放时间之内
    public boolean beforeRealEndTime() {
        if (TextUtils.isEmpty(realendtime)) { //如果当前广告不存在realendtime字段，认为广告仍有效
            return true;
        }

        try {
            // realendtime is an absolute epoch time in milliseconds, not a duration measured from
            // requestTime.
            long realendTime = Long.valueOf(realendtime); //按毫秒计算的
            // Zero or a negative value disables the end-time check.
            if (realendTime <= 0) {
                return true;
            }
            // Strict comparison: at exactly the end millisecond, the ad is already treated as past
            // its end.
            return System.currentTimeMillis() < realendTime;
        } catch (Exception e) {
        }
        // Unparseable text is treated the same as a missing end time, leaving the ad valid.
        return true;
    }

    /**
     * True when any bit of the given mask is set in extendFeatures. For example, with
     * extendFeatures 0b0101, a mask of 4 gives true and a mask of 2 gives false. A match on bit 31
     * alone makes the AND negative, so that bit never reads as present.
     */
    public boolean hasFeature(int features) {
        return (features & extendFeatures) > 0;
    }

    /**
     * Bits are only ever added here. No method in this class clears a feature once set.
     */
    public void addFeature(int features) {
        extendFeatures |= features;
    }

    public String getCoinOpen() {
        return coinOpen;
    }

    public void setCoinOpen(String coinOpen) {
        this.coinOpen = coinOpen;
    }

    public String getCoinText() {
        return coinText;
    }

    public void setCoinText(String coinText) {
        this.coinText = coinText;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    private String localGameType;

    public void setLocalGameType(String localGameType) {
        this.localGameType = localGameType;
    }

    public String getLocalGameType() {
        return localGameType;
    }

    public List<VideoPointTrackInfo> getVideoProgressTracking() {
        return videoProgressTracking;
    }

    public void setVideoProgressTracking(List<VideoPointTrackInfo> videoProgressTracking) {
        this.videoProgressTracking = videoProgressTracking;
    }

    /**
     * Plain Serializable holder for the live-room data attached to a news item through additional.
     * Every value, including times, levels and counts, is kept as the raw string that was parsed.
     */
    public static class Rooms implements Serializable {

        //房间号
        private String roomid;

        private String accid;

        private String roomkey;

        private String accountname;

        //rtmp流
        private String rtmpurl;

        //标题
        private String title;

        private String exp;

        private String all;

        private String actual;

        //头像
        private String headpic;

        //昵称
        private String nickname;

        //等级
        private String level;

        //开始时间
        private String starttime;

        //结束时间
        private String endtime;

        //封面图
        private String coverpic;

        private String livestatus;

        private String historyrow;

        private String flvurl;

        /**
         * The only list field in Rooms. It is null when the JSON omits it.
         */
        private List<String> recordingurl;

        private String pushurl;

        private String hlsurl;

        private String vertical;

        private String roomtype;

        private String commentflag;

        //简介
        private String introduce;
        //性别
        private String sex;
        private String lookback;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getAccountname() {
            return accountname;
        }

        public void setAccountname(String accountname) {
            this.accountname = accountname;
        }

        public String getActual() {
            return actual;
        }

        public void setActual(String actual) {
            this.actual = actual;
        }

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getCoverpic() {
            return coverpic;
        }

        public void setCoverpic(String coverpic) {
            this.coverpic = coverpic;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getFlvurl() {
            return flvurl;
        }

        public void setFlvurl(String flvurl) {
            this.flvurl = flvurl;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getHistoryrow() {
            return historyrow;
        }

        public void setHistoryrow(String historyrow) {
            this.historyrow = historyrow;
        }

        public String getHlsurl() {
            return hlsurl;
        }

        public void setHlsurl(String hlsurl) {
            this.hlsurl = hlsurl;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }


        public String getLivestatus() {
            return livestatus;
        }

        public void setLivestatus(String livestatus) {
            this.livestatus = livestatus;
        }


        public String getLookback() {
            return lookback;
        }

        public void setLookback(String lookback) {
            this.lookback = lookback;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPushurl() {
            return pushurl;
        }

        public void setPushurl(String pushurl) {
            this.pushurl = pushurl;
        }

        public List<String> getRecordingurl() {
            return recordingurl;
        }

        public void setRecordingurl(List<String> recordingurl) {
            this.recordingurl = recordingurl;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getRoomkey() {
            return roomkey;
        }

        public void setRoomkey(String roomkey) {
            this.roomkey = roomkey;
        }

        public String getRtmpurl() {
            return rtmpurl;
        }

        public void setRtmpurl(String rtmpurl) {
            this.rtmpurl = rtmpurl;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVertical() {
            return vertical;
        }

        public void setVertical(String vertical) {
            this.vertical = vertical;
        }

        public String getCommentflag() {
            return commentflag;
        }

        public void setCommentflag(String commentflag) {
            this.commentflag = commentflag;
        }

        public String getRoomtype() {
            return roomtype;
        }

        public void setRoomtype(String roomtype) {
            this.roomtype = roomtype;
        }
    }

    /**
     * Although declared last, it is initialized with the other fields during construction, so a
     * new entity reports -1 until setChannelBannerIndex assigns a banner slot.
     */
    private int channelBannerIndex = -1;


}
