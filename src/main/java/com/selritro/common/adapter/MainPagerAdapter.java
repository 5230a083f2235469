/*
 * Supplies a fixed list of BasePager views to a ViewPager; each page is itself the view that is
 * added to and removed from the container.
 */
package com.selritro.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selritro.busniess.main.view.pager.BasePager;

import java.util.List;

public class MainPagerAdapter extends PagerAdapter {
    public List<BasePager> pages;

    public MainPagerAdapter(List<BasePager> pageViews) {
        pages = pageViews;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = pages.get(position);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and re-create every page when notifyDataSetChanged is
        // called.
        return PagerAdapter.POSITION_NONE;
    }
}
