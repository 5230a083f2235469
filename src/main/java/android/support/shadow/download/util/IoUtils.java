package android.support.shadow.download.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the downloader.
 */
public class IoUtils {

    /**
     * Closes the stream, if any, ignoring a failure to close.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that will not close
        }
    }
}
