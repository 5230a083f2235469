/*
 * Keeps one RewardVideoLoader per tag in a static ConcurrentHashMap and creates each loader on
 * first lookup, so a tag's strategy, cache and throttle state persist across calls.
 */
package android.support.shadow.rewardvideo.loader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RewardVideoLoaderPool {
    private static Map<String,RewardVideoLoader> loaders = new ConcurrentHashMap<>();

    public static RewardVideoLoader getLoader(String tag) {
        RewardVideoLoader loader = loaders.get(tag);
        if(loader == null){
            loader = new RewardVideoLoader(tag);
            loaders.put(tag,loader);
        }
        return loader;
    }
}
