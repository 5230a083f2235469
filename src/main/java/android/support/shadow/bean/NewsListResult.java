/*
 * Pairs a page of NewsEntity items with a next-page token; having no setters or constructor, it
 * can only be filled by reflection, such as JSON parsing.
 */
package android.support.shadow.bean;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.List;

public class NewsListResult {
    private List<NewsEntity> newsList;
    private String nextToken;

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public String getNextToken() {
        return nextToken;
    }
}
