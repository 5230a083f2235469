/*
 * Serializable update details: description, target version name, update type and download URL,
 * exposed under other accessor names (update2v as version name, des as description, url as
 * download URL), with update_type readable but never set here.
 */
package com.base.business.update.bean;

import java.io.Serializable;

public class OtaInfo implements Serializable {
    private String des;
    private String update2v;
    private String update_type;
    private String url;

    /**
     * Image URL and title are not stored; both getters return a constant empty string whatever the
     * fields hold.
     */
    public String getImgUrl() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getUpdate_type() {
        return this.update_type;
    }

    public String getVersionName() {
        return this.update2v;
    }

    public void setVersionName(String str) {
        this.update2v = str;
    }

    public String getDescription() {
        return this.des;
    }

    public void setDescription(String str) {
        this.des = str;
    }

    public String getDownloadUrl() {
        return this.url;
    }

    public void setDownloadUrl(String str) {
        this.url = str;
    }
}
