/*
 * Fills a MaterialBean for a reward video ad solely from a JSONObject reached through
 * AdUtils.getNestedValue. If that value is missing or of another type, or if an exception is
 * thrown, the bean is returned empty or only partly filled.
 */
package android.support.shadow.material;

import android.support.shadow.adtrack.AdUtils;
import android.support.shadow.bean.MaterialBean;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtRewardVideoConverter {
    /**
     * Field lookups cached across calls, for this converter only.
     */
    private static Map<String, Field> fieldCache = new HashMap<>(4);

    public static MaterialBean toMaterialBean(RewardVideoAD adItem) {
        MaterialBean result = new MaterialBean();
        // Internal SDK fields are read by reflection; field lookups are cached
        try {
            Object obj = AdUtils.getNestedValue("c_a_g", adItem, fieldCache);
            if (obj instanceof JSONObject) {
                JSONObject adJson = (JSONObject) obj;

                String image = adJson.optString("img");
                // optString returns "" rather than null for a missing key, so once the JSON is
                // found the image array is always written. It holds [""] when img is absent.
                if (image != null) {
                    JSONArray imageUrls = new JSONArray();
                    imageUrls.put(image);
                    result.imageUrl = imageUrls.toString();
                }

                String iconUrl = adJson.optString("img2");
                String videoUrl = adJson.optString("video");
                result.videoUrl = videoUrl;
                result.iconUrl = iconUrl;

                result.title = adJson.optString("txt");
                result.desc = adJson.optString("desc");
                result.landingPageUrl = adJson.optString("rl");
                result.ad_id = adJson.optString("edid");
                result.endCardUrl = adJson.optString("endcard");

                // The image mode is fixed at 15 for every reward video parsed here.
                result.imageMode = 15;

                JSONObject ext = adJson.optJSONObject("ext");
                if (ext != null) {
                    result.appName = ext.optString("appname");
                    result.packageName = ext.optString("packagename");
                    result.downloadUrl = ext.optString("pkgurl");
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
