/*
 * Mutable holder for dialog settings; DialogHelper overwrites positionKey, adType and title on it
 * before showing.
 */
package com.selritro.common.view.widget.goldpopup;

public class DialogInfo {
    public String title;
    public String positionKey;
    public int channelId;
    public int sourceId;
    public double ratio;
    public int pageIndex;
    public int sceneId;
    public int adType;
}
