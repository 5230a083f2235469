/*
 * Builds VastAd objects from one of two sources: a feed NewsEntity copied field by field, or a
 * VAST XML string read with XPath queries. On the XML path the ad's tracking map groups URLs by
 * string key: "1" for impressions, "2" to "7" for linear playback events, "17" for click tracking
 * and "33" for the error URL. Both paths fall back to a 640 by 360 video size when a dimension is
 * missing or not positive. parseString wraps the text in a stream for parseStream, which calls
 * parseDuration to turn the VAST time into milliseconds.
 */
package android.support.shadow.vast;

import android.support.shadow.utils.XmlXPathParser;
import android.text.TextUtils;

import com.base.lib.common.utils.NumberUtils;
import com.selritro.busniess.news.newsstream.bean.ADLogoImg;
import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Vast广告解析类
 */
public class VastAdParser {

    // 稿件格式转广告类
    public VastAd fromNewsEntity(NewsEntity entity) {
        // A null entity gives null. Otherwise fields are copied mostly as they are, and the entity
        // itself is kept on the ad through setNewsEntity.
        if (entity == null) {
            return null;
        }
        VastAd vastAd = new VastAd();
        vastAd.setId(entity.getAdv_id());
        vastAd.setTitle(entity.getTopic());
        vastAd.setDuration((int) entity.getDuration());

        // videourl wins, and video_link is used only when videourl is null or empty.
        if (!TextUtils.isEmpty(entity.getVideourl())) {
            vastAd.setVideoUrl(entity.getVideourl());
        } else {
            vastAd.setVideoUrl(entity.getVideo_link());
        }

        // The local names are crossed: height holds the entity width and width holds its height,
        // and the setters below swap them back. The ad therefore gets the entity width (640 when
        // not positive) and the entity height (360 when not positive).
        int height = entity.getVideowidth();
        int width = entity.getVideoheight();
        if (width <= 0) {
            width = 360;
        }
        if (height <= 0) {
            height = 640;
        }

        vastAd.setVideoWidth(height);
        vastAd.setVideoHeight(width);

        Map<String, List<String>> trackingMap = entity.getAdtracking();
        // putAll copies the entries into the ad's own map, but each URL list stays the same list
        // object the entity holds.
        if (null != trackingMap && !trackingMap.isEmpty()) {
            vastAd.getTrackingMap().putAll(trackingMap);
        }
        vastAd.setUrl(entity.getUrl());

        vastAd.setIsdownload(entity.getIsdownload());
        vastAd.setDownloadurl(entity.getDownloadurl());
        vastAd.setHtmlsnippet(entity.getHtmlsnippet());
        vastAd.setPackagename(entity.getPackagename());
        vastAd.setDeeplink(entity.getDeeplink());
        // Opening after install is on only when the source equals this one literal; any other
        // source, null included, gives false.
        vastAd.setOpenAfterInstall("有道移动".equals(entity.getSource()));
        vastAd.setIsshowadvlabel(entity.getIsshowadvlabel());
        vastAd.setIsfilterclickrep(entity.getIsfilterclickrep());

        ADLogoImg logoImg = entity.getLogoimg();
        if (null != logoImg) {
            vastAd.setLogoimg(logoImg);
        }

        // 轮播图片优先于小图
        if (entity.getLbimg() != null && !entity.getLbimg().isEmpty()) {
            // Carousel images win over small images even when both are present. If both are null
            // or empty, the image list is never set.
            List<Image> list = convertImages(entity.getLbimg());
            vastAd.setImageList(list);
        } else if (entity.getMiniimg() != null && !entity.getMiniimg().isEmpty()) {
            List<Image> list = convertImages(entity.getMiniimg());
            vastAd.setImageList(list);
        }

        // Third-party ads keep the raw datatype. For other ads, datatype 3 maps to ad type 2 and
        // every other value, 0 included, maps to 1.
        if (entity.isThirdAd()) { // 是第三方广告，直接取datatype
            vastAd.setAdType(entity.getDatatype());
        } else {
            if (entity.getDatatype() == 3) {
                vastAd.setAdType(2);
            } else {
                vastAd.setAdType(1);
            }
        }
        vastAd.setThirdAdEntity(entity.getLocalThirdPartyAdEntity());
        vastAd.setAdidx(entity.getLocalAdIdx());
        vastAd.setAdpgnum(entity.getLocalPageNum());
        vastAd.setSlotidval(entity.getSlotidval());
        // With the literal on the left, a null isdsp gives false instead of throwing; the same
        // holds for isadv below.
        vastAd.setIsdsp("1".equals(entity.getIsdsp()));
        vastAd.setIsapi(2 == entity.getLocalAdType());
        vastAd.setNewsEntity(entity);
        vastAd.setRequestAdType(entity.getRequestAdType());
        vastAd.setPgtype(entity.getLocalPageType());
        vastAd.setNewsType(entity.getLocalNewsType());

        vastAd.setIsAdv("1".equals(entity.getIsadv())); // 是否是广告

        return vastAd;
    }

