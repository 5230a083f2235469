/*
 * Reads a value buried inside third-party ad SDK objects by following a chain of fields with
 * reflection, two or three hops depending on the ad type. Each extract method resolves its Field
 * objects through findField on the first object that yields them, keeps them in static fields, and
 * reuses them on later calls. A missing field, a null intermediate object or any reflection error
 * ends the walk, and the method returns null.
 */
package android.support.shadow.utils;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;

/**
 * 广告对象反射工具
 */
public class AdReflectionUtils {
    /**
     * Cached hops for extractUnifiedAdValue. Each stays null until findField finds it, so a failed
     * lookup is retried on the next call.
     */
    private static Field unifiedDataField;
    private static Field unifiedInnerField;
    private static Field unifiedValueField;

    public static String extractUnifiedAdValue(NativeUnifiedADData data) {
        String adValue = null;
        try {
            // The cached field belongs to the class of the first object seen. A later object of
            // another class makes get throw, and the catch turns that into a null result.
            if (unifiedDataField == null) {
                unifiedDataField = findField(data, "");
            }
            if (unifiedDataField != null) {
                // Needed because getDeclaredField also returns private fields. Without it get
                // throws IllegalAccessException, which is caught, and the method yields null.
                unifiedDataField.setAccessible(true);
                Object object = unifiedDataField.get(data);
                if (object != null) {
                    if (unifiedInnerField == null) {
                        unifiedInnerField = findField(object, "");
                    }
                    if (unifiedInnerField != null) {
                        unifiedInnerField.setAccessible(true);
                        Object adValue1Obj = unifiedInnerField.get(object);
                        if (adValue1Obj != null) {
                            if (unifiedValueField == null) {
                                unifiedValueField = findField(adValue1Obj, "");
                            }
                            if (unifiedValueField != null) {
                                unifiedValueField.setAccessible(true);
                                Object resultObj = unifiedValueField.get(adValue1Obj);
                                // String.valueOf accepts any value type, so an Integer 120 becomes
                                // "120". A null field value becomes the text "null" rather than a
                                // null return.
                                adValue = String.valueOf(resultObj);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // reflection failed, value stays null
        }
        return adValue;
    }

    /**
     * Cached hops for extractFeedAdValue. They follow the same fill-once rule as the unified
     * fields above.
     */
    private static Field feedField;
    private static Field feedInnerField;
    private static Field feedValueField;

    public static String extractFeedAdValue(TTFeedAd ad) {
        String adValue = null;
        try {
            if (feedField == null) {
                feedField = findField(ad, "");
            }
            if (feedField != null) {
                feedField.setAccessible(true);
                Object object = feedField.get(ad);
                // The outer value is not null-checked. A null makes findField return null, or,
                // once the field is cached, makes get throw. Either way the result is null.
                if (feedInnerField == null) {
                    feedInnerField = findField(object, "");
                }
                if (feedInnerField != null) {
                    feedInnerField.setAccessible(true);
                    Object adValue1Obj = feedInnerField.get(object);
                    if (adValue1Obj != null) {
                        if (feedValueField == null) {
                            feedValueField = findField(adValue1Obj, "");
                        }
                        if (feedValueField != null) {
                            feedValueField.setAccessible(true);
                            Object resultObj = feedValueField.get(adValue1Obj);
                            // A cast rather than String.valueOf. A non-String value throws
                            // ClassCastException, which is caught, so the method returns null
                            // instead of text.
                            adValue = (String) resultObj;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // reflection failed, value stays null
        }
        return adValue;
    }

    /**
     * Only two hops are cached for draw ads, matching the shorter chain walked below.
     */
    private static Field drawField;
    private static Field drawInnerField;

    public static String extractDrawAdValue(TTDrawFeedAd ad) {
        String adValue = null;
        try {
            if (drawField == null) {
                drawField = findField(ad, "");
            }
            if (drawField != null) {
                drawField.setAccessible(true);
                Object object = drawField.get(ad);
                if (drawInnerField == null) {
                    drawInnerField = findField(object, "");
                }
                if (drawInnerField != null) {
                    drawInnerField.setAccessible(true);
                    Object adValue1Obj = drawInnerField.get(object);
                    // The value held directly by the inner field is the result. A null value
                    // returns null, and a non-String value is caught as a cast failure.
                    adValue = (String) adValue1Obj;
                }
            }
        } catch (Exception e) {
            // reflection failed, value stays null
        }
        return adValue;
    }

    /**
     * Searches the runtime class of instance and then each superclass, stopping before Object, and
     * returns the first declared field with that name whatever its visibility; interfaces are not
     * searched. Returns null when no class declares it, or when instance is null, because the
     * NullPointerException from getClass is swallowed.
     */
    public static Field findField(Object instance, String name) {
        try {
            Class clazz = instance.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException ex) {
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
