/*
 * Lets list items be tagged with an index and an ad-placeholder flag.
 */
package android.support.shadow.adlist;

public interface PlaceholderItem {
    void setIdx(int idx);
    void setIsAdPlaceHolder(boolean isAdPlaceHolder);
}
