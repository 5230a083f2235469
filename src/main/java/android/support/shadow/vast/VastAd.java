/*
 * Carries one ad through the app as a mutable, Serializable bean: its content (id, title, links,
 * images, video URL and size), touch coordinates, playback progress, container size, and a set of
 * flags recording which tracking events have already been sent. The KEY_TRACKING_*,
 * VIDEO_TRACKING_* and TRACKING_* constants name tracking events, and trackingMap holds a list of
 * strings per event key, filled and read by callers through its getter. Apart from getters and
 * setters, only isVideo, isImage, isThirdAd and toString compute anything, each from stored
 * fields. No method is synchronized, so sharing an instance across threads needs coordination
 * outside this class.
 */
package android.support.shadow.vast;

import com.selritro.busniess.news.newsstream.bean.ADLogoImg;
import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频广告实体
 */
public class VastAd implements Serializable {

  /**
   * Boolean read through isapi() and written through setIsapi; like every boolean field here
   * without an initializer, it starts false.
   */
  private boolean isapi;

  /**
   * Serializing a VastAd with a non-null logo requires ADLogoImg to be serializable too, otherwise
   * ObjectOutputStream throws NotSerializableException; the same holds for the image list
   * elements, newsEntity and thirdAdEntity.
   */
  private ADLogoImg logoimg;

  /**
   * Kept as raw strings and returned verbatim; nothing here parses or validates them.
   */
  private String pgtype;
  private String adpgnum;

  /**
   * id and title are the first two entries printed by toString; a null value prints as the text
   * null.
   */
  private String id;
  private String title;
  /**
   * Stored as a string, not a number, so no numeric conversion or range check happens in this
   * class.
   */
  private String adidx;

  /**
   * Kept as a string rather than a boolean, so whatever encoding the source supplies is stored
   * without interpretation.
   */
  private String isdownload;
  private String packagename;

  /**
   * Printed by toString alongside videoUrl; the two are separate fields and setting one never
   * changes the other.
   */
  private String url;
  //点击落地页的超链接
  private String dstlink;
  /**
   * Independent of url and dstlink; each of the three has its own setter.
   */
  private String downloadurl;

  //图集
  private List<Image> imageList;

  /**
   * Both are plain strings stored and returned unchanged.
   */
  private String htmlsnippet;
  private String clickid;

  //本地视频路径
  private String localFromUrl;

  //视频地址
  private String videoUrl;

  //播放时长
  private int duration;

  /**
   * cacheTime is a string, unlike receiveTime which is a long; neither is converted here.
   */
  private String cacheTime;
  private String source;
  //广告来源
  private String adSource;
  //是否是广告
  private boolean isAdv;

  //点击的位置
  private int downX;
  /**
   * Touch coordinates default to 0, so an unset position cannot be told apart from a touch at the
   * origin (0,0).
   */
  private int downY;
  private int upX;
  private int upY;
  /**
   * Read and written through getCurrentPostion/setCurrentPostion with the field's spelling;
   * defaults to 0.
   */
  private int currentPostion;

  //正在发起点击请求
  private boolean isRequestingDstlink = false;

  /**
   * A long, unlike the int progress fields, so it can hold a millisecond timestamp of about 1.7e12
   * that would overflow an int's 2,147,483,647 maximum.
   */
  private long receiveTime;

  //容器的宽高
  private int containerWidth;
  /**
   * Container size defaults to 0x0 until set; the setters accept any int, negatives included.
   */
  private int containerHeight;
  //视频开始播放的时间
  private int beginTime;
  //播放第一帧的进度
  private int playFirstFrame;
  //播放最后一帧的进度
  private int playLastFrame;
  /**
   * Distinct from adType: only adType drives isVideo and isImage, this field is only stored and
   * returned.
   */
  private int type;
  //广告视频时长
  private int videoTime;

