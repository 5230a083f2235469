/*
 * Base for bridges that answer ad requests from a WebView page. It either picks a JS ad position
 * from the slot's loader strategy or turns a loaded ad entity into JSON. It then calls the page's
 * named callback with that JSON, or with an empty object when there is nothing to show. Expose and
 * click messages from the page carry a rowkey, which subclasses resolve through their own entity
 * map. The WebView is held weakly, so a closed page can be collected while the bridge lives on.
 */
package android.support.shadow.web;

import android.os.Build;
import android.support.shadow.bean.TouchInfo;
import android.support.shadow.event.AdEventDispatcher;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.strategy.AdLoaderRegistry;
import android.support.shadow.utils.AdLogger;
import android.support.shadow.utils.AdUtils;
import android.webkit.WebView;

import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdJsBridge {
    protected WeakReference<WebView> webViewRef;

    public AdJsBridge(WebView webView) {
        webViewRef = new WeakReference<>(webView);
    }

    /**
     * 返回 广告信息给js
     */
    protected void evaluateAdJs(WebView webView, String ap, AdRequestParams params) {
        try {
            // Example: callback "onAd" and ap {"adPosition":{...}} give onAd( {"adPosition":{...}}
            // ). Before KitKat there is no evaluateJavascript, so the script runs through loadUrl.
            String cb = params.callback + "( " + ap + " )";
            AdLogger.log(params.position, "index=" + params.index + "   use adposition=" + ap);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:" + cb);
            } else {
                webView.evaluateJavascript("javascript:" + cb, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 返回无广告信息给js
     */
    protected void evaluateNoAdJs(WebView webView, AdRequestParams params) {
        try {
            // The page always receives an object; an empty one means no ad.
            String cb = params.callback + "( {} )";
            AdLogger.log(params.position, "index=" + params.index + " no adv");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:" + cb);
            } else {
                webView.evaluateJavascript("javascript:" + cb, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 挑选js广告
     */
    protected AdPosition findJsPosition(AdRequestParams params, AdSlotInfo info) {
        // A disabled strategy gives no position. Otherwise calc returns candidates in order, and
        // the first whose mode is JS or JS_SDK wins; positions of any other mode are skipped.
        AdStrategy strategy = AdLoaderRegistry.getLoader(params.position).getStrategy();
        if (!strategy.onoff) return null;

        List<AdPosition> pos = strategy.calc(info.isCached, params.forceRefresh);
        if (pos == null || pos.isEmpty()) {
            return null;
        }
        for (AdPosition position : pos) {
            if ("JS".equals(position.mode)
                    || "JS_SDK".equals(position.mode)) {
                return position;
            }
        }
        return null;
    }

    /**
     * Same as findJsPosition, except only mode JS qualifies, so JS_SDK candidates are skipped.
     */
    protected AdPosition findJsOnlyPosition(AdRequestParams params, AdSlotInfo info) {
        AdStrategy strategy = AdLoaderRegistry.getLoader(params.position).getStrategy();
        if (!strategy.onoff) return null;

        List<AdPosition> pos = strategy.calc(info.isCached, params.forceRefresh);
        if (pos == null || pos.isEmpty()) {
            return null;
        }
        for (AdPosition position : pos) {
            if ("JS".equals(position.mode)) {
                return position;
            }
        }
        return null;
    }

    protected String buildPositionJson(AdPosition ap) {
        return buildPositionJson(ap, false);
    }

    protected String buildPositionJson(AdPosition ap, boolean replace) {
        try {
            JSONObject json = new JSONObject();
            json.put("adCount", ap.adCount);
            json.put("appId", ap.appId);
            // Channel "ttbaidujs-sdk" is sent to the page as "BAIDU_JS"; other channels pass
            // unchanged.
            json.put("channel", ("ttbaidujs-sdk".equals(ap.channel) ? "BAIDU_JS" : ap.channel));
            json.put("mode", ap.mode);
            json.put("positionId", ap.positionId);
            json.put("shieldCode", ap.shieldCode);
            // picType 1 maps to BIG_IMAGE, 2 to SMALL_IMAGE and any other positive value to
            // THREE_IMAGE. Zero or a negative value leaves picShowType out.
            if (ap.picType > 0) {
                if (ap.picType == 1) {
                    json.put("picShowType", "BIG_IMAGE");
                } else if (ap.picType == 2) {
                    json.put("picShowType", "SMALL_IMAGE");
                } else {
                    json.put("picShowType", "THREE_IMAGE");
                }
            }
            if (replace) {
                json.put("replace", "1");
            }
            // The page reads the fields under an adPosition key. A JSON error returns "{}", the
            // same shape as no ad.
            JSONObject root = new JSONObject();
            root.put("adPosition", json);
            return root.toString();
        } catch (Exception e) {
        }
        return "{}";
    }

    /**
     * 把广告转成给js用的json，没有可用图片时返回null
     */
    protected String buildEntityJson(NewsEntity newsEntity) {
        try {
            JSONObject json = new JSONObject();
            json.put("rowkey", newsEntity.getUuid());
            json.put("title", newsEntity.getTopic());
            json.put("subTitle", newsEntity.getDesc());
            List<Image> miniImgs = newsEntity.getMiniimg();
            // Image choice: three or more mini images give THREE_IMAGE with the first three. One
            // or two give SMALL_IMAGE with the first, so two images use only index 0. With no mini
            // images, the first lbimg is used.
            if (miniImgs != null && miniImgs.size() >= 3) {
                json.put("picShowType", "THREE_IMAGE");
                JSONArray imgs = new JSONArray();
                for (int i = 0; i < 3; i++) {
                    imgs.put(miniImgs.get(i).getSrc());
                }
                json.put("threeImages", imgs);
            } else if (miniImgs != null && miniImgs.size() > 0) {
                json.put("picShowType", "SMALL_IMAGE");
                json.put("smallImage", miniImgs.get(0).getSrc());
            } else {
                List<Image> lbimgs = newsEntity.getLbimg();
                if (lbimgs != null && lbimgs.size() > 0) {
                    json.put("picShowType", "SMALL_IMAGE");
                    json.put("smallImage", lbimgs.get(0).getSrc());
                } else {
                    return null;
                }
            }
            return json.toString();
        } catch (Exception e) {
        }
        return null;
    }

    protected void handleExpose2(JSONObject param, Map<String, NewsEntity> entities) {
        try {
            // A missing params object makes optJSONObject return null, and the resulting exception
            // is swallowed. An unknown rowkey gives a null entity, which exposeEntity ignores.
            JSONObject paramObj = param.optJSONObject("params");
            String position = paramObj.optString("position");
            NewsEntity newsEntity = entities.get(paramObj.optString("rowkey"));
            exposeEntity(position, newsEntity);
        } catch (Exception e) {
        }
    }

    private void exposeEntity(String position, NewsEntity newsEntity) {
        if (newsEntity != null) {
            // The exposure count rises on every expose message for the same entity, so repeated
            // messages count again.
            newsEntity.setExposureCount(newsEntity.getExposureCount() + 1);
            // webViewRef.get() may be null once the WebView is collected; it is passed on as is.
            AdEventDispatcher.dispatchViewEvent(newsEntity.getLocalAdPosition(), webViewRef.get(), newsEntity);
            AdLogger.log(position, "handleExpose() newsEntity=" + newsEntity.getTopic());
        }
    }

    protected void handleClick(JSONObject param, TouchInfo touchInfo, Map<String, NewsEntity> entities) {
        try {
            JSONObject paramObj = param.optJSONObject("params");
            String position = paramObj.optString("position");
            NewsEntity newsEntity = entities.get(paramObj.optString("rowkey"));
            performClick(position, newsEntity, touchInfo);
        } catch (Exception e) {
        }
    }

    private void performClick(String position, NewsEntity newsEntity, TouchInfo touchInfo) {
        if (newsEntity != null) {
            // A TouchInfo.copy of the caller's touch record is handed to the click handler along
            // with the current WebView.
            TouchInfo newTouchInfo = TouchInfo.copy(touchInfo);
            WebView webView = webViewRef.get();
            AdUtils.handleAdClick(newsEntity, webView, newTouchInfo, false);
        }
    }
}
