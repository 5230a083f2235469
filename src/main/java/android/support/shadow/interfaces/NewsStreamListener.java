/*
 * Receives loaded news entity lists and separate refresh notifications.
 */
package android.support.shadow.interfaces;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.List;

public interface NewsStreamListener {
    void onNewsLoaded(List<NewsEntity> newsEntityList);
    void onRefresh();
}
