package com.selritro.common.view.widget.landing.ad.bar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.listener.DownloadListener2;
import android.text.TextUtils;
import android.widget.TextView;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

/**
 * The landing page's ad bar: the ad's title with the state of its app download, kept up to date
 * while the page is open.
 */
public class AdBarHelper {
    private final Handler main = new Handler(Looper.getMainLooper());
    private TextView textView;
    private String title;

    private final DownloadListener2 listener = new DownloadListener2() {
        @Override
        public void onDownloadStateChanged(final DownloadInfo info) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    show(info);
                }
            });
        }
    };

    public void bind(Context context, NewsEntity entity, TextView textView) {
        this.textView = textView;
        this.title = entity == null ? "" : entity.getTopic();
        textView.setText(title);
        if (entity != null && entity.adsObject != null) {
            entity.adsObject.startDownload(this, listener);
        }
    }

    public void remove(NewsEntity entity) {
        if (entity != null && entity.adsObject != null) {
            entity.adsObject.removeDownloadListener(this, listener);
        }
        textView = null;
    }

    /**
     * The bar's text for a download state: 4 downloading, 2 downloaded, 5 paused, 6 installed;
     * any other state shows the title alone.
     */
    private void show(DownloadInfo info) {
        if (textView == null) {
            return;
        }
        String state;
        switch (info.status) {
            case 4:
                state = "下载中 " + info.progress + "%";
                break;
            case 2:
                state = "立即安装";
                break;
            case 5:
                state = "下载暂停";
                break;
            case 6:
                state = "点击打开";
                break;
            default:
                state = null;
                break;
        }
        textView.setText(TextUtils.isEmpty(state) ? title : title + "  " + state);
    }
}
