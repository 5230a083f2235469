/*
 * Holds helpers for reading nested fields reflectively by a separator-joined key, for text, URL
 * and random-number handling, and for reporting request start and return. reportRequest writes a
 * generated request id into info.extraParams and the start time into info.cacheTime. The two
 * reportClickDuration methods read both back to compute the duration, so they rely on
 * reportRequest having run first on the same AdSlotConfig.
 */
package android.support.shadow.adtrack;

import android.support.shadow.ServiceLocator;
import android.support.shadow.interfaces.TaskQueueProvider;
import android.support.shadow.model.AdSlotConfig;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

/**
 * 包名: android.support.shadow.adtrack
 */
public class AdUtils {

    /**
     * Uses "_" as the separator and no prefix, so key "a_b" reads bean.a and then that value's b
     * field.
     */
    public static Object getNestedValue(String key, Object bean, Map<String, Field> fieldCache) {
        return getChildValue(key, bean, "_", "", fieldCache);
    }

    /**
     * 按分隔符拆分key，逐级通过反射读取嵌套字段的值
     */
    public static Object getChildValue(String key, Object bean, String split, String prefix, Map<String, Field> fieldCache) {
        // String.split treats the separator as a regex. Cache keys grow by segment: key "a_b_c"
        // with prefix "" caches fields under "a", "a_b" and "a_b_c".
        String[] keys = key.split(split);
        String field;
        Object value = bean;
        Field f;
        field = prefix + keys[0];
        for (String name : keys) {
            if (value != bean) {
                field += split + name;
            }
            f = fieldCache != null ? fieldCache.get(field) : null;
            if (f == null) {
                // A field not found at any level, or a null value at any level, makes the whole
                // lookup return null rather than throw.
                f = findField(value, name);
                if (f == null) {
                    return null;
                }

                // Opens private fields for reading. Cached fields were already opened when they
                // were first stored.
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                if (fieldCache != null) {
                    fieldCache.put(field, f);
                }
            }
            try {
                value = f.get(value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                value = null;
            }

            if (value == null) {
                return null;
            }
        }
        return value;
    }

    @Nullable
    public static Field findField(Object bean, String key) {
        // Walks from the bean's class up through its superclasses, stopping before Object, and
        // returns the first field declared with that name, so a subclass field wins over a
        // superclass field of the same name. A null bean throws inside the try and yields null.
        try {
            Class<?> clazz = bean.getClass();
            Field field;

            while (clazz != Object.class) {
                try {
                    field = clazz.getDeclaredField(key);
                    return field;
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 去除首尾空白，为空时返回"null"
     */
    public static String toSafeText(String s) {
        // For example, null and "  " both give "null", and " ab " gives "ab".
        if (s != null) {
            s = s.trim();
        }
        return TextUtils.isEmpty(s) ? "null" : s;
    }

    /**
     * Created lazily on first use.
     */
    private static Random random;

    public static int nextRandomInt(int maxValue) {
        if (random == null) {
            random = new Random();
        }
        // maxValue must be positive, or Random.nextInt throws; the result lies in [0, maxValue).
        return random.nextInt(maxValue);
    }

    /**
     * 备注：检查链接是否以http开头
     */
    public static boolean isHttpUrl(String url) {
        // Any non-empty string starting with "http" passes, which already includes every "https"
        // URL.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * 开始请求
     */
    public static void reportRequest(AdSlotConfig info) {
        String tpAdPositionId = info.indexKey;
        if (TextUtils.isEmpty(tpAdPositionId)) {
            return;
        }
        // Only slots whose slotId is exactly "SDK" and whose indexKey is non-empty are reported.
        if (!"SDK".equals(info.slotId)) {
            return;
        }
        String url = SdkUtils.getNewRequestReportUrl();
        String cpAdPositionId = info.url;
        // info.slotInfo must be non-null here, and in both methods below.
        String adPositionId = info.slotInfo.pgType;
        int providerId = info.adCount;
        long cacheTime = System.currentTimeMillis();
        // The request id is the millisecond time followed by a six-digit zero-padded random
        // number; time 123 and random 42 give "123000042". It is stored in extraParams, which
        // reportNewsEntity later sends as batch.
        String requestId = info.extraParams = String.format("%d%06d", cacheTime, nextRandomInt(1000000));
        info.cacheTime = cacheTime;
        int type = info.refreshInterval;
        LaunchRequestReportEvent event = new LaunchRequestReportEvent(url, cpAdPositionId, adPositionId, providerId, tpAdPositionId, requestId, type);
        ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(new ReportTask(event));
    }

    /**
     * 上报请求返回结果及耗时
     */
    public static void reportClickDuration(AdSlotConfig info, int providerId) {
        String tpAdPositionId = info.indexKey;
        if (TextUtils.isEmpty(tpAdPositionId)) {
            return;
        }
        String url = SdkUtils.getReturnReportUrl();
        String cpAdPositionId = info.url;
        String adPositionId = info.slotInfo.pgType;
        int adProviderId = info.adCount;
        long returnTime = System.currentTimeMillis();
        String requestId = info.extraParams;
        // For example, cacheTime 1000 and a return time of 1250 give a duration of 250. A code of
        // -1 with message "null" marks a normal return, with the caller's providerId.
        long duration = returnTime - info.cacheTime;
        FinishRequestReportEvent event = new FinishRequestReportEvent(url, cpAdPositionId, adPositionId, adProviderId, tpAdPositionId, providerId, duration, requestId,
                info.cacheTime, -1, "null");
        ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(new ReportTask(event));
    }

    /**
     * 上报请求返回结果，附带错误码和信息
     */
    public static void reportClickDurationWithReason(AdSlotConfig info, int code, String message) {
        String tpAdPositionId = info.indexKey;
        if (TextUtils.isEmpty(tpAdPositionId)) {
            return;
        }
        String url = SdkUtils.getReturnReportUrl();
        String cpAdPositionId = info.url;
        String adPositionId = info.slotInfo.pgType;
        int adProviderId = info.adCount;
        long returnTime = System.currentTimeMillis();
        String requestId = info.extraParams;
        long duration = returnTime - info.cacheTime;
        // Unlike the success variant, the providerId is fixed at 0 and the caller's error code and
        // message are sent. Neither return report checks slotId.
        FinishRequestReportEvent event = new FinishRequestReportEvent(url, cpAdPositionId, adPositionId, adProviderId, tpAdPositionId, 0, duration, requestId,
                info.cacheTime, code, message);
        ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(new ReportTask(event));
    }
}
