/*
 * Maps a native unified ad to a MaterialBean. Title, description, pattern, images and icon come
 * from the ad's public getters. The landing page, ad id and app details come from a JSONObject
 * reached through AdUtils.getNestedValue. Any exception in that reflective part is swallowed, and
 * the fields it did not reach stay unset.
 */
package android.support.shadow.material;

import android.support.shadow.adtrack.AdUtils;
import android.support.shadow.bean.MaterialBean;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtNativeAdConverter {
    /**
     * Shared across all calls, so repeated lookups reuse Field objects that were already resolved.
     */
    private static Map<String, Field> fieldCache = new HashMap<>(6);

    public static MaterialBean toMaterialBean(NativeUnifiedADData adItem) {
        MaterialBean bean = new MaterialBean();

        bean.title = adItem.getTitle();
        bean.desc = adItem.getDesc();
        bean.imageMode = toImageMode(adItem.getAdPatternType());

        // A non-empty single image URL takes precedence, and the image list is used only when it
        // is empty.
        List<String> images = new ArrayList<>();
        String imgUrl = adItem.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            images.add(imgUrl);
        } else {
            images = adItem.getImgList();
        }

        if (images != null && !images.isEmpty()) {
            JSONArray imageUrls = new JSONArray();
            for (String url : images) {
                imageUrls.put(url);
            }
            // Images are stored as a JSON array string, so two URLs u1 and u2 give ["u1","u2"].
            bean.imageUrl = imageUrls.toString();
        }

        bean.iconUrl = adItem.getIconUrl();

        // Internal SDK fields are read by reflection; field lookups are cached
        try {
            Object adData = AdUtils.getNestedValue("a_c_R", adItem, fieldCache);
            // If the first path does not yield a JSONObject, a second path is tried.
            if (!(adData instanceof JSONObject)) {
                Object fallbackData = AdUtils.getNestedValue("a_c_P", adItem, fieldCache);
                adData = fallbackData;
            }

            if (adData instanceof JSONObject) {
                JSONObject adJson = (JSONObject) adData;

                // optString returns an empty string rather than null for a missing key.
                bean.landingPageUrl = adJson.optString("rl");
                bean.ad_id = adJson.optString("edid");
                JSONObject ext = adJson.optJSONObject("ext");
                if (ext != null) {
                    bean.appName = ext.optString("appname");
                    bean.packageName = ext.optString("packagename");
                    bean.downloadUrl = ext.optString("pkgurl");
                }
            }
        } catch (Exception ignored) {
        }
        return bean;
    }

    /**
     * Pattern 2 maps to 5, pattern 3 to 4, and patterns 1 and 4 to 3. Every other value gives -1.
     */
    private static final int toImageMode(int pattern) {
        if (pattern == 2) {
            return 5;
        } else if (pattern == 3) {
            return 4;
        } else if (pattern == 4 || pattern == 1) {
            return 3;
        } else {
            return -1;
        }
    }
}
