package android.support.shadow.download;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Map key compared by raw URL. A key with a null or empty URL hashes to 0 and equals nothing, not
 * even itself, so it is never found in a map.
 */
public class DownloadKey implements Serializable {
    public String rawurl;

    public DownloadKey(String rawurl) {
        this.rawurl = rawurl;
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(rawurl)) {
            return 0;
        }
        return rawurl.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (TextUtils.isEmpty(rawurl)) {
            return false;
        }

        if (o instanceof DownloadKey) {
            DownloadKey k = (DownloadKey) o;
            return rawurl.equals(k.rawurl);
        }
        return false;
    }
}
