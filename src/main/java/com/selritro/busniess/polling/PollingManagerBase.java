/*
 * Runs a periodic request on a java.util.Timer whose period comes from the server and is cached in
 * AppPrefs under the subclass's key. Timer ticks, due foreground refreshes and retries all call
 * requestPolling, which subscribes to createRequest on the io scheduler. A non-empty body goes to
 * onResult, and onPostResponse follows every response. Subclasses feed new intervals back through
 * onTick. lastUpdateTime and failCount are shared by the timer thread, io callbacks and
 * refreshIfDue.
 */
package com.selritro.busniess.polling;

import android.os.Handler;
import android.text.TextUtils;

import com.base.business.common.storage.prefs.AppPrefs;
import retrofit2.Response;
import com.selritro.busniess.polling.callback.PollingCallback;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 轮询管理基类
 * 轮询的间隔时间根据服务器返回的结果调整
 */
public abstract class PollingManagerBase implements PollingCallback {
    //轮询间隔（单位秒）默认5分钟（300秒）
    protected long pollingIntervalSeconds = 300;
    //延迟多少秒再正式执行
    protected long currentDelaySeconds = 1;
    //定时器
    protected Timer timer;
    //定时器任务
    protected TimerTask timerTask;
    //处理器
    protected Handler handler;
    //轮询是否已开始执行
    protected boolean running = false;
    //前面一次刷新时间
    protected long lastUpdateTime;
    //上一次请求时间
    protected long lastRequestTime;
    //失败次数
    protected int failCount;

    /**
     * getCacheKey and onInitialized are called here, before subclass fields are assigned. new
     * Handler() binds to the calling thread's Looper, where retries are later posted.
     */
    protected PollingManagerBase() {
        lastUpdateTime = System.currentTimeMillis();
        handler = new Handler();
        loadCachedInterval();
    }

    /**
     * 加载缓存的轮询间隔时间
     */
    private void loadCachedInterval() {
        pollingIntervalSeconds = AppPrefs.getLong(getCacheKey(), pollingIntervalSeconds);
        onInitialized();
    }

    /**
     * 创建轮询请求
     */
    protected abstract rx.Observable<Response<String>> createRequest();

    /**
     * 初始化完成
     */
    protected void onInitialized() {

    }

    /**
     * 获取本地缓存的键
     */
    protected abstract String getCacheKey();

    /**
     * 轮询请求结果
     *
     * @param result 结果
     */
    protected abstract void onResult(String result);

    /**
     * 轮询响应之后
     *
     * @param result 响应结果
     */
    protected void onPostResponse(String result) {

    }

    /**
     * 启动轮询
     */
    public synchronized void start() {
        if (running) {
            return;
        }

        running = true;
        scheduleTimer();
    }

    /**
     * 刷新数据，判断是否需要执行请求
     */
    public void refreshIfDue() {
        // Example: with a 300 second interval and the last update 310000 ms ago, 310000 >= 300000,
        // so a request fires with failCount cleared.
        if (System.currentTimeMillis() - lastUpdateTime >= pollingIntervalSeconds * 1000) {
            lastUpdateTime = System.currentTimeMillis();
            failCount = 0;
            requestPolling();
        }
    }

    /**
     * 轮询间隔设置更替
     */
    @Override
    public void onTick(long changedInterval) {
        // Values under 300, or equal to the current one, are ignored. An interval of 600 makes the
        // next request 600 seconds out and then repeats every 600 seconds.
        if (changedInterval >= 300 && changedInterval != pollingIntervalSeconds) {
            pollingIntervalSeconds = changedInterval;
            currentDelaySeconds = pollingIntervalSeconds;
            //存储到本地
            AppPrefs.putLong(getCacheKey(), pollingIntervalSeconds);
            restartTimer();
        }
    }

    /**
     * 调度定时器
     */
    private void scheduleTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                failCount = 0;
                requestPolling();
            }
        };

        // At startup with defaults, the first run comes after 1000 ms and then repeats every
        // 300000 ms.
        timer.schedule(timerTask, currentDelaySeconds * 1000, pollingIntervalSeconds * 1000);
    }

    /**
     * 取消定时任务
     */
    private void cancelTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * 执行轮询请求
     */
    private void requestPolling() {
        lastRequestTime = System.currentTimeMillis();
        createRequest().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Traced from failCount 0: the failures at counts 0, 1 and 2 each post a retry 30
                // seconds later, and the fourth failure posts none. The reset of
                // currentDelaySeconds only matters if the timer is rescheduled.
                if (failCount < 3) {
                    currentDelaySeconds = 1;
                    retryLater();
                }
                failCount++;
                lastUpdateTime = System.currentTimeMillis();
            }

            @Override
            public void onNext(Object o) {
                handleResponse((Response<String>) o);
            }

            public void handleResponse(Response<String> response) {
                String result = response.body();
                // body() is null for a non-success HTTP response, so onResult is skipped and
                // failCount is kept, yet onPostResponse and lastUpdateTime still run.
                if (!TextUtils.isEmpty(result)) {
                    onResult(result);
                    failCount = 0;
                }

                //轮询请求响应结果后的处理
                onPostResponse(result);

                lastUpdateTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * 稍后重试
     */
    private void retryLater() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestPolling();
            }
        }, 30 * 1000);
    }

    /**
     * 重启定时器
     */
    private synchronized void restartTimer() {
        cancelTimerTask();
        scheduleTimer();
    }
}