  //宽/高
  private int videoWidth;
  /**
   * Together with videoWidth, printed by toString; both start at 0.
   */
  private int videoHeight;
  /**
   * A string, unlike the int type and adType fields; stored without parsing.
   */
  private String newsType;
  //广告类型{1=视频 2=图片}
  private int adType;
  //是否可见
  private boolean isVisibleToUser = false;

  //是否展示标签广告
  private String isshowadvlabel;
  //是否过滤点击上报
  private int isfilterclickrep;


  //视频打点字段
  /**
   * GDT 播放信息打点
   */
  public static final String KEY_TRACKING_GDT_PLAY_INFO = "0";
  /**
   * 视频展示打点
   */
  public static final String KEY_TRACKING_VIDEO_SHOW = "1";
  /**
   * 展示打点
   */
  public static final String KEY_TRACKING_CREATE_VIEW = "2";
  /**
   * 开始播放的打点
   */
  public static final String KEY_TRACKING_START_PLAY = "3";
  /**
   *  1/4开始
   */
  public static final String KEY_TRACKING_FIRST_QUARTILE = "4";
  /**
   *  中间开始
   */
  public static final String KEY_TRACKING_MID_POINT = "5";
  /**
   * 3/4  开始时上报
   */
  public static final String KEY_TRACKING_THIRD_QUARTILE = "6";
  /**
   * 完成打点
   */
  public static final String KEY_TRACKING_COMPLETE = "7";
  /**
   * 暂停视频的打点
   */
  public static final String KEY_TRACKING_PAUSE = "8";
  /**
   * 重新开始的打点
   */
  public static final String KEY_TRACKING_RESUME = "9";
  /**
   * 跳过按钮的打点
   */
  public static final String KEY_TRACKING_SKIP = "10";
  /**
   * 重播按钮的打点
   */
  public static final String KEY_TRACKING_REPLAY = "11";

  /**
   * 关闭
   */
  public static final String KEY_TRACKING_CLOSE = "12";

  /**
   *  切换到全屏视频
   */
  public static final String KEY_TRACKING_FULLSCREEN = "13";


  /**
   *  切换到非全屏视频
   */
  public static final String KEY_TRACKING_EXITFULLSCREEN = "14";

  /**
   *  视频滑出
   */
  public static final String KEY_TRACKING_UPSCROLL = "15";

  /**
   * 视频滑回
   */
  public static final String KEY_TRACKING_DOWNSCROLL = "16";
  /**
   * 视频点击
   */
  public static final String KEY_TRACKING_VIDEOCLICK = "17";

  /**
   * 静态图片展示
   */
  public static final String KEY_TRACKING_VIDEOSTATICSHOW = "18";

  /**
   * 静态图点击
   */
  public static final String KEY_TRACKING_VIDEOSTATICCLICK = "19";

  /**
   * 详情页打开
   */
  public static final String KEY_TRACKING_DETAIL_OPEN = "20";

  /**
   * 详情页点击
   */
  public static final String KEY_TRACKING_DETAIL_CLICK = "21";

  /**
   *  详情页关闭
   */
  public static final String KEY_TRACKING_DETAIL_CLOSE = "22";

  /**
   * 详情页replay
   */
  public static final String KEY_TRACKING_DETAIL_REPLAY = "23";

  /**
   * 下载开始
   */
  public static final String KEY_TRACKING_DOWNLOAD_START = "24";


  /**
   *  下载完成
   */
  public static final String KEY_TRACKING_DOWNLOAD_COMPLETE = "25";

  /**
   *  安装开始
   */
  public static final String KEY_TRACKING_INSTALL_START = "26";


  /**
   * 安装完成
   */
  public static final String KEY_TRACKING_INSTALL_COMPLETE= "27";

  /**
   *  播放时下载
   */
  public static final String KEY_TRACKING_DOWNLOAD_WHILE_PLAYING = "28";

  /**
   *  中途关闭
   */
  public static final String KEY_TRACKING_CLOSE_IN_MIDDLE = "29";

