package com.selritro.common.view.xrecycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritro.shuibaobao.R;

/**
 * A RecyclerView with pull-to-refresh and load-more. The adapter set is wrapped with a refresh
 * header at position 0 and a load-more footer at the end; changes the inner adapter notifies are
 * passed on at the positions given, so a caller counts the header itself (+1). Pulling the list
 * down past the header's height, or refresh(), calls LoadingListener.onRefresh(); settling a
 * scroll within setLimitNumberToCallLoadMore items of the end calls onLoadMore().
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final float DRAG_RATE = 2f;

    private final TextView header;
    private final TextView footer;
    private final int headerHeight;
    private LoadingListener loadingListener;
    private Adapter innerAdapter;
    private boolean refreshing;
    private boolean loadingMore;
    private int limitNumberToCallLoadMore = 1;
    private String refreshCompleteHeaderNotifyText;
    private float lastY = -1;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            getAdapter().notifyItemMoved(fromPosition, toPosition);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        header = makeBar(context);
        footer = makeBar(context);
        footer.setText(R.string.xrv_loading_more);
        setBarHeight(header, 0);
        setBarHeight(footer, 0);
    }

    private TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xff666666);
        return bar;
    }

    private void setBarHeight(TextView bar, int height) {
        LayoutParams params = (LayoutParams) bar.getLayoutParams();
        if (params == null) {
            params = newBarParams();
        }
        params.height = Math.max(0, height);
        bar.setLayoutParams(params);
        bar.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
    }

    /** Bar layout params of the layout manager in use: a bar spans all columns of a grid. */
    private LayoutParams newBarParams() {
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.setFullSpan(true);
            return params;
        }
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    /** The text the header shows for a moment when the next refresh completes. */
    public void setRefreshCompleteHeaderNotifyText(String text) {
        refreshCompleteHeaderNotifyText = text;
    }

    /** Starts a refresh from code, as a pull would. */
    public void refresh() {
        if (refreshing || loadingListener == null) {
            return;
        }
        scrollToPosition(0);
        startRefresh();
    }

    private void startRefresh() {
        refreshing = true;
        header.setText(R.string.xrv_refreshing);
        setBarHeight(header, headerHeight);
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        if (refreshCompleteHeaderNotifyText != null && refreshCompleteHeaderNotifyText.length() > 0) {
            header.setText(refreshCompleteHeaderNotifyText);
            setBarHeight(header, headerHeight);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshing) {
                        setBarHeight(header, 0);
                    }
                }
            }, 1000);
        } else {
            setBarHeight(header, 0);
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setBarHeight(footer, 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }
        innerAdapter = adapter;
        WrapAdapter wrap = new WrapAdapter();
        wrap.setHasStableIds(adapter.hasStableIds());
        super.setAdapter(wrap);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || refreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int last = -1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        int count = getAdapter().getItemCount();
        // count includes the header and the footer.
        if (innerAdapter.getItemCount() > 0 && last >= count - 1 - limitNumberToCallLoadMore) {
            loadingMore = true;
            footer.setText(R.string.xrv_loading_more);
            setBarHeight(footer, headerHeight);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (headerOnTop() && !refreshing && loadingListener != null) {
                    int height = header.getLayoutParams().height + (int) (dy / DRAG_RATE);
                    if (height > 0) {
                        header.setText(height >= headerHeight ? R.string.xrv_release_to_refresh : R.string.xrv_pull_to_refresh);
                        setBarHeight(header, height);
                        return false;
                    }
                    setBarHeight(header, 0);
                }
                break;
            default:
                lastY = -1;
                if (headerOnTop() && !refreshing && loadingListener != null) {
                    if (header.getLayoutParams().height >= headerHeight) {
                        startRefresh();
                    } else {
                        setBarHeight(header, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean headerOnTop() {
        return header.getParent() != null && header.getTop() >= 0;
    }

    private static class BarHolder extends ViewHolder {
        BarHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return innerAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                TextView bar = viewType == TYPE_HEADER ? header : footer;
                // The layout manager is known now: give the bar a full-span layout.
                LayoutParams params = newBarParams();
                params.height = bar.getLayoutParams().height;
                bar.setLayoutParams(params);
                return new BarHolder(bar);
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof BarHolder) {
                return;
            }
            innerAdapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        public int getItemCount() {
            return innerAdapter.getItemCount() + 2;
        }

        @Override
        public long getItemId(int position) {
            if (position == 0) {
                return -1;
            }
            if (position == getItemCount() - 1) {
                return -2;
            }
            return innerAdapter.getItemId(position - 1);
        }
    }
}
