/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTDrawFeedAd (not served by any registry): a
 * full-screen feed ad. The stand-in plays no video and downloads nothing, so the playback and
 * download settings change nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot slot, String[] creative) {
        super(context, slot, creative);
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
