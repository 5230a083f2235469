/*
 * Holds the polling interval in seconds returned by PollingConfigParser, which stays 0 unless the
 * response contains polling_interval.
 */
package com.selritro.busniess.polling.bean;

import java.io.Serializable;

/**
 * 轮询实体类
 */
public class PollingConfigInfo implements Serializable{

    /**
     * polling_interval : 300
     */

    private int polling_interval;

    public int getPolling_interval() {
        return polling_interval;
    }

    public void setPolling_interval(int polling_interval) {
        this.polling_interval = polling_interval;
    }
}
