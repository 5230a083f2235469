/*
 * Fetches one ad entry for a source, turns it into a VastAd, and shows it in
 * RewardVideoAdActivity. load subscribes to an Rx chain that requests, tags and parses the entry.
 * The chain then reports the loader itself, or an error, to a ResultCallback on the main thread.
 * show registers the loader with AppNotifier before starting the activity, and update later
 * forwards the completion result and unregisters. AdCache calls isValid to check a cached dsp
 * entry.
 */
package android.support.shadow.rewardvideo.player;

import android.app.Activity;
import android.content.Intent;
import android.support.shadow.interfaces.NewsListCallback;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.model.CacheAdRequest;
import android.support.shadow.model.NewsProcessor;
import android.support.shadow.model.RealtimeAdRequest;
import android.support.shadow.rewardvideo.listener.ResultCallback;
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity;
import android.support.shadow.vast.VastAd;
import android.support.shadow.vast.VastAdParser;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.result.AppEvent;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class DspLoader implements Observer {

    /**
     * Lifetime of entries whose request type is not "dsp2": 1,800,000 ms.
     */
    public static long EXPIRE_MS = 30 * 60 * 1000;

    private String source;
    private VastAd vastAd;
    private AdSlotInfo adParams;
    private Subscription subscription;
    private ResultCallback<DspLoader> listener;

    public DspLoader(AdSlotInfo adParams, String source) {
        this.adParams = adParams;
        this.source = source;
    }

    /**
     * A previous subscription that is still running is cancelled, so only the latest request can
     * call back.
     */
    public void load(ResultCallback<DspLoader> listener) {
        this.listener = listener;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = buildObservable().subscribe(new Action1<VastAd>() {
            @Override
            public void call(VastAd vastAd) {
                // An entry without a video link counts as failure, so onLoaded is reached only
                // with a VastAd that has one.
                if (vastAd == null || vastAd.getNewsEntity() == null ||
                        TextUtils.isEmpty(vastAd.getNewsEntity().getVideo_link())) {
                    if (DspLoader.this.listener != null) {
                        DspLoader.this.listener.onError("");
                    }
                    return;
                }
                DspLoader.this.vastAd = vastAd;
                if (DspLoader.this.listener != null) {
                    DspLoader.this.listener.onLoaded(DspLoader.this);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (DspLoader.this.listener != null) {
                    DspLoader.this.listener.onError("");
                }
            }
        });
    }

    public void show(Activity activity) {
        if (vastAd != null) {
            // Registered before the activity starts so the completion event can reach update.
            // Without a loaded ad, nothing happens.
            AppNotifier.getInstance().addObserver(this);
            RewardVideoAdActivity.setPendingAd(vastAd);
            Intent intent = new Intent(activity, RewardVideoAdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }

    private rx.Observable<VastAd> buildObservable() {
        return rx.Observable.create(new rx.Observable.OnSubscribe<NewsEntity>() {
            @Override
            public void call(final Subscriber<? super NewsEntity> subscriber) {
                // Requests a single ad with layout type 2, using this loader's source as the page
                // name. No subscribeOn is applied, so run is invoked on the thread that calls
                // load.
                AdSlotConfig request = new AdSlotConfig.Builder().withPageName(source)
                        .withLayoutType(2)
                        .withAdCount(1)
                        .withSlotInfo(adParams)
                        .build();
                NewsListCallback callback = new NewsListCallback() {
                    @Override
                    public void onNewsLoaded(List<NewsEntity> newsEntities) {
                        // A null or empty result is passed on as null, and the later steps treat
                        // it as a failure.
                        if (newsEntities == null || newsEntities.isEmpty()) {
                            subscriber.onNext(null);
                        } else {
                            subscriber.onNext(newsEntities.get(0));
                        }
                    }
                };
                // "union" uses a realtime request flagged with requestType "1"; every other source
                // uses the cached request.
                if ("union".equals(source)) {
                    request.requestType = "1";
                    new RealtimeAdRequest(request, callback).run();
                } else {
                    new CacheAdRequest(request, callback).run();
                }
            }
        }).map(new Func1<NewsEntity, VastAd>() {
            @Override
            public VastAd call(NewsEntity newsEntity) {
                if (newsEntity == null) {
                    return null;
                }
                List<NewsEntity> newsList = new ArrayList<NewsEntity>();
                newsList.add(newsEntity);
                // The processor takes a list, so the entity is wrapped in a one-item list. It is
                // then stamped with this loader's page type, source and extra info before parsing.
                NewsProcessor.getInstance(SdkUtils.getContext()).setAdTypeByIsdsp(newsList);
                newsEntity.setLocalPageType(adParams.pgType);
                newsEntity.setLocalAdPosition(44);
                newsEntity.setLocalNewsType("null");
                newsEntity.setLocalFromUrl("null");
                newsEntity.setLocalPageNum("1");
                newsEntity.setLocalAdIdx("1");
                newsEntity.setRequestAdType(source);
                newsEntity.setLocalGameType(adParams.extraInfo);
                VastAd ad = new VastAdParser().fromNewsEntity(newsEntity);
                if (ad != null) {
                    ad.setAdType(12);
                }
                return ad;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void update(Observable observable, Object o) {
        try {
            // Only events with result code 11 count. Their boolean data goes to onDone, and then
            // the loader stops observing. A wrong event or data type is caught and printed.
            if (o != null && ((AppEvent)o).getResultCode() == 11) {
                if (listener != null) {
                    listener.onDone((boolean)((AppEvent)o).getData());
                }
                AppNotifier.getInstance().deleteObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * timestamp is the RewardAd cache time. "dsp2" entries ignore it and stay valid while both of
     * the entity's time checks pass. Other entries cached 10 minutes ago give 600,000 ms, which is
     * under 1,800,000, so they are valid.
     */
    public boolean isValid(long timestamp) {
        if (vastAd == null) {
            return false;
        }

        boolean keepCycle = "dsp2".equals(vastAd.getRequestAdType());
        if (keepCycle) {
            NewsEntity newsEntity = vastAd.getNewsEntity();
            if (newsEntity.beforeCacheTime() && newsEntity.beforeRealEndTime()) {
                return true;
            } else {
                return false;
            }
        } else {
            return (System.currentTimeMillis() - timestamp) < EXPIRE_MS;
        }
    }
}
