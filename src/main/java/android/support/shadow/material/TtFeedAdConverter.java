/*
 * Maps a feed ad to a MaterialBean. The public getters supply the image mode, title, description,
 * image URLs and icon. AdUtils.getNestedValue and getChildValue then walk an inner object for the
 * landing page, app details and ad id. A reflected value is stored only when it is a String. Any
 * exception in the reflective stage is swallowed, and fields set before it remain.
 */
package android.support.shadow.material;

import android.support.shadow.adtrack.AdUtils;
import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtFeedAdConverter {
    /**
     * Field lookups shared across calls of this converter.
     */
    private static Map<String, Field> fieldCache = new HashMap<>(10);

    public static MaterialBean toMaterialBean(TTFeedAd adItem) {
        MaterialBean bean = new MaterialBean();

        bean.imageMode = adItem.getImageMode();
        bean.title = adItem.getTitle();
        bean.desc = adItem.getDescription();

        List<TTImage> images = adItem.getImageList();
        if (images != null && !images.isEmpty()) {
            JSONArray imageUrls = new JSONArray();
            for (TTImage image : images) {
                // URLs are collected in list order into a JSON array string.
                imageUrls.put(image.getImageUrl());
            }
            bean.imageUrl = imageUrls.toString();
        }

        TTImage icon = adItem.getIcon();
        if (icon != null) {
            bean.iconUrl = icon.getImageUrl();
        }

        // Internal SDK fields are read by reflection; field lookups are cached
        try {
            // When this inner object is null, the whole reflective stage is skipped.
            Object adInfo = AdUtils.getNestedValue("c", adItem, fieldCache);
            if (adInfo != null) {
                Object landingPage = AdUtils.getChildValue("c", adInfo, "_", "c_", fieldCache);
                if (landingPage instanceof String) {
                    bean.landingPageUrl = (String) landingPage;
                }

                // App details use the longer "c_l_" prefix because they sit one level deeper.
                Object appInfo = AdUtils.getChildValue("l", adInfo, "_", "c_", fieldCache);
                if (appInfo != null) {
                    Object downloadUrl = AdUtils.getChildValue("a", appInfo, "_", "c_l_", fieldCache);
                    if (downloadUrl instanceof String) {
                        bean.downloadUrl = (String) downloadUrl;
                    }

                    Object appName = AdUtils.getChildValue("b", appInfo, "_", "c_l_", fieldCache);
                    if (appName instanceof String) {
                        bean.appName = (String) appName;
                    }

                    Object packageName = AdUtils.getChildValue("c", appInfo, "_", "c_l_", fieldCache);
                    if (packageName instanceof String) {
                        bean.packageName = (String) packageName;
                    }
                }

                // The value is a JSON string, and setAdId extracts its ad_id.
                Object adId = AdUtils.getChildValue("p", adInfo, "_", "c_", fieldCache);
                if (adId instanceof String) {
                    setAdId(bean, (String) adId);
                }
            }
        } catch (Exception ignored) {
        }
        return bean;
    }

    /**
     * Parses adId as JSON and stores its ad_id entry, which is "" when that key is absent.
     * Malformed JSON only prints the stack trace and leaves ad_id unset.
     */
    private static void setAdId(MaterialBean bean, String adId) {
        try {
            bean.ad_id = new JSONObject(adId).optString("ad_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
