package com.selritro.busniess.water.bean;

import java.io.Serializable;

/**
 * The polling config's "local_push_config": whether the permanent notification is on, its title,
 * and where a tap on it leads (url and go_where). Read by Gson, kept in prefs by
 * AppPrefs.putObject.
 */
public class LocalNotifyBean implements Serializable {

    private boolean onoff;
    private String text;
    private String url;
    private String go_where;

    public boolean isOnoff() {
        return onoff;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getGo_where() {
        return go_where;
    }
}
