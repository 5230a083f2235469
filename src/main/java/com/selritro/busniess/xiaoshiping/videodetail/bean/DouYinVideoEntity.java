/*
 * Holds one short-video item for the detail page. It carries feed text fields, lists of image and
 * video descriptors, upload progress and UI state. An ad object may ride in the transient extra
 * field. When that object is a VastAd, getUsername and getZan fill an empty name or like count
 * from the static random helpers and store the result, so later calls return the same value.
 * getVideoUrl reads only the first video descriptor. setIdx and setIsAdPlaceHolder implement
 * PlaceholderItem.
 */
package com.selritro.busniess.xiaoshiping.videodetail.bean;

import android.support.shadow.adlist.PlaceholderItem;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;

import com.selritro.shuibaobao.R;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 抖音视频实体类 对应视频详情页的数据结构
 */
public class DouYinVideoEntity implements PlaceholderItem, Serializable {
    /**
     * A fixed serialVersionUID lets Java deserialization accept previously written instances as
     * long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -6325634710883333888L;

    /**
     * Feed values are kept as strings even when they look numeric (publishtime, playcount, zan,
     * commentnum), so callers must parse them before doing arithmetic.
     */
    private String publishtime;
    private String playcount;
    private String ishot;
    /**
     * idx is written through the PlaceholderItem override setIdx and is a separate field from
     * index below.
     */
    private int idx;
    private String recommendtype;
    private String rowkey;
    private String source;
    private String title;
    private String url;
    private String userid;
    private String username;
    private String zan;
    private String ufr;
    private String column;
    private String entryinfo;
    private String userpic;

    /**
     * Lombok generates getSuptop and setSuptop; the same pattern applies to every annotated field
     * below.
     */
    @Getter
    @Setter
    private String suptop;
    private String musictag;
    private String reviewresult;
    private String ispush;

    /**
     * Upload state starts at progress 0, false and code 0, and is changed only through the
     * hand-written accessors; note the setter is setUploadStatus, not setIsUploadStatus.
     */
    private int uploadProgress = 0;
    private boolean isUploadStatus;
    private int uploadStatusCode;
    /**
     * Both lists may be null; getVideoUrl guards null and empty for videojs, but getImgjs returns
     * whatever was set.
     */
    private List<ImgjsBean> imgjs;
    private List<VideojsBean> videojs;

    private int blk;
    private String commentnum;

    @Getter
    @Setter
    private int pointid;

    @Getter
    @Setter
    private String mainparam;

    @Getter
    @Setter
    private int batcheidx;

    @Getter
    @Setter
    private String batcheid;

    @Getter
    @Setter
    private String bigpic;

    @Getter
    @Setter
    private String screenKey;

    @Getter
    @Setter
    private int hotnews;

    @Getter
    @Setter
    private String recommendurl;

    @Getter
    @Setter
    private String subtype;

    @Getter
    @Setter
    private int pgnum;

    @Getter
    @Setter
    private String type;

    @Getter
    @Setter
    private String pointidStr;

    @Getter
    @Setter
    private List<ImgjsBean> imggif;

    @Getter
    @Setter
    private int adLoadStatus;

    @Getter
    @Setter
    private boolean showPlayBtn;

    /**
     * Set through the PlaceholderItem override setIsAdPlaceHolder.
     */
    private boolean isAdPlaceHolder;
    private boolean isSelected;
    /**
     * Being transient, extra is not written by Java serialization, so a deserialized copy has null
     * extra and isVastAd returns false; its getters then return only what was stored before.
     */
    private transient Object extra;

    @Getter
    @Setter
    private int index;

