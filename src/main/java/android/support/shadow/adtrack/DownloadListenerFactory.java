/*
 * Hands out at most one AdDownloadListener per ad object. Registered targets are kept as weak
 * keys, so an entry disappears once its ad object is garbage-collected.
 */
package android.support.shadow.adtrack;

import java.util.WeakHashMap;

/**
 * 包名: android.support.shadow.adtrack
 */
public class DownloadListenerFactory {
    private static DownloadListenerFactory instance;
    private final WeakHashMap<Object, AdDownloadListener> listeners = new WeakHashMap<>();

    public static DownloadListenerFactory getInstance() {
        if (instance == null) {
            synchronized (DownloadListenerFactory.class) {
                // Creates the shared instance on first use.
                instance = new DownloadListenerFactory();
            }
        }
        return instance;
    }

    /**
     * Returns null for a null target or for one already registered, so callers must handle null.
     * Only the first listener created stays attached to an object. synchronized guards the map.
     */
    public synchronized <T> AdDownloadListener<T> create(T target, String packageName, String batch, String posId, String adId) {
        // 同一个广告对象只注册一次监听
        if (target == null) {
            return null;
        } else if (listeners.containsKey(target)) {
            return null;
        }
        AdDownloadListener<T> listener = new AdDownloadListener<T>(target, packageName, batch, posId, adId);
        listeners.put(target, listener);
        return listener;
    }
}