    /**
     * Builds new Image objects that hold only width, height and src, so the entity's image objects
     * are not reused. Null entries are dropped and order is kept. The list must be non-null, which
     * both callers check first.
     */
    private List<Image> convertImages(List<Image> imageList) {
        List<Image> list = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            Image image = imageList.get(i);
            if (image != null) {
                Image image1 = new Image(image.getImgwidth(), image.getImgheight(), image.getSrc());
                list.add(image1);
            }
        }
        return list;
    }

    /**
     * 解析VastAd
     */
    public VastAd parseString(String vastXml) {
        // Null or empty XML returns null without any parsing.
        if (TextUtils.isEmpty(vastXml)) {
            return null;
        }
        // getBytes encodes with the platform default charset, and the parser reads those bytes
        // back.
        InputStream inputStream = new ByteArrayInputStream(vastXml.getBytes());
        return parseStream(inputStream);
    }

    /**
     * Returns null if Ad, InLine, Linear or MediaFile is missing. Title, error, impressions,
     * tracking events and click URLs are optional. Any exception, parse errors included, is
     * printed and also gives null, and the stream is closed on every path.
     */
    private VastAd parseStream(InputStream inputStream) {
        try {
            XmlXPathParser parser = new XmlXPathParser();
            Document doc = parser.parse(inputStream);

            // Ad标记
            Node adNode = parser.selectNode(doc, "//VAST/Ad");
            if (adNode == null) {
                return null;
            }
            String id = parser.selectString(adNode, "./@id");

            // 获取InLine标记
            Node inLineNode = parser.selectNode(doc, "//VAST/Ad/InLine");
            if (inLineNode == null) {
                return null;
            }
            String adTitle = parser.selectString(inLineNode, "./AdTitle");
            String errorUrl = parser.selectString(inLineNode, "./Error");

            // impression列表
            NodeList impressionNodes = parser.selectNodes(inLineNode, "./Impression");
            List<String> impressionUrls = new ArrayList<String>();
            if (impressionNodes != null) {
                for (int i = 0; i < impressionNodes.getLength(); i++) {
                    // "." takes the element's own text, so each Impression adds one URL, in
                    // document order.
                    impressionUrls.add(parser.selectString(impressionNodes.item(i), "."));
                }
            }

            // 获取LinearNode
            Node linearNode = parser.selectNode(doc, "//VAST/Ad/InLine/Creatives/Creative/Linear");
            if (linearNode == null) {
                return null;
            }

            // duration
            String durationStr = parser.selectString(linearNode, "./Duration");

            // TrackingEvents
            NodeList trackingNodes = parser.selectNodes(linearNode, "./TrackingEvents/Tracking");
            List<KeyValuePair> trackingList = new ArrayList<>();
            if (trackingNodes != null) {
                for (int i = 0; i < trackingNodes.getLength(); i++) {
                    Node node = trackingNodes.item(i);
                    String url = parser.selectString(node, ".");
                    String event = parser.selectString(node, "./@event");
                    // Event name and URL are kept together as pairs and sorted into lists only
                    // after the ad object exists.
                    trackingList.add(new KeyValuePair(event, url));
                }
            }

            // click tracking
            NodeList clickTrackingNodes = parser.selectNodes(linearNode, "./VideoClicks/ClickTracking");
            List<String> clickTrackingUrls = new ArrayList<String>();
            if (clickTrackingNodes != null) {
                for (int i = 0; i < clickTrackingNodes.getLength(); i++) {
                    clickTrackingUrls.add(parser.selectString(clickTrackingNodes.item(i), "."));
                }
            }

            // click throughURL
            String clickThroughUrl = parser.selectString(linearNode, "./VideoClicks/ClickThrough");

            // 视频地址
            Node mediaFileNode = parser.selectNode(linearNode, "./MediaFiles/MediaFile");
            if (mediaFileNode == null) {
                return null;
            }
            // Trimming and removing line feeds keeps whitespace around or inside the element text
            // out of the video URL.
            String videoUrl = parser.selectString(mediaFileNode, ".").trim().replaceAll("\n", "");
            String videoWidth = parser.selectString(mediaFileNode, "./@width");
            String videoHeight = parser.selectString(mediaFileNode, "./@height");

            // 创建广告
            VastAd vastAd = new VastAd();
            vastAd.setId(id);
            vastAd.setTitle(adTitle);

            // A missing or empty Error element adds no "33" key at all, not an empty list.
            if (!TextUtils.isEmpty(errorUrl)) {
                List<String> erroUrlList = new ArrayList<>();
                erroUrlList.add(errorUrl);
                vastAd.getTrackingMap().put("33", erroUrlList);
            }

            // 创建时长
            vastAd.setDuration(parseDuration(durationStr));

            // 创建跟踪链接map
            List<String> creativeViewEventList = new ArrayList<String>();
            List<String> startEventList = new ArrayList<String>();
            List<String> firstQuartileEventList = new ArrayList<String>();
            List<String> midpointEventList = new ArrayList<String>();
            List<String> thirdQuartileEventList = new ArrayList<String>();
            List<String> completeEventList = new ArrayList<String>();

            // Each list goes into the map before it is filled. Because the map holds these same
            // list objects, the adds in the loop below show up under keys "2" to "7". Those keys
            // are always present, and a key stays empty when no Tracking element matches it.
            vastAd.getTrackingMap().put("2", creativeViewEventList);
            vastAd.getTrackingMap().put("3", startEventList);
            vastAd.getTrackingMap().put("4", firstQuartileEventList);
            vastAd.getTrackingMap().put("5", midpointEventList);
            vastAd.getTrackingMap().put("6", thirdQuartileEventList);
            vastAd.getTrackingMap().put("7", completeEventList);
            vastAd.getTrackingMap().put("1", impressionUrls);  // impressionUrl
            // Event names match case-sensitively, and any other event name is dropped. For
            // example, event="midpoint" with URL U appends U under key "5".
            for (int i = 0; i < trackingList.size(); i++) {
                KeyValuePair item = trackingList.get(i);
                if ("creativeView".equals(item.getKey())) {
                    creativeViewEventList.add(item.getValue());
                } else if ("start".equals(item.getKey())) {
                    startEventList.add(item.getValue());
                } else if ("firstQuartile".equals(item.getKey())) {
                    firstQuartileEventList.add(item.getValue());
                } else if ("midpoint".equals(item.getKey())) {
                    midpointEventList.add(item.getValue());
                } else if ("thirdQuartile".equals(item.getKey())) {
                    thirdQuartileEventList.add(item.getValue());
                } else if ("complete".equals(item.getKey())) {
                    completeEventList.add(item.getValue());
                }
            }
            // Key "17" is always set, even when there are no ClickTracking elements.
            vastAd.getTrackingMap().put("17", clickTrackingUrls);  // click tracking

            vastAd.setUrl(clickThroughUrl);
            vastAd.setVideoUrl(videoUrl);

            // A width or height that is not positive falls back to 640 or 360, the same defaults
            // fromNewsEntity uses.
            int width = NumberUtils.parseInt(videoWidth);
            if (width <= 0) {
                width = 640;
            }
            int height = NumberUtils.parseInt(videoHeight);
            if (height <= 0) {
                height = 360;
            }

            vastAd.setVideoWidth(width);
            vastAd.setVideoHeight(height);
            return vastAd;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析时长为毫秒
     */
    int parseDuration(String duration) {
        // Converts a colon-separated time such as HH:MM:SS.mmm to milliseconds, and null or empty
        // gives 0. For "00:01:30.5", the fraction "5" becomes "5000", which is cut to "500". The
        // last token becomes "30", and the seconds fold as (0*60+1)*60+30 = 90, so the result is
        // 90500.
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }

        String tokens[] = duration.split(":");
        // split drops trailing empty strings, so a string made only of colons yields no tokens and
        // returns 0.
        if (tokens.length == 0) {
            return 0;
        }
        int last = tokens.length - 1;
        int millis = 0;
        int dot = tokens[last].indexOf('.');
        if (dot >= 0) {
            // Padding with "000" and keeping three digits reads the fraction as milliseconds: ".5"
            // gives 500, ".05" gives 50 and ".1234" gives 123.
            millis = NumberUtils.parseInt((tokens[last].substring(dot + 1) + "000").substring(0, 3));
            tokens[last] = tokens[last].substring(0, dot);
        }
        int seconds = 0;
        // Each token acts as a base-60 digit, so "90" alone is 90 seconds and "1:00:00" is 3600;
        // fewer than three parts still works.
        for (String token : tokens) {
            seconds = seconds * 60 + NumberUtils.parseInt(token);
        }
        return seconds * 1000 + millis;
    }
}