  /**
   * 关闭音量
   */
  public static final String KEY_TRACKING_CLOSE_VOLUME= "30";

  /**
   * 打开音量
   */
  public static final String KEY_TRACKING_OPEN_VOLUME = "31";

  /**
   * 插入广告
   */
  public static final String KEY_TRACKING_INSERT = "32";


  /**
   * 错误
   */
  public static final String KEY_TRACKING_ERROR = "33";

  /**
   * deeplink
   */
  public static final String KEY_TRACKING_DEEPLINK= "34";


  /**
   * app激活
   */
  public static final String KEY_TRACKING_APP_ACTIVE = "35";


  /**
   * Stored and returned unchanged through setDeeplink/getDeeplink.
   */
  private String deeplink;

  /**
   * IAB标准事件跟踪
   */
  public static final String VIDEO_TRACKING_START = "start";
  /**
   * Camel-case string values; String.equals is case-sensitive, so firstQuartile and firstquartile
   * are different strings.
   */
  public static final String VIDEO_TRACKING_FIRST_QUARTILE = "firstQuartile";
  public static final String VIDEO_TRACKING_MID_POINT = "midpoint";
  public static final String VIDEO_TRACKING_THIRD_QUARTILE = "thirdQuartile";
  public static final String VIDEO_TRACKING_COMPLETE = "complete";
  public static final String VIDEO_TRACKING_PAUSE = "pause";
  public static final String VIDEO_TRACKING_RESUME = "resume";
  public static final String VIDEO_TRACKING_SKIP = "skip";
  public static final String VIDEO_TRACKING_CREATIVE_VIEW = "creativeView";


  /**
   * 非视频广告跟踪事件
   */
  public static final String TRACKING_IMPRESSION = "impression";
  /**
   * Event names for non-video ads, lower-case strings, separate from the numeric-string
   * KEY_TRACKING_* keys.
   */
  public static final String TRACKING_INVIEW = "inview";
  public static final String TRACKING_CLICK = "click";
  public static final String TRACKING_TICK = "tick";
  public static final String TRACKING_CLOSE = "close";
  public static final String TRACKING_REPLAY = "replay";

  //尾帧数据
  public static final String TRACKING_DETAIL_CLICK = "detail_click";
  /**
   * These end-frame names are different strings from the numeric KEY_TRACKING_DETAIL_* keys, e.g.
   * detail_show versus 20, so the two sets never compare equal.
   */
  public static final String TRACKING_DETAIL_CLOSE = "detail_close";
  public static final String TRACKING_DETAIL_OPEN = "detail_show";
  public static final String TRACKING_DOWNLOAD_START = "download_start";
  public static final String TRACKING_DOWNLOAD_COMPLETE = "download_complete";
  public static final String TRACKING_INSTALL_START = "install_start";
  public static final String TRACKING_INSTALL_COMPLETE= "install_complete";


  //视频错误
  private boolean isErrorReported = false;

  //广告点击上报
  private boolean isClickReported;

  /**
   * Returns whatever setReceiveTime last stored, 0 if it was never called.
   */
  public long getReceiveTime() {
    return receiveTime;
  }

