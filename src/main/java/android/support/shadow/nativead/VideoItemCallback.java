/*
 * Video lifecycle callback that also lets an item view be bound to a DouYinVideoEntity for
 * display.
 */
package android.support.shadow.nativead;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.VideoLifecycleCallback;

public interface VideoItemCallback extends VideoLifecycleCallback {
    public void bindVideo(DouYinVideoEntity entity);

}
