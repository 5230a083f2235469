package com.base.business.update.core;

import com.base.business.update.bean.OtaInfo;

/**
 * The update on offer, as the last update check returned it (OtaInfo). Until a check has
 * filled it, the version and description are null and mode and type are 0.
 */
public class UpdateConfig {
    private static UpdateConfig instance;

    private String version;
    private String description;
    /**
     * 0: the update prompt is shown at most once a day; 1: it is shown every time and a
     * downloaded package is installed at once. OtaInfo carries no mode, so it stays 0.
     */
    private int mode;
    /**
     * update_type of the check: 2 forced update, 3 install prompt for a downloaded package.
     */
    private int type;

    private UpdateConfig() {
    }

    public synchronized static UpdateConfig getInstance() {
        if (instance == null) {
            instance = new UpdateConfig();
        }
        return instance;
    }

    /**
     * Takes over the update check result. A missing or non-numeric update_type gives type 0.
     */
    public void setOtaInfo(OtaInfo info) {
        version = info.getVersionName();
        description = info.getDescription();
        try {
            type = Integer.parseInt(info.getUpdate_type());
        } catch (NumberFormatException e) {
            type = 0;
        }
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }
}
