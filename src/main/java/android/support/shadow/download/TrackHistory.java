package android.support.shadow.download;

import android.support.shadow.download.bean.AdReportInfo;
import android.support.shadow.download.helper.DownloadHelper;
import android.support.shadow.event.AdEventDispatcher;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;
import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores installs awaiting confirmation, newest first, as a JSON array under "app_track_info2".
 */
public class TrackHistory {

    public static void addTrack(AdReportInfo info) {
        insertTrack(info);
    }

    /**
     * A package that is not tracked reports nothing, and a tracked one is removed, so each track
     * reports once. The app is launched only if it was tracked under 10 minutes ago (600000 ms).
     */
    public static void reportInstalledTrack(String packageName) {
        AdReportInfo reportInfo = removeTrack(packageName);
        if (reportInfo != null) {
            NewsEntity entity = AdReportInfo.toNewsEntity(reportInfo);
            AdEventDispatcher.dispatchInstallFinish(entity);
            AdEventDispatcher.dispatchActive(entity);
            long diff = System.currentTimeMillis() - reportInfo.time;
            if (diff < 10 * 60 * 1000) {
                DownloadHelper.launchApp(SdkUtils.getContext(), packageName);
            }

        }
    }

    private static void insertTrack(AdReportInfo info) {
        List<AdReportInfo> list = loadTracks();
        if (list.isEmpty()) {
            list.add(info);
            saveTracks(list);
        } else {
            int size = list.size();
            // The oldest entry is dropped only when there are more than 30, so the list holds at
            // most 31 after the insert.
            if (size > 30) {
                list.remove(size - 1);
            }
            list.add(0, info);
            saveTracks(list);
        }
    }

    private static AdReportInfo removeTrack(String packageName) {
        List<AdReportInfo> list = loadTracks();
        if (list.isEmpty()) {
            return null;
        }

        int size = list.size();
        int idx = -1;
        for (int i = 0; i < size; i++) {
            AdReportInfo reportInfo = list.get(i);
            // The first match wins, and later duplicates stay for later calls. packageName must
            // not be null.
            if (packageName.equals(reportInfo.packageName)) {
                idx = i;
                break;
            }
        }

        if (idx == -1) {
            return null;
        }

        AdReportInfo info = list.remove(idx);
        saveTracks(list);
        return info;
    }

    private static void saveTracks(List<AdReportInfo> list) {
        // An empty list deletes the stored value instead of writing an empty array.
        if (list == null || list.size() == 0) {
            SdkUtils.removeCache("app_track_info2");
            return;
        }

        try {
            JSONArray array = new JSONArray();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = AdReportInfo.toJson(list.get(i));
                if (jsonObject != null) {
                    array.put(jsonObject);
                }
            }

            AppPrefs.putString("app_track_info2", array.toString());

        } catch (Exception ignored) {
        }
    }

    /**
     * A missing value or unreadable JSON gives an empty list. Entries that fromJson rejects are
     * skipped. The returned list is mutable.
     */
    private static List<AdReportInfo> loadTracks() {
        String json = AppPrefs.getString("app_track_info2", (String) null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<AdReportInfo>();
        }

        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            List<AdReportInfo> list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                AdReportInfo reportInfo = AdReportInfo.fromJson(jsonObject);
                if (reportInfo != null) {
                    list.add(reportInfo);
                }
            }
            return list;
        } catch (Exception ignored) {

        }
        return new ArrayList<AdReportInfo>();
    }
}
