/*
 * Callback for a polling timer's tick, passed a count of ticks.
 */
package com.selritro.busniess.polling.callback;

/**
 * 轮询工具定时任务执行回调
 */
public interface PollingCallback {


    void onTick(long count);
}
