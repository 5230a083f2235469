/*
 * Maps a reward video ad to a MaterialBean purely by reflection, since no public getters are read
 * here. AdUtils.getNestedValue finds an inner object, and getChildValue reads the landing page,
 * description, app details, video and end card URLs, image mode, ad id, icon and images from it
 * and from objects nested below it. Each value is kept only if it has the expected type. Any
 * exception stops the walk and keeps whatever was already set.
 */
package android.support.shadow.material;

import android.support.shadow.adtrack.AdUtils;
import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtRewardVideoConverter {
    /**
     * Field lookups shared across calls of this converter.
     */
    private static Map<String, Field> fieldCache = new HashMap<>(16);

    public static MaterialBean toMaterialBean(TTRewardVideoAd adItem) {
        MaterialBean bean = new MaterialBean();

        // Internal SDK fields are read by reflection; field lookups are cached
        try {
            // Every other lookup depends on this object; when it is null, the bean is returned
            // empty.
            Object adInfo = AdUtils.getNestedValue("b", adItem, fieldCache);
            if (adInfo != null) {
                // Direct children use the "b_" prefix, and deeper objects use "b_l_", "b_t_" or
                // "b_d_img_".
                Object landingPage = AdUtils.getChildValue("c", adInfo, "_", "b_", fieldCache);
                if (landingPage instanceof String) {
                    bean.landingPageUrl = (String) landingPage;
                }

                Object desc = AdUtils.getChildValue("h", adInfo, "_", "b_", fieldCache);
                if (desc instanceof String) {
                    bean.desc = (String) desc;
                }

                Object appInfo = AdUtils.getChildValue("l", adInfo, "_", "b_", fieldCache);
                if (appInfo != null) {
                    Object downloadUrl = AdUtils.getChildValue("a", appInfo, "_", "b_l_", fieldCache);
                    if (downloadUrl instanceof String) {
                        bean.downloadUrl = (String) downloadUrl;
                    }

                    Object appName = AdUtils.getChildValue("b", appInfo, "_", "b_l_", fieldCache);
                    if (appName instanceof String) {
                        bean.appName = (String) appName;
                        // The app name is also used as the title, because nothing else in this
                        // converter sets title.
                        bean.title = bean.appName;
                    }

                    Object packageName = AdUtils.getChildValue("c", appInfo, "_", "b_l_", fieldCache);
                    if (packageName instanceof String) {
                        bean.packageName = (String) packageName;
                    }
                }

                Object videoInfo = AdUtils.getChildValue("t", adInfo, "_", "b_", fieldCache);
                if (videoInfo != null) {
                    Object videoUrl = AdUtils.getChildValue("g", videoInfo, "_", "b_t_", fieldCache);
                    if (videoUrl instanceof String) {
                        bean.videoUrl = (String) videoUrl;
                    }

                    Object endCardUrl = AdUtils.getChildValue("h", videoInfo, "_", "b_t_", fieldCache);
                    if (endCardUrl instanceof String) {
                        bean.endCardUrl = (String) endCardUrl;
                    }
                }

                // Only an Integer is accepted; anything else leaves imageMode as MaterialBean
                // initialized it.
                Object imgMode = AdUtils.getChildValue("n", adInfo, "_", "b_", fieldCache);
                if (imgMode instanceof Integer) {
                    bean.imageMode = (Integer) imgMode;
                }

                Object adId = AdUtils.getChildValue("p", adInfo, "_", "b_", fieldCache);
                if (adId instanceof String) {
                    setAdId(bean, (String) adId);
                }

                Object appIcon = AdUtils.getChildValue("b_a", adInfo, "_", "b_", fieldCache);
                if (appIcon instanceof String) {
                    bean.iconUrl = (String) appIcon;
                }

                // Accepted only as a List, and an empty list leaves imageUrl unset.
                Object imageList = AdUtils.getChildValue("d", adInfo, "_", "b_", fieldCache);
                if (imageList instanceof List) {
                    List images = (List) imageList;
                    if (!images.isEmpty()) {
                        JSONArray imageUrls = new JSONArray();
                        for (Object obj : images) {
                            // Each element's URL is read by reflection, and the lookup result is
                            // appended as it is.
                            imageUrls.put(AdUtils.getChildValue("a", obj, "_", "b_d_img_", fieldCache));
                        }
                        bean.imageUrl = imageUrls.toString();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return bean;
    }

    /**
     * Parses adId as JSON and stores its ad_id entry. Malformed JSON only prints the stack trace
     * and leaves ad_id unset.
     */
    private static void setAdId(MaterialBean bean, String adId) {
        try {
            bean.ad_id = new JSONObject(adId).optString("ad_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