  public void setReceiveTime(long receiveTime) {
    this.receiveTime = receiveTime;
  }


  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }
  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }
  public String getVideoUrl() {
    return videoUrl;
  }
  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public int getVideoWidth() {
    return videoWidth;
  }
  public void setVideoWidth(int videoWidth) {
    this.videoWidth = videoWidth;
  }

  public int getVideoHeight() {
    return videoHeight;
  }
  public void setVideoHeight(int videoHeight) {
    this.videoHeight = videoHeight;
  }

  /**
   * Builds newline-separated text of selected fields only; other fields such as the tracking map
   * and flags are left out.
   */
  @Override
  public String toString() {
    // Ends with Object.toString(), since VastAd extends Object; e.g. id "a1", title null, duration
    // 15 gives "id=a1\ntitle=null\nduration=15\n..." followed by the class name, @ and hash code
    // in hex.
    return "id=" + id +
            "\ntitle=" + title +
            "\nduration=" + duration +
            "\nurl=" + url +
            "\nvideoUrl=" + videoUrl +
            "\nvideoWidth=" + videoWidth +
            "\nvideoHeight=" + videoHeight +
            "\n" + super.toString();
  }

  /**
   * Starts false; this class only stores the flag and does not itself block a second error report.
   */
  public boolean isErrorReported() {
    return isErrorReported;
  }

  public void setIsErrorReported(boolean reported) {
    isErrorReported = reported;
  }

  /**
   * setIsClickReported and setClickReported both write this one field, so either setter changes
   * what this returns.
   */
  public boolean isClickReported() {
    return isClickReported;
  }

  public void setIsClickReported(boolean reported) {
    isClickReported = reported;
  }

  /**
   * Each reported flag from here down starts false and is only stored; checking it before sending
   * an event is up to the caller.
   */
  private boolean isImpressionReported;

  public void setIsImpressionReported(boolean reported) {
    isImpressionReported = reported;
  }

  private boolean isCompleteReported;

  public void setIsCompleteReported(boolean reported) {
    isCompleteReported = reported;
  }

  private boolean isThirdQuartileReported;

  public void setIsThirdQuartileReported(boolean reported) {
    isThirdQuartileReported = reported;
  }

  private boolean isMidPointReported;
  public void setIsMidPointReported(boolean reported) {
    isMidPointReported = reported;
  }

  private boolean isFirstQuartileReported;

  public void setIsFirstQuartileReported(boolean reported) {
    isFirstQuartileReported = reported;
  }

  private boolean isStartReported;

  public void setIsStartReported(boolean reported) {
    isStartReported = reported;
  }

  public boolean isImpressionReported() {
    return isImpressionReported;
  }

  public boolean isCompleteReported() {
    return isCompleteReported;
  }

  public boolean isThirdQuartileReported() {
    return isThirdQuartileReported;
  }

  public boolean isMidPointReported() {
    return isMidPointReported;
  }

  public boolean isFirstQuartileReported() {
    return isFirstQuartileReported;
  }

  public boolean isStartReported() {
    return isStartReported;
  }

  /**
   * Reads isCreativeViewReported, which is declared below; Java lets methods refer to fields
   * declared later in the class.
   */
  public boolean isCreativeViewReported() {
    return isCreativeViewReported;
  }

  public void setIsCreativeViewReported(boolean creativeViewReported) {
    isCreativeViewReported = creativeViewReported;
  }

  private boolean isCreativeViewReported;

  public String getCacheTime() {
    return cacheTime;
  }

  public void setCacheTime(String cacheTime) {
    this.cacheTime = cacheTime;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getAdidx() {
    return adidx;
  }

  public void setAdidx(String adidx) {
    this.adidx = adidx;
  }

  /**
   * Final and created once, so the map itself is never replaced and never null, though its
   * contents can change.
   */
  private final Map<String, List<String>> trackingMap = new HashMap<>();

  /**
   * Returns the live map, not a copy: callers add and remove entries directly, and every holder of
   * the reference sees the same changes.
   */
  public Map<String, List<String>> getTrackingMap() {
    return trackingMap;
  }

  public String getIsdownload() {
    return isdownload;
  }

  public void setIsdownload(String isdownload) {
    this.isdownload = isdownload;
  }

  public String getPackagename() {
    return packagename;
  }

  public void setPackagename(String packagename) {
    this.packagename = packagename;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getDownloadurl() {
    return downloadurl;
  }

  public void setDownloadurl(String downloadurl) {
    this.downloadurl = downloadurl;
  }

  public String getHtmlsnippet() {
    return htmlsnippet;
  }

  public void setHtmlsnippet(String htmlsnippet) {
    this.htmlsnippet = htmlsnippet;
  }

  public String getPgtype() {
    return pgtype;
  }

  public void setPgtype(String pgtype) {
    this.pgtype = pgtype;
  }

  public String getAdpgnum() {
    return adpgnum;
  }

  public void setAdpgnum(String adpgnum) {
    this.adpgnum = adpgnum;
  }

  /**
   * Returns 0 until setCurrentPostion is called.
   */
  public int getCurrentPostion() {
    return currentPostion;
  }

  public void setCurrentPostion(int currentPostion) {
    this.currentPostion = currentPostion;
  }

  public int getDownX() {
    return downX;
  }

  public void setDownX(int downX) {
    this.downX = downX;
  }

  public int getDownY() {
    return downY;
  }

  public void setDownY(int downY) {
    this.downY = downY;
  }

  public int getUpX() {
    return upX;
  }

  public void setUpX(int upX) {
    this.upX = upX;
  }

  public int getUpY() {
    return upY;
  }

  public void setUpY(int upY) {
    this.upY = upY;
  }

  public void setDeeplink(String deeplink) {
    this.deeplink = deeplink;
  }

  public String getDeeplink() {
    return deeplink;
  }

  public int getContainerWidth() {
    return containerWidth;
  }

  public void setContainerWidth(int containerWidth) {
    this.containerWidth = containerWidth;
  }

  public int getContainerHeight() {
    return containerHeight;
  }

  public void setContainerHeight(int containerHeight) {
    this.containerHeight = containerHeight;
  }

  public int getBeginTime() {
    return beginTime;
  }

  public void setBeginTime(int beginTime) {
    this.beginTime = beginTime;
  }

  public int getPlayFirstFrame() {
    return playFirstFrame;
  }

  public void setPlayFirstFrame(int playFirstFrame) {
    this.playFirstFrame = playFirstFrame;
  }

  public int getPlayLastFrame() {
    return playLastFrame;
  }

  public void setPlayLastFrame(int playLastFrame) {
    this.playLastFrame = playLastFrame;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getVideoTime() {
    return videoTime;
  }

  public void setVideoTime(int videoTime) {
    this.videoTime = videoTime;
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

  /**
   * Starts false; set and cleared only through setRequestingDstlink, with no locking here.
   */
  public boolean isRequestingDstlink() {
    return isRequestingDstlink;
  }

  public void setRequestingDstlink(boolean requestingDstlink) {
    isRequestingDstlink = requestingDstlink;
  }

  public boolean isVisibleToUser() {
    return isVisibleToUser;
  }

  public void setVisibleToUser(boolean visibleToUser) {
    isVisibleToUser = visibleToUser;
  }

  /**
   * Defaults to false explicitly; the setter stores any value without other effect.
   */
  private boolean openAfterInstall = false;
  public boolean isOpenAfterInstall() {
    return openAfterInstall;
  }

  public void setOpenAfterInstall(boolean openAfterInstall) {
    this.openAfterInstall = openAfterInstall;
  }

  /**
   * Returns the same list reference that was set, or null if setImageList was never called.
   */
  public List<Image> getImageList() {
    return imageList;
  }

  public void setImageList(List<Image> imageList) {
    this.imageList = imageList;
  }

  public int getAdType() {
    return adType;
  }

  public void setAdType(int adType) {
    this.adType = adType;
  }

  /**
   * True only when adType is exactly 1; with the default 0 both isVideo and isImage return false.
   */
  public boolean isVideo(){
    return adType==1;
  }

  /**
   * True only for adType 2; any value other than 1 or 2, e.g. 3, makes both type checks false.
   */
  public boolean isImage(){
    return adType==2;
  }

  public void setIsshowadvlabel(String isshowadvlabel){
    this.isshowadvlabel=isshowadvlabel;
  }


  public String getIsshowadvlabel(){
    return isshowadvlabel;
  }

  /**
   * An int, defaulting to 0; stored and returned with no interpretation here.
   */
  public int getIsfilterclickrep() {
    return isfilterclickrep;
  }

  public void setIsfilterclickrep(int isfilterclickrep) {
    this.isfilterclickrep = isfilterclickrep;
  }

  public ADLogoImg getLogoimg() {
    return logoimg;
  }

  public void setLogoimg(ADLogoImg logoimg) {
    this.logoimg = logoimg;
  }

  public void setAdSource(String adSource) {
    this.adSource = adSource;
  }

  public String getAdSource() {
    return adSource;
  }

  public void setLocalFromUrl(String localFromUrl) {
    this.localFromUrl = localFromUrl;
  }

  public String getLocalFromUrl() {
    return localFromUrl;
  }

  private boolean isInViewReported;

  public boolean isInViewReported() {
    return isInViewReported;
  }

  public void setInViewReported(boolean inViewReported) {
    isInViewReported = inViewReported;
  }

  /**
   * Its getter and setter pass the reference unchanged.
   */
  private  NewsEntity newsEntity;

  public NewsEntity getNewsEntity() {
    return newsEntity;
  }

  public void setNewsEntity(NewsEntity newsEntity) {
    this.newsEntity = newsEntity;
  }

  /**
   * Writes the same field as setIsClickReported; the two setters are interchangeable.
   */
  public void setClickReported(boolean reported) {
    isClickReported = reported;
  }

  public boolean isAdv() {
    return isAdv;
  }

  public void setIsAdv(boolean adv) {
    isAdv = adv;
  }

  /**
   * Read through isIsdsp, not isdsp(), which is the getter for a different naming pattern.
   */
  private boolean isdsp;
  public boolean isIsdsp() {
    return isdsp;
  }

  public void setIsdsp(boolean isdsp) {
    this.isdsp = isdsp;
  }

  /**
   * Typed as Object so any class can be stored; isThirdAd reports only whether it is non-null.
   */
  private Object thirdAdEntity;

  public Object getThirdAdEntity() {
    return thirdAdEntity;
  }

  public void setThirdAdEntity(Object thirdAdEntity) {
    this.thirdAdEntity = thirdAdEntity;
  }

  private boolean isPlayComplete;
  /**
   * Returns the flag autoboxed to Boolean but typed as Object, so a caller needs a cast or
   * Boolean.TRUE.equals(...) to test it.
   */
  public Object playComplete() {
    return isPlayComplete;
  }

  public void setIsPlayComplete(boolean isPlayComplete) {
    this.isPlayComplete = isPlayComplete;
  }

  /**
   * Returns slotidval, declared just below; null until setSlotidval is called.
   */
  public String getSlotidval() {
    return slotidval;
  }

  public void setSlotidval(String slotidval) {
    this.slotidval = slotidval;
  }

  private String slotidval;

  /**
   * A string, separate from the int adType used by isVideo and isImage.
   */
  public String getRequestAdType() {
    return requestAdType;
  }

  public void setRequestAdType(String requestAdType) {
    this.requestAdType = requestAdType;
  }

  private String requestAdType;

  public String getNewsType() {
    return newsType;
  }

  public void setNewsType(String newsType) {
    this.newsType = newsType;
  }

  public boolean isapi() {
    return isapi;
  }

  public void setIsapi(boolean isapi) {
    this.isapi = isapi;
  }

  /**
   * 是否为第三方广告
   */
  public boolean isThirdAd() {
    // Any non-null object counts, whatever its class; null, the default, gives false.
    return thirdAdEntity != null;
  }

  public boolean isEndCard() {
    return endCard;
  }

  /**
   * The parameter named visiable is stored as endCard; isEndCard returns it unchanged.
   */
  public void setEndCard(boolean visiable) {
    endCard = visiable;
  }

  /**
   * Starts false, so isEndCard is false until setEndCard(true) is called.
   */
  private boolean endCard;


}
