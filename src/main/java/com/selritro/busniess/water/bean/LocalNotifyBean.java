package com.selritro.busniess.water.bean;

import java.io.Serializable;

/**
 * The local-push config of the polling config (local_push_config), kept in AppPrefs as an object:
 * whether the reminder notification shows a text, the text, and where a tap on it goes.
 */
public class LocalNotifyBean implements Serializable {

    private String url;
    private String go_where;
    private boolean onoff;
    private String text;

    public String getUrl() {
        return url;
    }

    public String getGo_where() {
        return go_where;
    }

    public boolean isOnoff() {
        return onoff;
    }

    public String getText() {
        return text;
    }
}
