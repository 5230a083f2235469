/*
 * Coordinates the feed screen: it asks VideoListRepository for network pages or the cached list
 * and forwards the outcome to StreamContract.ViewCallback. refresh() requests a first page and
 * loadMore() a following one, each through a PageCallback that stamps paging and position fields
 * on every entry before display. persistList then writes non-empty pages to the cache, either
 * replacing it or prepending the cached entries. The page counter, running sequence and hasData
 * flag live on the presenter and are shared by all callbacks.
 */
package com.selritro.busniess.xiaoshiping.videostream.presenter;

import android.content.Context;

import com.base.business.utils.ResourceUtils;
import com.base.lib.common.utils.MainHandler;
import com.base.lib.common.utils.NetworkUtils;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videostream.bean.SmallVideoBean;
import com.selritro.busniess.xiaoshiping.videostream.contract.StreamContract;
import com.selritro.busniess.xiaoshiping.videostream.model.VideoListRepository;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:信息流 大脑
 */
public class VideoStreamPresenter {

    private Context context;

    private StreamContract.ViewCallback view;

    private VideoListRepository repository;

    private int page = 1;
    /**
     * Running position across all loaded entries. It is never reset, so numbering continues after
     * a refresh.
     */
    private int seq = 1;

    /**
     * Set once any page has shown entries and never cleared. It feeds showEnd and decides whether
     * the offline error is shown.
     */
    private boolean hasData;

    public VideoStreamPresenter(Context context, StreamContract.ViewCallback view) {
        this.context = context;
        this.view = view;
        repository = new VideoListRepository();
    }

    public void loadLocal(final boolean isRefresh) {
        repository.loadList(context, new VideoListRepository.ListCallback() {
            @Override
            public void onLoaded(List<DouYinVideoEntity> list) {
                view.showPage(list, isRefresh);
            }

            @Override
            public void onLoadFailed() {
                view.showPage(null, isRefresh);
            }
        });
    }

    public void refresh() {
        // Here refreshing=false marks a first-page load: the repository resets its cursor and the
        // callback resets page to 1.
        PageCallback callback = new PageCallback(false);
        repository.loadPage(false, callback);
    }

    public void loadMore() {
        PageCallback callback = new PageCallback(true);
        // Passing true keeps the repository's cursor and makes the callback count up to the next
        // page.
        repository.loadPage(true, callback);
    }

    class PageCallback implements VideoListRepository.BeanCallback {

        /**
         * True for loadMore requests and false for refresh requests.
         */
        private boolean refreshing;

        public PageCallback(boolean refreshing) {
            this.refreshing = refreshing;
        }

        @Override
        public void onBeanLoaded(SmallVideoBean bean) {
            List<DouYinVideoEntity> list = bean.getData();
            if (list == null) {
                list = new ArrayList<>();
            }
            // The page these items belong to: a first page is 1, each further page one more.
            if (!refreshing) {
                page = 1;
            } else {
                page += 1;
            }
            // Example: a fresh presenter loads 3 entries, then 2 more. The first batch gets
            // batcheidx 1..3, idx 1..3 and pgnum 1. The second gets batcheidx 1..2, idx 4..5 and
            // pgnum 2.
            int pageIndex = 1;
            for (DouYinVideoEntity data : list) {
                data.setBatcheidx(pageIndex);
                data.setIdx(seq);
                data.setPgnum(page);
                data.setMainparam("tuijian");
                // The screen key is the rowkey prefixed with "6", so a null rowkey gives "6null".
                data.setScreenKey("6" + data.getRowkey());
                seq += 1;
                pageIndex += 1;
            }
            if (list.size() > 0) {
                hasData = true;
                if (!refreshing) {
                    VideoStreamPresenter.this.view.showFirstPage(list);
                } else {
                    VideoStreamPresenter.this.view.appendMore(list);
                }
                persistList(refreshing, list);
            } else {
                // An empty first page shows the end state, passing hasData along. An empty
                // appended page shows the empty state.
                if (!refreshing) {
                    VideoStreamPresenter.this.view.showEnd(hasData);
                } else {
                    VideoStreamPresenter.this.view.showEmpty();
                }
            }
        }

        @Override
        public void onLoadFailed() {
            if (!refreshing) {
                VideoStreamPresenter.this.view.showEnd(hasData);
            } else {
                VideoStreamPresenter.this.view.showEmpty();
            }
            // The offline message appears only when entries have already been shown and the device
            // reports no connection.
            if (hasData) {
                if (!NetworkUtils.isNetworkConnected(context)) {
                    VideoStreamPresenter.this.view.showError(ResourceUtils.getString(R.string.ce));
                }
            }
        }
    }

    // 缓存列表，追加时最多保留已缓存不足 50 条的情况
    private void persistList(final boolean refreshing, final List<DouYinVideoEntity> list) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SmallVideoBean bean = null;
                if (refreshing) {
                    bean = repository.readCache(context);
                    if (bean == null) {
                        bean = new SmallVideoBean();
                    } else {
                        List<DouYinVideoEntity> oldList = bean.getData();
                        if (oldList != null) {
                            int size = oldList.size();
                            // Example: with 50 or more cached entries the new page is not saved at
                            // all. With 30 cached and 10 new, the cache is rewritten with 40
                            // entries, old ones first.
                            if (size >= 50) {
                                return;
                            }
                            list.addAll(0, oldList);
                        }
                    }
                } else {
                    // A first page replaces the cache, so older entries are dropped before the new
                    // list is written.
                    repository.clearCache(context);
                    bean = new SmallVideoBean();
                }
                bean.setData(list);
                repository.saveCache(context, bean);
            }
        });
    }
}
