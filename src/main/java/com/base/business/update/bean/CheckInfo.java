/*
 * Serializable update-check reply holding an integer code and an OtaInfo payload, each reached
 * through plain getters and setters.
 */
package com.base.business.update.bean;

import java.io.Serializable;

public class CheckInfo implements Serializable {
    private int code;
    private OtaInfo data;

    public int getCode() {
        return this.code;
    }

    public void setCode(int i) {
        this.code = i;
    }

    public OtaInfo getData() {
        return this.data;
    }

    public void setData(OtaInfo data) {
        this.data = data;
    }
}
