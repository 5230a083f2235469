/*
 * Immutable carrier for one ad event: the event code, ad position, view, touch point and ad object
 * that AdClickHandler reads to choose and run a handler.
 */
package android.support.shadow.event;

import android.support.shadow.bean.TouchInfo;
import android.view.View;

public class AdActionParams {

    private int position;

    private Object entity;

    private View view;

    private TouchInfo clickPoint;

    /**
     * Event code that AdClickHandler.dispatchAdAction switches on; only 0 to 7 have handlers.
     */
    private int type;

    /**
     * Read only by AdClickHandler.openAdLink. When true, a downloadable ad skips its landing page
     * and goes to the download path if it is a download ad.
     */
    private boolean forced = false;

    public AdActionParams(int type, int position, View view, TouchInfo clickPoint, Object entity) {
        this.type = type;
        this.position = position;
        this.view = view;
        this.clickPoint = clickPoint;
        this.entity = entity;
    }

    public AdActionParams(int type, int position, View view, TouchInfo clickPoint, Object entity, boolean forced) {
        this.type = type;
        this.position = position;
        this.view = view;
        this.clickPoint = clickPoint;
        this.entity = entity;
        this.forced = forced;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public Object getEntity() {
        return entity;
    }

    public TouchInfo getClickPoint() {
        return clickPoint;
    }

    public View getView() {
        return view;
    }

    public boolean isForced() {
        return forced;
    }
}
