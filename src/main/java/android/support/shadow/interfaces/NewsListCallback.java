/*
 * Receives a list of news entities once they have been loaded.
 */
package android.support.shadow.interfaces;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.List;

public interface NewsListCallback {
    void onNewsLoaded(List<NewsEntity> list);
}
