package android.support.shadow.request;

import android.support.shadow.bean.TouchInfo;
import android.support.shadow.model.AdTouchListener;
import android.support.shadow.utils.AdUtils;
import android.view.View;

import com.android.adsdk.config.SdkUtils;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

public class AdClickListener implements View.OnClickListener {
    private View view;
    private NewsEntity news;
    private AdTouchListener adModel;

    public AdClickListener(View view, NewsEntity news, AdTouchListener adModel) {
        this.view = view;
        this.news = news;
        this.adModel = adModel;
    }

    @Override
    public void onClick(View v) {
        if (SdkUtils.isNetworkConnected()) {
            TouchInfo touchInfo = null;
            if (adModel != null){
                touchInfo = adModel.getTouchRecorder();
            }
            AdUtils.applyTouchPoints(news,touchInfo);
            AdUtils.handleAdClick(news,view,touchInfo,false);
        }
    }
}
