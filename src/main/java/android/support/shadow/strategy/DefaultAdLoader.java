/*
 * AdLoader with a NewsCache of its own, limit 4 unless given, whose strategy comes from
 * loadStrategy on every call.
 */
package android.support.shadow.strategy;

import android.support.shadow.cache.NewsCache;
import android.support.shadow.model.AdStrategy;

public class DefaultAdLoader extends AdLoader {

    public DefaultAdLoader(String name) {
        this(name, 4);
    }

    public DefaultAdLoader(String name, int cacheLimit) {
        super(name, new NewsCache(name, cacheLimit));
    }

    @Override
    public AdStrategy getStrategy() {
        return loadStrategy(slotName);
    }
}
