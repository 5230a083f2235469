/*
 * Post-processes ad news entities after they arrive. Each entity gets a local ad type and a
 * download object built by DownloadHelper, and can have its title and summary rearranged so the
 * longer text becomes the topic. A single shared instance holds the application context.
 * getInstance creates it on first use, so the first caller's context decides which application
 * context is kept. processInfo always rearranges texts, processBean does so only when asked, and
 * setAdTypeByIsdsp sets types from the isdsp flag instead of AdUtils.
 */
package android.support.shadow.model;

import android.content.Context;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.NewsListResult;
import android.support.shadow.download.DownloadHelper;
import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.List;

/**
 * News的处理器：
 * <p/>
 * 1. 将选择标题或者摘要做标题
 * 2. 获取其下载对象
 */
public class NewsProcessor {
    private static NewsProcessor instance;
    private Context context;

    private NewsProcessor(Context context) {
        // Keeping the application context means the static instance does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static NewsProcessor getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsProcessor.class) {
                if (instance == null) {
                    instance = new NewsProcessor(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null info is ignored. Ad types are set before the text changes, so they are computed from
     * the original title and summary.
     */
    public void processInfo(InformationEntity info) {
        if (info == null) {
            return;
        }
        //设置广告类型
        setAdTypes(info.getData());
        List<NewsEntity> newsList = info.getData();
        if (newsList != null && !newsList.isEmpty()) {
            List<NewsEntity> list = newsList;
            for (NewsEntity entity : list) {
                // 处理标题及摘要
                String topic = entity.getTopic();
                // topic holds the original title, and getSummary is still unchanged, so both calls
                // compare the original pair. Example: title "Sale" and summary "Big sale today"
                // give topic "Big sale today" and summary "Sale".
                entity.setTopic(selectText(topic, entity.getSummary(), true));
                entity.setSummary(selectText(topic, entity.getSummary(), false));

                // 设置该条目中的下载对象
                entity.adsObject = DownloadHelper.create(entity);
            }
        }
    }

    /**
     * @param openNewsName 是否处理标题及摘要
     */

    public void processBean(NewsListResult listService, boolean openNewsName) {
        // Works like processInfo, except that the title and summary change only happens when
        // openNewsName is true. Download objects are always attached.
        if (listService == null) {
            return;
        }
        //设置广告类型
        setAdTypes(listService.getNewsList());
        List<NewsEntity> newsList = listService.getNewsList();


        if (newsList != null && !newsList.isEmpty()) {
            List<NewsEntity> list = newsList;

            for (NewsEntity entity : list) {
                if (openNewsName) {
                    // 处理标题及摘要
                    String topic = entity.getTopic();
                    entity.setTopic(selectText(topic, entity.getSummary(), true));
                    entity.setSummary(selectText(topic, entity.getSummary(), false));
                }

                // 设置该条目中的下载对象
                entity.adsObject = DownloadHelper.create(entity);
            }
        }
    }

    /**
     * A null list or null entries are skipped. The type comes from AdUtils.getLocalAdType.
     */
    private void setAdTypes(List<NewsEntity> listAd) {
        if (listAd == null) {
            return;
        }
        for (NewsEntity newsList : listAd) {
            if (newsList != null)
                newsList.setLocalAdType(AdUtils.getLocalAdType(newsList));
        }
    }

    /**
     * @param longer  是否选择长的文字
     */
    protected String selectText(String title, String summary, boolean longer) {
        // When the lengths are equal, the longer choice returns the summary and the shorter
        // returns the title. So two texts of equal length swap places between topic and summary.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(summary)) {
            if (longer) {
                return title.length() <= summary.length() ? summary : title;
            }
            return title.length() > summary.length() ? summary : title;
        }

        // When only one text is non-empty, both calls return it, so topic and summary end up
        // identical.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        if (!TextUtils.isEmpty(summary)) {
            return summary;
        }
        // Never returns null. Two empty or null inputs give "".
        return "";
    }

    public <T> void setAdTypeByIsdsp(List<T> ads){
        if(ads==null||ads.isEmpty())return;
        for(T t:ads){
            if(t instanceof NewsEntity){
                NewsEntity newsEntity=(NewsEntity) t;
                // An isdsp value of "1" maps to type 1, and anything else, null included, maps to
                // 2. Elements that are not NewsEntity objects are left untouched.
                newsEntity.setLocalAdType("1".equals(newsEntity.getIsdsp())?1:2);
                newsEntity.adsObject = DownloadHelper.create(newsEntity);
            }
        }
    }
}
