/*
 * Supplies the AdService instance that callers use to issue requests.
 */
package android.support.shadow.interfaces;

public interface AdServiceProvider {
    AdService getAdService();
}
