/*
 * Gives ad item views a shared way to attach a native ad from the openadsdk library to a click
 * target and a call-to-action label. registerAdInteraction takes the third-party ad out of a
 * VastAd, registers click and show callbacks that report the ad's news entity, then sets the label
 * text by interaction type. For download ads it hands off to bindDownloadStatus, whose listener
 * keeps the label in step with download progress. A shared map keyed by the label lets only the
 * most recently bound listener write to it.
 */
package android.support.shadow.ad.view;

import android.content.Context;
import android.support.shadow.nativead.BaseVideoItemView;
import android.support.shadow.adtrack.AdEventReporter;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.vast.VastAd;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds ad registration helpers to the video item view and keeps no state of its own.
 */
public abstract class BaseAdView extends BaseVideoItemView {
    public BaseAdView(Context context) {
        super(context);
    }

    /**
     * Does nothing when the VastAd's third-party entity is neither a TTFeedAd nor a TTDrawFeedAd.
     * Otherwise it registers clickView both as the container and as the only click view, with
     * ctaView as the only creative view, then sets ctaView's text from the interaction type.
     */
    protected void registerAdInteraction(
        VastAd vastAd,
        ViewGroup clickView,
        TextView ctaView,
        String feedId
    ) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(clickView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(ctaView);

        Object object = vastAd.getThirdAdEntity();
        TTNativeAd ttNativeAd = null;
        if (object instanceof TTFeedAd) {
            ttNativeAd = (TTFeedAd) object;
        } else if (object instanceof TTDrawFeedAd) {
            ttNativeAd = (TTDrawFeedAd) object;
        }

        if (ttNativeAd == null) {
            return;
        }

        // Captured once for the callbacks; a null entity means clicks and shows are not reported.
        // Both click callbacks report code 1 and the show callback reports code 2.
        final NewsEntity newsEntity = vastAd.getNewsEntity();

        ttNativeAd.registerViewForInteraction(clickView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (newsEntity != null) {
                    AdEventReporter.reportNewsEntity(1, newsEntity);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (newsEntity != null) {
                    AdEventReporter.reportNewsEntity(1, newsEntity);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (newsEntity != null) {
                    AdEventReporter.reportNewsEntity(2, newsEntity);
                }
            }
        });
        int interactionType = ttNativeAd.getInteractionType();
        // 4: app download, 5: phone call
        switch (interactionType) {
            case 4:
                // Cleared so no stale text remains; the download listener set up next fills it
                // with the state text.
                ctaView.setText("");
                bindDownloadStatus(ctaView, ttNativeAd);
                break;
            case 5:
                ctaView.setText("立即拨打");
                break;
            default:
                ctaView.setText("查看详情");
                break;
        }
    }

    /**
     * Sets a listener that turns each download state into a label text, then records it in the
     * shared map under textView, so only this newest listener may write to that label.
     */
    protected void bindDownloadStatus(final TextView textView, TTNativeAd ttNativeAd) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (!isActiveListener()) {
                    return;
                }
                textView.setText("开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                // A non-positive total shows the plain text and avoids division by zero. Otherwise
                // the percentage is appended: 500 of 2000 bytes gives 500 * 100 / 2000 = 25, shown
                // as 下载中25%.
                if (totalBytes <= 0L) {
                    textView.setText("下载中");
                } else {
                    textView.setText("下载中" + currBytes * 100 / totalBytes + "%");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                if (totalBytes <= 0L) {
                    textView.setText("下载暂停");
                } else {
                    textView.setText("下载暂停" + currBytes * 100 / totalBytes + "%");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                textView.setText("重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                textView.setText("点击打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                textView.setText("点击安装");
            }

            // only the listener last bound to this view may update it
            private boolean isActiveListener() {
                return AdUtils.downloadListeners.get(textView) == this;
            }
        };
        ttNativeAd.setDownloadListener(downloadListener);
        // Must follow setDownloadListener; once stored, any earlier listener bound to the same
        // textView fails isActiveListener and stops writing.
        AdUtils.downloadListeners.put(textView, downloadListener);
    }

}
