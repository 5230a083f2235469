/*
 * Holds one page ad request's position, callback, index and refresh flag.
 */
package android.support.shadow.web;

class AdRequestParams {
    public String position;
    public String callback;
    public int index;
    public boolean forceRefresh;
}
