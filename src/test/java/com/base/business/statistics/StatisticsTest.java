package com.base.business.statistics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.base.business.AppContext;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.log.db.ButtonClickLogDao;
import com.base.business.log.db.PageOnlineLogDao;
import com.base.business.report.EventTracker;
import com.selritro.Await;
import com.selritro.busniess.main.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import backend.BackendServer;
import backend.PollingEndpoints;

import static org.junit.Assert.assertTrue;

/** The open report on foreground, the upload of queued button and page logs on background. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static final String OPEN_LOG = "/bddonline/apppubliclogs/open";
    private static final String BUTTON_LOG = "/bddbuttons/apppubliclogs/button";
    private static final String PAGE_LOG = "/bddappact/apppubliclogs/activity";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    private static String last(List<String> entries) {
        return entries.get(entries.size() - 1);
    }

    @Test
    public void comingToTheForegroundReportsAnOpen() throws Exception {
        final int before = PollingEndpoints.received(OPEN_LOG).size();
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until(() -> PollingEndpoints.received(OPEN_LOG).size() > before);
        assertTrue(last(PollingEndpoints.received(OPEN_LOG)).contains("\"openway\":\"0\""));
    }

    @Test
    public void goingToTheBackgroundUploadsTheQueuedButtonAndPageLogs() throws Exception {
        final ButtonClickLogDao buttons = ButtonClickLogDao.getInstance(AppContext.getContext());
        final PageOnlineLogDao pages = PageOnlineLogDao.getInstance(AppContext.getContext());
        EventTracker.reportActEntry("1010031", "entry", "null", "null", "", "click");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        main.pause().stop();

        Await.until(() -> !PollingEndpoints.received(PAGE_LOG).isEmpty()
                && last(PollingEndpoints.received(PAGE_LOG)).contains("\"code\":\"1002\""));
        Await.until(() -> !PollingEndpoints.received(BUTTON_LOG).isEmpty()
                && last(PollingEndpoints.received(BUTTON_LOG)).contains("\"positionid\":\"1010031\""));
        // taken by the server, so no longer queued
        Await.until(() -> buttons.countButtonLogs() == 0 && pages.countPageLogs() == 0);
    }

    @Test
    public void theAlbumCountIsStored() throws Exception {
        // the count of the start, on a device without photos
        Await.until(() -> AppPrefs.getInt("ALBUM_COUNT", -1) == 0);
        ContentProvider media = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor photos = new MatrixCursor(projection);
                for (int i = 0; i < 3; i++) {
                    photos.addRow(new Object[]{i, 1024});
                }
                return photos;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);

        AlbumCounter.countAlbumImages();

        Await.until(() -> AppPrefs.getInt("ALBUM_COUNT", -1) == 3);
    }
}
