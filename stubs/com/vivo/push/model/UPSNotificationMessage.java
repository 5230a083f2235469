/*
 * Stand-in for vivo push's UPSNotificationMessage (not served): the content of one notification.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {

    private final String content;

    public UPSNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
