/*
 * Serializable bean holding one String, read and written through a plain getter and setter, with
 * no parsing of its value.
 */
package com.selritro.common.bean;

import java.io.Serializable;

public class NewUserDialogInfo implements Serializable {

    private String new_people_popup_display;       //  是否有新人礼弹窗

    public String getNew_people_popup_display() {
        return new_people_popup_display;
    }

    public void setNew_people_popup_display(String new_people_popup_display) {
        this.new_people_popup_display = new_people_popup_display;
    }
}
