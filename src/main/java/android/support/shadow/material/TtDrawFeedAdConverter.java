/*
 * Maps a draw feed ad to a MaterialBean in two stages. First, the public getters supply the image
 * mode, title, description, image URLs and icon. Then AdUtils.getNestedValue and getChildValue
 * walk an inner object for the landing page, app details, ad id, and the video and end card URLs.
 * Each reflected value is kept only if it has the expected type. An exception stops the second
 * stage but keeps every field already set.
 */
package android.support.shadow.material;

import android.support.shadow.adtrack.AdUtils;
import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtDrawFeedAdConverter {
    /**
     * Field lookups shared across calls of this converter.
     */
    private static Map<String, Field> fieldCache = new HashMap<>(16);

    public static MaterialBean toMaterialBean(TTDrawFeedAd adItem) {
        MaterialBean bean = new MaterialBean();

        bean.imageMode = adItem.getImageMode();
        bean.title = adItem.getTitle();
        bean.desc = adItem.getDescription();

        List<TTImage> images = adItem.getImageList();
        if (images != null && !images.isEmpty()) {
            JSONArray imageUrls = new JSONArray();
            for (TTImage image : images) {
                // Each image adds its URL in list order, so two images give ["u1","u2"].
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
            // Every later lookup hangs off this inner object; when it is null, the whole
            // reflective stage is skipped.
            Object adInfo = AdUtils.getNestedValue("c", adItem, fieldCache);
            if (adInfo != null) {
                // The last string argument grows with each nesting level: "c_" here, then "c_l_"
                // or "c_t_" for the objects below.
                Object landingPage = AdUtils.getChildValue("c", adInfo, "_", "c_", fieldCache);
                if (landingPage instanceof String) {
                    bean.landingPageUrl = (String) landingPage;
                }

                // App details are read only when this nested object exists.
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

                // This value is a JSON string, and ad_id is parsed out of it. A parse failure only
                // prints the stack trace and leaves ad_id unset.
                Object adId = AdUtils.getChildValue("p", adInfo, "_", "c_", fieldCache);
                if (adId instanceof String) {
                    try {
                        bean.ad_id = new JSONObject((String) adId).optString("ad_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Video and end card URLs come from a further nested object, read only when it is
                // present.
                Object videoInfo = AdUtils.getChildValue("t", adInfo, "_", "c_", fieldCache);
                if (videoInfo != null) {
                    Object videoUrl = AdUtils.getChildValue("g", videoInfo, "_", "c_t_", fieldCache);
                    if (videoUrl instanceof String) {
                        bean.videoUrl = (String) videoUrl;
                    }

                    Object endCardUrl = AdUtils.getChildValue("h", videoInfo, "_", "c_t_", fieldCache);
                    if (endCardUrl instanceof String) {
                        bean.endCardUrl = (String) endCardUrl;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return bean;
    }
}
