/*
 * Stand-in for the in-house common library's util.UrlUtils (the library is not in the tree and no
 * registry serves it): adds query parameters to a URL.
 */
package com.base.lib.common.util;

public class UrlUtils {

    /**
     * url with query ("a=1&b=2") added to its query string: after "?" when url has none yet,
     * otherwise after "&". The parameters go before any "#fragment".
     */
    public static String appendParams(String url, String query) {
        if (url == null || query == null || query.length() == 0) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator;
        if (url.indexOf('?') < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + query + fragment;
    }
}