    public int getUploadProgress() {
        return this.uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public boolean isUploadStatus() {
        return this.isUploadStatus;
    }

    public void setUploadStatus(boolean uploadStatus) {
        this.isUploadStatus = uploadStatus;
    }

    public int getUploadStatusCode() {
        return this.uploadStatusCode;
    }

    public void setUploadStatusCode(int uploadStatusCode) {
        this.uploadStatusCode = uploadStatusCode;
    }

    public String getCommentnum() {
        return this.commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getIshot() {
        return this.ishot;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    public String getPlaycount() {
        return this.playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public String getPublishtime() {
        return this.publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getRecommendtype() {
        return this.recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public String getRowkey() {
        return this.rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Lazily fills an empty name for ad items and keeps it. Example: with extra a VastAd and
     * username null, the first call stores a random name and the next call returns that same name;
     * for non-ad items null is returned unchanged.
     */
    public String getUsername() {
        if (isVastAd() && TextUtils.isEmpty(this.username)) {
            this.username = getAdUserName();
        }
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpic() {
        return this.userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    /**
     * Same lazy fill as getUsername: an empty zan on an ad item becomes a random five-digit string
     * that is stored, so repeated calls agree.
     */
    public String getZan() {
        if (isVastAd() && TextUtils.isEmpty(this.zan)) {
            this.zan = getAdZanNum();
        }
        return this.zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getUfr() {
        return this.ufr;
    }

    public void setUfr(String ufr) {
        this.ufr = ufr;
    }

    public String getEntryinfo() {
        return this.entryinfo;
    }

    public void setEntryinfo(String entryinfo) {
        this.entryinfo = entryinfo;
    }

    public int getIdx() {
        return this.idx;
    }

    @Override
    public void setIdx(int idx) {
        this.idx = idx;
    }

    public List<ImgjsBean> getImgjs() {
        return this.imgjs;
    }

    public void setImgjs(List<ImgjsBean> imgjs) {
        this.imgjs = imgjs;
    }

    public List<VideojsBean> getVideojs() {
        return this.videojs;
    }

    public void setVideojs(List<VideojsBean> videojs) {
        this.videojs = videojs;
    }

    /**
     * Returns the raw object; callers must test its type (as isVastAd does) before casting.
     */
    public Object getExtra() {
        return this.extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getReviewresult() {
        return this.reviewresult;
    }

    public void setReviewresult(String reviewresult) {
        this.reviewresult = reviewresult;
    }

    public String getMusictag() {
        return this.musictag;
    }

    public void setMusictag(String musictag) {
        this.musictag = musictag;
    }

    public int getBlk() {
        return this.blk;
    }

    public void setBlk(int blk) {
        this.blk = blk;
    }

    public String getIspush() {
        return this.ispush;
    }

    public void setIspush(String ispush) {
        this.ispush = ispush;
    }

    public List<ImgjsBean> getImggif() {
        return this.imggif;
    }

    public void setImggif(List<ImgjsBean> imggif) {
        this.imggif = imggif;
    }

    /**
     * instanceof is already false for null, so this is true only when extra is a VastAd or a
     * subclass.
     */
    public boolean isVastAd() {
        if (this.extra != null && (this.extra instanceof VastAd)) {
            return true;
        }
        return false;
    }

    /**
     * The isVastAd check runs before the cast, so non-ad items return false instead of throwing
     * ClassCastException.
     */
    public boolean isImageVastAd() {
        if (isVastAd()) {
            return ((VastAd) this.extra).isImage();
        }
        return false;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getColumn() {
        return this.column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    /**
     * Math.random is in [0,1), so multiplying by 12 and truncating gives an index from 0 to 11,
     * never 12. Example: 0.5 gives 6.0 and so index 6.
     */
    public static String getAdUserName() {
        String[] adNames = {"晴天鱼", "吃饭达人kiki", "星星", "阿乐老师", "橘子汽水", "风筝", "月光*兔", "暖暖", "青青", "一朵云 慢慢走", "路人甲Tom", "夏夜"};
        double randomIndex = Math.random();
        double length = adNames.length;
        return adNames[(int) (randomIndex * length)];
    }

    /**
     * Truncating Math.random()*90000 gives 0 to 89999, and adding 10000 gives 10000 to 99999, so
     * the result always has five digits. Example: 0.25 gives 22500 + 10000 = "32500".
     */
    public static String getAdZanNum() {
        return "" + (((int) (Math.random() * 90000.0d)) + 10000);
    }

    /**
     * Uses the same truncation as getAdUserName over ten drawable ids, so the index ranges from 0
     * to 9.
     */
    public static int getAdUserPicRes() {
        int[] adUserRes = {R.drawable.f6, R.drawable.f8, R.drawable.f9, R.drawable.f_, R.drawable.fa, R.drawable.fb, R.drawable.fc, R.drawable.fd, R.drawable.fe, R.drawable.f7};
        double randomIndex = Math.random();
        double length = adUserRes.length;
        return adUserRes[(int) (randomIndex * length)];
    }

    /**
     * Same selection over five drawable ids, with an index from 0 to 4; nothing in this class
     * calls it.
     */
    public static int getAdUserPicResWithoutTxt() {
        int[] adUserRes = {R.drawable.gr, R.drawable.gs, R.drawable.gt, R.drawable.gu, R.drawable.gv};
        double randomIndex = Math.random();
        double length = adUserRes.length;
        return adUserRes[(int) (randomIndex * length)];
    }

    public boolean isAdPlaceHolder() {
        return this.isAdPlaceHolder;
    }

    @Override
    public void setIsAdPlaceHolder(boolean flag) {
        this.isAdPlaceHolder = flag;
    }

    /**
     * Image descriptor with a source string and integer height and width, nested so it serializes
     * along with the entity.
     */
    public static class ImgjsBean implements Serializable {
        private int imgheight;
        private int imgwidth;
        private String src;

        public int getImgheight() {
            return this.imgheight;
        }

        public void setImgheight(int imgheight) {
            this.imgheight = imgheight;
        }

        public int getImgwidth() {
            return this.imgwidth;
        }

        public void setImgwidth(int imgwidth) {
            this.imgwidth = imgwidth;
        }

        public String getSrc() {
            return this.src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    /**
     * Video descriptor with source, height, width and an integer videotime; only src is read by
     * getVideoUrl.
     */
    public static class VideojsBean implements Serializable {
        private int height;
        private String src;
        private int videotime;
        private int width;

        public String getSrc() {
            return this.src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public int getVideotime() {
            return this.videotime;
        }

        public void setVideotime(int videotime) {
            this.videotime = videotime;
        }

        public int getWidth() {
            return this.width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return this.height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Returns "" for a null or empty list and otherwise the first element's src, which may itself
     * be null; any further descriptors are ignored.
     */
    public String getVideoUrl() {
        if (this.videojs == null || this.videojs.size() <= 0) {
            return "";
        }
        return this.videojs.get(0).getSrc();
    }
}
