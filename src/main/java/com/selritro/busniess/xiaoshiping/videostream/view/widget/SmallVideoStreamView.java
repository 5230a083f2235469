/*
 * Runs a two-column video feed whose recycler view has a header row, swapping in empty or error
 * panels when a local or network load returns null. The presenter drives it through the view
 * callbacks: first-page and page results replace the item list shared with the adapter, while
 * appended pages are merged after dropping row-key duplicates. showEnd closes the refresh and
 * falls back to cached data until a first page has arrived. The card callback stores the indices
 * handed to the detail screen, and notifier events with code 10 later scroll back to one of them.
 */
package com.selritro.busniess.xiaoshiping.videostream.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.shadow.adlist.PlaceholderListAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.base.business.app.result.AppEvent;
import com.base.business.app.manager.AppNotifier;
import com.base.business.utils.DimenUtils;
import com.base.business.utils.ResourceUtils;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videostream.contract.StreamContract;
import com.selritro.busniess.xiaoshiping.videostream.report.ShowReporter;
import com.selritro.busniess.xiaoshiping.videostream.presenter.VideoStreamPresenter;
import com.selritro.busniess.xiaoshiping.videostream.view.adapter.VideoStreamAdapter;
import com.selritro.busniess.xiaoshiping.videostream.view.card.VideoCardViewHolder;
import com.selritro.common.view.xrecycleview.XRecyclerView;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SmallVideoStreamView extends LinearLayout implements View.OnClickListener, StreamContract.ViewCallback, Observer {
    protected Activity activity;
    private XRecyclerView recyclerView;
    private LinearLayout emptyView;
    private LinearLayout errorView;
    /**
     * Shared by reference with the adapter, so every change must be followed by a notify call.
     */
    private List<DouYinVideoEntity> items = new ArrayList<>();
    private VideoStreamAdapter adapter;
    private VideoStreamPresenter presenter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Null until a card has been opened; holds four list indices.
     */
    private int[] scrollPositions;
    /**
     * Set only by showFirstPage; showEnd loads local data while it is false.
     */
    private boolean dataLoaded;
    private boolean firstShow;
    /**
     * Fills the backing list from incoming pages; its reset() is called before each
     * full refill.
     */
    private PlaceholderListAdapter<DouYinVideoEntity> dataHelper;

    /**
     * Both refresh and load-more go to the presenter, which answers through the view callbacks
     * below.
     */
    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onLoadMore() {
            presenter.loadMore();
        }

        @Override
        public void onRefresh() {
            presenter.refresh();
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Reports only once scrolling stops, not while it is in motion.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ShowReporter.scheduleReport();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private VideoCardViewHolder.VideoCardCallback adapterCallback = new VideoCardViewHolder.VideoCardCallback() {
        @Override
        public void onScrollRequested(int position) {
            scrollToSavedItem(position);
        }

        @Override
        public void onPositionsChanged(int[] positions) {
            scrollPositions = positions;
        }
    };

    public SmallVideoStreamView(Context context) {
        super(context);
        init(context);
    }

    public SmallVideoStreamView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmallVideoStreamView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, otherwise this cast throws.
        activity = (Activity) context;
        inflate(context, R.layout.fd, this);
        initViews();
        presenter = new VideoStreamPresenter(activity, this);
        firstShow = true;
        dataHelper = new PlaceholderListAdapter<DouYinVideoEntity>() {
            @Override
            public DouYinVideoEntity createPlaceholder() {
                return createEntity();
            }

            public DouYinVideoEntity createEntity() {
                return new DouYinVideoEntity();
            }
        };
        // The notifier keeps this view registered until onDetach removes it.
        AppNotifier.getInstance().addObserver(this);
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.k2);
        emptyView = (LinearLayout) findViewById(R.id.i6);
        errorView = (LinearLayout) findViewById(R.id.i8);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Disables gap handling so items are not moved between columns after scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpaceDecoration(2, DimenUtils.dipToPx(1)));
        recyclerView.setLoadingListener(refreshListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLimitNumberToCallLoadMore(3);

        adapter = new VideoStreamAdapter(activity, items, adapterCallback);
        // Stable ids let the adapter keep item views across the full notifyDataSetChanged calls.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        emptyView.setOnClickListener(this);
        errorView.setOnClickListener(this);
    }

    @Override
    public void showPage(List<DouYinVideoEntity> list, boolean fromLocal) {
        if (list == null) {
            // A null list means nothing loaded: local source shows the empty panel, network source
            // shows the error panel.
            if (fromLocal) {
                recyclerView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
            } else {
                recyclerView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
            }
        } else {
            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            errorView.setVisibility(GONE);
            items.clear();
            // The helper is reset after clearing and before refilling, so placeholder state from
            // the old list does not carry over.
            dataHelper.reset();
            dataHelper.addAll(items, list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFirstPage(List<DouYinVideoEntity> list) {
        recyclerView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        // Header text is the app name followed by the loaded item count.
        recyclerView.setRefreshCompleteHeaderNotifyText(buildTitle(list.size()));
        recyclerView.refreshComplete();
        items.clear();
        dataHelper.reset();
        dataHelper.addAll(items, list);
        adapter.notifyDataSetChanged();
        // Posting defers the show report until the new items have been laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ShowReporter.scheduleReport();
            }
        });
        dataLoaded = true;
    }

    @Override
    public void appendMore(List<DouYinVideoEntity> list) {
        recyclerView.loadMoreComplete();
        // Measuring growth from the list size counts everything the helper added, placeholders
        // included.
        int oldSize = items.size();
        mergeNewData(items, list);
        if (items.size() > oldSize) {
            // +1 for the refresh header at position 0.
            adapter.notifyItemRangeInserted(oldSize + 1, items.size() - oldSize);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void showEnd(final boolean cacheState) {
        // The Handler binds to the calling thread's looper, and the 500 ms delay holds the header
        // text briefly before it closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshCompleteHeaderNotifyText(ResourceUtils.getString(R.string.ce));
                recyclerView.refreshComplete();
                // Cached data is requested only while no first page has arrived.
                if (!dataLoaded) {
                    loadFromPresenter(cacheState);
                }
            }
        }, 500);
    }

    @Override
    public void showEmpty() {
        recyclerView.loadMoreComplete();
    }

    private void loadFromPresenter(boolean cacheState) {
        presenter.loadLocal(cacheState);
    }

    public void startRefresh() {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.refresh();
            }
        });
    }

    public void startLoadMore() {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.refresh();
            }
        });
    }

    public void release() {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping either panel restores the list and starts a refresh.
        if (id == R.id.i6 || id == R.id.i8) {
            recyclerView.setVisibility(VISIBLE);
            errorView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            startRefresh();
        }
    }

    private void mergeNewData(List<DouYinVideoEntity> existing, List<DouYinVideoEntity> incoming) {
        // Duplicates are collected first and removed in one step afterwards; this changes the
        // caller's incoming list in place.
        List<DouYinVideoEntity> duplicates = new ArrayList<>();
        for (DouYinVideoEntity newItem : incoming) {
            for (DouYinVideoEntity old : existing) {
                String rowKey = newItem.getRowkey();
                // Items with an empty row key never count as duplicates, and repeats inside
                // incoming itself are not checked.
                if (!TextUtils.isEmpty(rowKey) && rowKey.equals(old.getRowkey())) {
                    duplicates.add(newItem);
                    break;
                }
            }
        }
        incoming.removeAll(duplicates);
        dataHelper.addAll(existing, incoming);
    }

    public String buildTitle(int count) {
        String template = ResourceUtils.getString(R.string.ho);
        // The count is passed as a string into the resource template after the app name.
        return ResourceUtils.getString(R.string.app_name) + String.format(template, count + "");
    }

    private void scrollToSavedItem(final int pos) {
        // Does nothing until a card has been opened and positions stored.
        if (scrollPositions != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Indices from 4 upward are ignored because the saved array holds four
                    // entries.
                    if (pos < 4) {
                        // +1 skips the header; with saved {5, 7, 8, 9} and pos 1 this looks up
                        // adapter position 8.
                        View itemView = layoutManager.findViewByPosition(scrollPositions[pos] + 1);
                        if (itemView != null) {
                            int offset = itemView.getTop();
                            int[] location = new int[2];
                            itemView.getLocationOnScreen(location);
                            // Scrolling by the card's top offset brings it to the list's top edge;
                            // an off-screen card returns null and nothing happens.
                            recyclerView.smoothScrollBy(0, offset);
                            // Gives the card's screen y after the scroll; top 600 at screen y 800
                            // becomes 200, which is posted with code 9.
                            location[1] -= offset;
                            AppNotifier.getInstance().post(9, location);
                        }
                    }
                }
            }, 300);
        }
    }

    public void onVisibilityChanged(boolean cacheState) {
        // Triggers only on the first visible call with cacheState true.
        if (cacheState && firstShow) {
            startLoadMore();
            firstShow = false;
        }
    }

    public void onDetach() {
        AppNotifier.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof AppEvent) {
            AppEvent event = (AppEvent) data;
            // Code 10 carries an index into the saved positions.
            if (event.getResultCode() == 10) {
                Object info = event.getData();
                if (info instanceof Integer) {
                    scrollToSavedItem(((Integer) info).intValue());
                }
            }
        }
    }
}
