package com.selritro.busniess.xiaoshiping.videodetail.view.cutomviewpager;

/**
 * Page callbacks of ViewPagerLayoutManager.
 */
public interface PageScrollListener {
    /** The page at this position left the screen. */
    void onPageRelease(int position);

    /** The pager settled on this page. */
    void onPageSelected(int position);

    /** The RecyclerView scroll state (0 = idle). */
    void onScrollStateChanged(int state);
}
