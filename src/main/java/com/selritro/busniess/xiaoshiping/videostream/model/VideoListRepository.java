/*
 * Fetches feed pages from the server and keeps the last list in a local JSON file. loadPage posts
 * the startcol cursor and page number, parses the reply with org.json, and keeps the returned
 * startcol for the next call when status is "0". loadList reads the cache file on an IO thread and
 * delivers its list on the Android main thread. readCache, saveCache and clearCache work on the
 * same file synchronously. Results reach callers through BeanCallback and ListCallback.
 */
package com.selritro.busniess.xiaoshiping.videostream.model;

import android.content.Context;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.google.gson.Gson;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.utils.VideoEntityParser;
import com.selritro.busniess.xiaoshiping.videostream.bean.SmallVideoBean;
import com.selritro.busniess.xiaoshiping.videostream.storage.FileStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoListRepository {

    /**
     * Paging cursor shared between calls. It is reset to empty on a first-page load and replaced
     * by the startcol of each successful reply.
     */
    private String startCol = "";
    /**
     * Sent as pgnum. This class only ever sets it to 1.
     */
    private int pageNum = 1;

    public void loadPage(final boolean isRefresh, final BeanCallback callback) {
        // When isRefresh is false the load starts over from the first page, so the cursor and page
        // are reset before the params are built. When it is true the load continues from the
        // cursor saved by the last success.
        if (!isRefresh) {
            startCol = "";
            pageNum = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("startcol", startCol);
        params.put("entryinfo", "zdd_shortvideo_entry");
        params.put("pgnum", pageNum + "");
        HttpClient.post(ApiUrls.generalFlowVideoUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                boolean success = false;
                SmallVideoBean bean = null;
                // An empty body counts as failure. parseBean always returns an object, so
                // getStatus cannot hit null. Status stays null when the JSON lacks it or cannot be
                // parsed, and that also fails the "0" check.
                if (!TextUtils.isEmpty(result)) {
                    bean = parseBean(result);
                    String status = bean.getStatus();
                    if ("0".equals(status)) {
                        // Only a successful reply advances the cursor. After a failure the old
                        // cursor is kept, so a retry asks for the same page.
                        startCol = bean.getStartcol();
                        success = true;
                    }
                }

                if (callback != null) {
                    if (success) {
                        callback.onBeanLoaded(bean);
                    } else {
                        callback.onLoadFailed();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) callback.onLoadFailed();
            }
        });
    }

    public void loadList(final android.content.Context context, final ListCallback callback) {
        // Without a callback nothing would observe the result, so no file read is started.
        if (callback == null) return;
        Observable.create(new Observable.OnSubscribe<SmallVideoBean>() {
            @Override
            public void call(Subscriber<? super SmallVideoBean> subscriber) {
                readBean(subscriber);
            }

            public void readBean(Subscriber<? super SmallVideoBean> subscriber) {
                SmallVideoBean bean;
                try {
                    String content = FileStorage.readFile(context, "smallvideolistinfo.txt");
                    Gson gson = new Gson();
                    bean = gson.fromJson(content, SmallVideoBean.class);
                } catch (Exception e) {
                    bean = null;
                    e.printStackTrace();
                }
                final SmallVideoBean result = bean;
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SmallVideoBean>() {
                    @Override
                    public void onNext(SmallVideoBean bean) {
                        handleBean(bean);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onLoadFailed();
                    }

                    private void handleBean(SmallVideoBean bean) {
                        if (bean != null) {
                            // The list itself may be null if the cached JSON had no data field.
                            callback.onLoaded(bean.getData());
                        } else {
                            callback.onLoadFailed();
                        }
                    }
                });
    }

    public SmallVideoBean readCache(android.content.Context context) {
        SmallVideoBean bean;
        try {
            String content = FileStorage.readFile(context, "smallvideolistinfo.txt");
            Gson gson = new Gson();
            bean = gson.fromJson(content, SmallVideoBean.class);
        } catch (Exception e) {
            bean = null;
            e.printStackTrace();
        }
        return bean;
    }

    public void saveCache(android.content.Context context, final SmallVideoBean bean) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            FileStorage.writeFile(context, "smallvideolistinfo.txt", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCache(android.content.Context context) {
        // Clearing overwrites the file with an empty string instead of deleting it.
        FileStorage.writeFile(context, "smallvideolistinfo.txt", "");
    }

    /**
     * Each field is copied only when it is present. If parsing fails partway, the fields read so
     * far are kept and the partial bean is returned rather than null.
     */
    private SmallVideoBean parseBean(String result) {
        SmallVideoBean bean = new SmallVideoBean();
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("status")) {
                bean.setStatus(object.optString("status"));
            }
            if (object.has("startcol")) {
                bean.setStartcol(object.optString("startcol"));
            }
            if (object.has("data")) {
                JSONArray array = object.optJSONArray("data");
                List<DouYinVideoEntity> lst = VideoEntityParser.parseVideoList(array);
                bean.setData(lst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public interface BeanCallback {
        void onBeanLoaded(SmallVideoBean bean);

        void onLoadFailed();
    }

    public interface ListCallback {
        void onLoaded(List<DouYinVideoEntity> list);

        void onLoadFailed();
    }
}
