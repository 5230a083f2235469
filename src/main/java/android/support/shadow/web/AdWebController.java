/*
 * Entry point for ad messages from a WebView page. Only messages whose params.position is
 * "challenge_big" are handled, and they go to a ChallengeJsBridge created on first use. The
 * controller also keeps the page URL, a host flag derived from it and the last tap coordinates,
 * which feed the request slot info and click reports. setUrl clears the bridge's per-page caches,
 * so slots requested after a URL change are loaded again.
 */
package android.support.shadow.web;

import android.support.shadow.bean.TouchInfo;
import android.support.shadow.model.AdSlotInfo;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.net.URL;

import org.json.JSONObject;

public class AdWebController {
    private WebView webView;
    private String fromUrl = "null";
    private String newsType = null;
    private int pageNum = 0;
    private final TouchInfo clickInfo = new TouchInfo();
    /**
     * Set by setUrl when the host ends in "tt.cn" and passed to the bridge as forceRefresh. It is
     * separate from the public isTtHost, which sets the slot's isCached.
     */
    private boolean ttHostFlag = false;
    public boolean isTtHost;
    private ChallengeJsBridge bridge;
    private Object bridgeLock = new Object();

    public AdWebController(WebView webView) {
        this.webView = webView;
    }

    public void handleBigChallenge(JSONObject jsonObject) {
        try {
            JSONObject objParam = jsonObject.optJSONObject("params");
            String position = objParam.optString("position");
            AdSlotInfo info = new AdSlotInfo(position, null, newsType, fromUrl, null, 0, pageNum);
            info.isCached = isTtHost;
            if ("challenge_big".equals(position)) {
                ensureBridge();
                bridge.handleBigChallenge(jsonObject, info, ttHostFlag);
            }

        } catch (Exception e) {

        }
    }

    public void handleExpose(JSONObject jsonObject) {
        try {
            JSONObject param = jsonObject.optJSONObject("params");
            String position = param.optString("position");
            if ("challenge_big".equals(position)) {
                ensureBridge();
                bridge.handleExpose3(jsonObject);
            }
        } catch (Exception e) {

        }
    }

    public void handleClick(JSONObject jsonObject) {
        try {
            JSONObject param = jsonObject.optJSONObject("params");
            String position = param.optString("position");
            if ("challenge_big".equals(position)) {
                ensureBridge();
                bridge.handleClick(jsonObject, clickInfo);
            }
        } catch (Exception e) {

        }
    }

    public void recordTouch(View v, MotionEvent ev) {
        // Width and height are copied from the view only while unset, so the first measured size
        // sticks. On ACTION_UP the up point is stored as both down and up, truncated to int, e.g.
        // (120.7, 300.2) becomes (120, 300). Other actions change nothing.
        if (clickInfo.getHeight() <= 0 || clickInfo.getWidth() <= 0) {
            clickInfo.setHeight(v.getMeasuredHeight());
            clickInfo.setWidth(v.getMeasuredWidth());
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int localX = (int) ev.getX();
            int localY = (int) ev.getY();
            //设置坐标
            clickInfo.setDownX(localX);
            clickInfo.setDownY(localY);
            clickInfo.setUpX(localX);
            clickInfo.setUpY(localY);
        }
    }

    public void setUrl(String url) {
        this.fromUrl = url;
        try {
            URL urlObj = new URL(url);
            // A malformed URL throws before the assignment, leaving the previous flag value.
            ttHostFlag = urlObj.getHost().endsWith("tt.cn");
        } catch (Exception e) {

        }
        if (bridge != null) {
            bridge.reset();
        }

    }

    private void ensureBridge() {
        if (bridge != null) {
            return;
        }
        synchronized (bridgeLock){
            if (bridge==null){
                bridge = new ChallengeJsBridge(webView);
            }
        }
    }
}
