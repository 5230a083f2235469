/*
 * Counts JPEG and PNG images in the external media store inside a Runnable handed to
 * ThreadUtils.execute, and saves the number in AppPrefs under ALBUM_COUNT.
 */
package com.base.business.statistics;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.base.business.AppContext;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.util.ThreadUtils;

public class AlbumCounter {

    public static void countAlbumImages() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                try {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE};

                    Cursor cursor = AppContext.getContext().getContentResolver().query(mImageUri, columns,
                            "mime_type=? or mime_type=?",
                            new String[]{"image/jpeg", "image/png"}, "date_modified desc");
                    if (cursor != null) {
                        // Rows are counted one by one; the sort order does not change the total.
                        while (cursor.moveToNext()) {
                            count++;
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                }
                // Reached even after an exception or a null cursor, so the stored value is the
                // rows counted so far, 0 if none.
                AppPrefs.putInt("ALBUM_COUNT", count);
            }
        });
    }
}
