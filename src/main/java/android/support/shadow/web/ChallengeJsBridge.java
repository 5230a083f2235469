/*
 * Answers "challenge_big" ad requests from the page. The first request for a position and index
 * asks the slot's loader, and ChallengeAdListener replies to the page once, marking the key in
 * shownKeys. Later requests for that key skip the loader and reply on the main thread with a
 * JS-only position or an empty object. Entities sent to the page are kept by uuid in entityCache
 * so expose and click messages can find them. reset drops both maps.
 */
package android.support.shadow.web;

import android.support.shadow.bean.TouchInfo;
import android.support.shadow.event.AdEventDispatcher;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.strategy.AdLoader;
import android.support.shadow.strategy.AdLoaderRegistry;
import android.text.TextUtils;
import android.webkit.WebView;

import com.base.lib.common.utils.MainHandler;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ChallengeJsBridge extends AdJsBridge {
    /**
     * The key is position concatenated with index, e.g. "challenge_big" and 2 give
     * "challenge_big2".
     */
    private Map<String, Integer> shownKeys = new HashMap<>();
    private Map<String, NewsEntity> entityCache = new HashMap<>();

    public ChallengeJsBridge(WebView webView) {
        super(webView);
    }

    public void handleBigChallenge(JSONObject jsonObject, AdSlotInfo info, boolean forceRefresh) {
        try {
            AdRequestParams params = new AdRequestParams();
            JSONObject objParam = jsonObject.optJSONObject("params");
            params.position = objParam.optString("position");
            params.index = objParam.optInt("index");
            params.callback = jsonObject.optString("callback");
            params.forceRefresh = forceRefresh;
            if (shownKeys.get(params.position + params.index) == null) {
                requestAd(params, info);
            } else {
                showCachedAd(params, info);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sets a fixed slot identity for this page type; forceRefresh also becomes isRealtime on the
     * request.
     */
    private void requestAd(AdRequestParams params, AdSlotInfo info) {
        info.pgType = "bigchallenge";
        info.slotId = "ABIGCHALLENGE";
        info.slotType = 125;
        info.isRealtime = params.forceRefresh;
        AdLoaderRegistry.getLoader(params.position).request(2, info, new ChallengeAdListener(params, info));
    }

    private void showCachedAd(final AdRequestParams params, final AdSlotInfo info) {
        // Posted to the main handler because WebView script calls must run on the UI thread.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                final WebView webView = webViewRef.get();
                if (webView == null) {
                    return;
                }
                AdPosition ap = findJsOnlyPosition(params, info);
                if (ap == null) {
                    ap = findFallback(params, info);
                }
                if (ap != null) {
                    String apj = buildPositionJson(ap);
                    evaluateAdJs(webView, apj, params);
                } else {
                    evaluateNoAdJs(webView, params);
                }
            }
        });
    }

    /**
     * Forgets shown slots and cached entities, so every slot on the next page goes back to the
     * loader and old rowkeys no longer resolve.
     */
    public void reset() {
        shownKeys = new HashMap<>();
        entityCache = new HashMap<>();
    }

    public void handleExpose3(JSONObject jsonObject) {
        handleExpose2(jsonObject, entityCache);
    }

    public void handleClick(JSONObject jsonObject, TouchInfo clickInfo) {
        handleClick(jsonObject, clickInfo, entityCache);
    }


    private AdPosition findFallback(AdRequestParams params, AdSlotInfo info) {
        return null;
    }

    private class ChallengeAdListener extends AdLoader.EntityFilter {
        private AdRequestParams params;
        private AdSlotInfo requestParams;

        public ChallengeAdListener(AdRequestParams params, AdSlotInfo info) {
            this.params = params;
            this.requestParams = info;
        }

        @Override
        public boolean accept(NewsEntity newsEntity) {
            final WebView webView = webViewRef.get();
            if (webView == null) {
                return false;
            }

            String key = params.position + params.index;
            // The key is marked before any reply, so a second entity for the same slot returns
            // false and the page is answered only once.
            if (shownKeys.get(key) != null) {
                return false;
            }

            shownKeys.put(key, 1);
            // With a null entity the page is sent a JS or JS_SDK position to load itself, or an
            // empty object if none qualifies.
            if (newsEntity == null) {
                AdPosition ap = findJsPosition(params, requestParams);
                if (ap == null) {
                    ap = findFallback(params, requestParams);
                }
                if (ap != null) {
                    String apj = buildPositionJson(ap);
                    evaluateAdJs(webView, apj, params);
                } else {
                    evaluateNoAdJs(webView, params);
                }
            } else {
                String json = buildEntityJson(newsEntity);
                // An entity without a usable image is still accepted, but the page gets no
                // callback and nothing is cached.
                if (TextUtils.isEmpty(json)) {
                    return true;
                }
                newsEntity.setLocalFromUrl(requestParams.url);
                // Tags the entity with this request's URL, news type, page type and reqCount, with
                // ad position -1 and page "1".
                newsEntity.setLocalAdPosition(-1);
                newsEntity.setLocalPageNum("1");
                newsEntity.setLocalNewsType(requestParams.newsType);
                newsEntity.setLocalPageType(requestParams.pgType);
                newsEntity.setLocalAdIdx(requestParams.reqCount + "");
                String uuid = newsEntity.getUuid();
                // Cached under the same uuid that is sent to the page as rowkey, which expose and
                // click messages send back.
                entityCache.put(uuid, newsEntity);
                evaluateAdJs(webView, json, params);
                AdEventDispatcher.dispatchEvent(newsEntity.getLocalAdPosition(), newsEntity);
            }
            return true;
        }
    }
}
