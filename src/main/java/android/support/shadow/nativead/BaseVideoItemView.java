/*
 * Abstract LinearLayout base for video list items, leaving the VideoItemCallback methods to
 * subclasses.
 */
package android.support.shadow.nativead;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 视频item基类
 */
public abstract class BaseVideoItemView extends LinearLayout implements VideoItemCallback{
    public BaseVideoItemView(Context context) {
        super(context);
    }
}
