/*
 * Opens an HTTP connection with the caller's request headers and returns it only once the server
 * answers 200. A 301 or 302 is followed by recursing on the Location URL with the same headers.
 * Every other outcome gives null.
 */
package android.support.shadow.download.helper.net;

import android.support.shadow.download.helper.DownloadChecks;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.IllegalFormatException;
import java.util.Map;

public class HttpConnector {
    /**
     * 打开HTTP连接，改进处理如下：
     * 1、HTTP的Redirect
     * 2、Header预设
     */

    public static HttpURLConnection openConnection(URL url, final Map<String, String> prerequestHeaders) throws IOException,
            IllegalFormatException {
        if (url == null) {
            return null;
        }

        // Open Connection
        URLConnection connection = url.openConnection();

        // Preset Headers
        if (!DownloadChecks.MapCheck.isMapEmpty(prerequestHeaders)) {
            // Headers are added before getResponseCode below sends the request, because adding a
            // request property after the connection is made throws.
            for (Map.Entry<String, String> entry : prerequestHeaders.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Verify
        if (!(connection instanceof HttpURLConnection)) {
            throw new IllegalArgumentException("Seems not a vaild HTTP url");
        }
        HttpURLConnection httpConn = (HttpURLConnection) connection;
        // getResponseCode performs the request. Any status other than 200, 301 or 302, such as 206
        // or 404, falls to default and returns null.
        switch (httpConn.getResponseCode()) {
            case HttpURLConnection.HTTP_OK:
                return httpConn;
            // HTTP Redirect
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
                String location = httpConn.getHeaderField("Location");
                // With an empty Location the case falls through to default, so the redirect ends
                // in null.
                if (!TextUtils.isEmpty(location)) {
                    Log.i("StraightURLConnection", "Redirect ==> \"" + location + "\"");
                    return openConnection(new URL(location), prerequestHeaders);
                }
            default:
                break;
        }
        return null;
    }
}
