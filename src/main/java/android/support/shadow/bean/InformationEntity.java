/*
 * Serializable container for one news-list response: the server's status and message, paging keys,
 * word-split data, a count and the list of NewsEntity items. Fields are plain state behind getters
 * and setters, and the full constructor fills only a subset of them, leaving the rest at their
 * defaults.
 */
package android.support.shadow.bean;

import com.google.gson.annotations.Expose;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.io.Serializable;
import java.util.List;

public class InformationEntity implements Serializable {
    /**
     * A fixed serial version lets serialized instances still be read after compatible field
     * changes, since Java would otherwise derive the value from the class shape.
     */
    private static final long serialVersionUID = -6351234710883333998L;
    private String stat;// 服务器返回状态码
    private String info;// 服务器返回信息
    private String endkey;
    private String newkey;// 标识有无新数据的key
    private String splitwordsarr;// 分词标识
    private String startkey;// 起始标识
    private List<String> splitword;// 分词数据
    private String categoryId;// 当前获取类别
    private String count;// 信息总数
    @Expose
    private List<NewsEntity> data;// 新闻列表数据
    private String lastcol_zixun;
    private String lastcol_video;
    private String stkey_zixun;
    private String stkey_video;
    /**
     * cachesize is the only primitive field, so it defaults to 0 rather than null.
     */
    private int cachesize;
    private String maxnum;
    private String callback_params;

    /**
     * Sets stat, info, endkey, newkey, splitword, both stkey and lastcol pairs, data and count;
     * splitwordsarr, startkey, categoryId, cachesize, maxnum and callback_params keep their null
     * or zero defaults.
     */
    public InformationEntity(String stat, String info, String endkey, String newkey,
                             List<String> splitword, String stkey_zixun, String lastcol_zixun, String stkey_video, String lastcol_video, List<NewsEntity> data, String count) {
        super();
        this.stat = stat;
        this.info = info;
        this.endkey = endkey;
        this.newkey = newkey;
        this.splitword = splitword;
        this.stkey_zixun = stkey_zixun;
        this.lastcol_zixun = lastcol_zixun;
        this.stkey_video = stkey_video;
        this.lastcol_video = lastcol_video;
        this.data = data;
        this.count = count;
    }

    /**
     * Leaves every field null or zero, so callers fill it through the setters.
     */
    public InformationEntity() {

    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getEndkey() {
        return endkey;
    }

    /**
     * startkey has no setter and neither constructor sets it, so it stays null unless filled by
     * serialization or reflection.
     */
    public String getStartkey() {
        return startkey;
    }

    public void setEndkey(String endkey) {
        this.endkey = endkey;
    }

    public String getNewkey() {
        return newkey;
    }

    public void setNewkey(String newkey) {
        this.newkey = newkey;
    }

    public String getSplitwordsarr() {
        return splitwordsarr;
    }

    public void setSplitwordsarr(String splitwordsarr) {
        this.splitwordsarr = splitwordsarr;
    }

    public List<String> getSplitword() {
        return splitword;
    }

    public void setSplitword(List<String> splitword) {
        this.splitword = splitword;
    }

    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLastcol_zixun() {
        return lastcol_zixun;
    }

    public void setLastcol_zixun(String lastcol_zixun) {
        this.lastcol_zixun = lastcol_zixun;
    }

    public String getLastcol_video() {
        return lastcol_video;
    }

    public void setLastcol_video(String lastcol_video) {
        this.lastcol_video = lastcol_video;
    }

    public String getStkey_zixun() {
        return stkey_zixun;
    }

    public void setStkey_zixun(String stkey_zixun) {
        this.stkey_zixun = stkey_zixun;
    }

    public String getStkey_video() {
        return stkey_video;
    }

    public void setStkey_video(String stkey_video) {
        this.stkey_video = stkey_video;
    }

    public int getCachesize() {
        return cachesize;
    }

    public void setCachesize(int cachesize) {
        this.cachesize = cachesize;
    }

    public String getMaxnum() {
        return maxnum;
    }

    public void setMaxnum(String maxnum) {
        this.maxnum = maxnum;
    }

    /**
     * Like startkey, callback_params is set by neither a constructor nor a setter.
     */
    public String getCallback_params() {
        return callback_params;
    }
}
