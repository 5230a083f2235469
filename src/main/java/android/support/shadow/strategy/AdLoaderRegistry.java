/*
 * Keeps one AdLoader per slot name, created lazily as a DefaultAdLoader and then reused from a
 * concurrent map.
 */
package android.support.shadow.strategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoaderRegistry {

    private static Map<String, AdLoader> loaders;

    static {
        loaders = new ConcurrentHashMap<>();
    }

    public static AdLoader getLoader(String slotName) {
        // "popwaterseven" shares the loader, and so the cache and strategy, of "popwaterarrive".
        if ("popwaterseven".equals(slotName)){
            slotName = "popwaterarrive";
        }
        AdLoader loader = loaders.get(slotName);
        if (loader == null) {
            switch (slotName) {
                default:
                    loader = new DefaultAdLoader(slotName);
                    break;
            }
            loaders.put(slotName, loader);
        }
        return loader;
    }
}
