/*
 * Ad card that reuses all of NewsVideoHolder's layout handling and image loading, but inflates its
 * own layout and routes click handling through NativeAdBinder. The card's root layout is the
 * clickable view, and it sits inside a NativeAdContainer.
 */
package com.selritro.busniess.xiaoshiping.videostream.view.card;

import android.content.Context;
import android.support.shadow.utils.NativeAdBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

public class AdVideoHolder extends NewsVideoHolder {

    /**
     * Inflated against parent without attaching, so the view gets RecyclerView layout params,
     * which adjustItemSize in the parent class needs.
     */
    public static BaseVideoCardHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.d1, parent, false);
        return new AdVideoHolder(view, parent);
    }

    private NativeAdContainer nativeAdContainer;

    public AdVideoHolder(View itemView, View parent) {
        super(itemView, parent);
        nativeAdContainer = itemView.findViewById(R.id.lp);
    }

    @Override
    protected void bindClick(Context context, NewsEntity newsEntity) {

        // Only the root layout is registered as clickable, so taps anywhere on it count as ad
        // clicks.
        List<View> views = new ArrayList<>();
        views.add(rootLayout);
        NativeAdBinder.bindNativeUnifiedAd(context, newsEntity, views, nativeAdContainer, null);
    }
}
