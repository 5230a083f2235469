/*
 * Decides whether a blurred result for a URL may still be applied.
 */
package android.support.shadow.adlist;

public interface CacheChecker {
    boolean isCached(String url);
}
