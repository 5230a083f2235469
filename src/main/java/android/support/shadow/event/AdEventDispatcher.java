package android.support.shadow.event;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.shadow.bean.TouchInfo;
import android.support.shadow.utils.AdUtils;
import android.view.View;

import com.base.business.app.manager.CurrentActivityHolder;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Entry points that check the entity and build AdActionParams with a fixed type code for each kind
 * of event.
 */
public class AdEventDispatcher {
    // show events held back, keyed by the hash code of their context

    static final HashMap<Integer, List<AdActionParams>> pendingEvents = new HashMap<>();


    /**
     * Dispatches an insert event.
     *
     * @param position the ad position
     * @param entity   the ad; nothing happens when it is null
     * @param <T>
     */
    public static <T> void dispatchEvent(int position, @Nullable T entity) {
        if (entity == null) {
            return;
        }

        // Entities that are not NewsEntity skip the validity check but are still dispatched, and
        // AdClickHandler later casts them to NewsEntity.
        if (entity instanceof NewsEntity && !AdUtils.isLocalAd((NewsEntity) entity)) {
            return;
        }

        AdClickHandler.dispatchAdAction(new AdActionParams(0, position, null, null,entity));
    }

    /**
     * Dispatches a show event.
     *
     * @param position the ad position
     * @param view     the ad view
     * @param entity   the ad
     * @param <T>
     */
    public static <T> void dispatchViewEvent(int position, View view, @Nullable T entity) {
        if (entity == null) {
            return;
        }

        if (entity instanceof NewsEntity && !AdUtils.isLocalAd((NewsEntity) entity)) {
            return;
        }

        AdClickHandler.dispatchAdAction(new AdActionParams(1, position, view, null,entity));
    }


    /**
     * Dispatches a show event right away when there is no context, or when the context is the
     * current activity; otherwise keeps it pending for that context.
     *
     * @param context  the context the ad is shown in
     * @param position the ad position
     * @param view     the ad view
     * @param entity   the ad
     * @param <T>
     */
    public static <T> void dispatchEventForContext(Context context, int position, View view, @Nullable T entity) {
        if (entity == null) {
            return;
        }
        if (entity instanceof NewsEntity && !AdUtils.isLocalAd((NewsEntity) entity)) {
            return;
        }

        boolean show = false;
        if (context == null) {
            show = true;
        } else if (context == CurrentActivityHolder.getCurrentActivity()) {
            show = true;
        }

        if (show) {
            dispatchViewEvent(position, view, entity);
        } else {
            // pending show event
            int hashCode = context.hashCode();
            List<AdActionParams> list = pendingEvents.get(hashCode);
            if (list == null) {
                list = new ArrayList<>();
                pendingEvents.put(hashCode, list);
            }
            AdActionParams adActionParams = new AdActionParams(1, position, view, null,entity);
            list.add(adActionParams);
        }
    }


    /**
     * Dispatches a click event with the touch position.
     *
     * @param position the ad position
     * @param view     the ad view
     * @param location the touch position
     * @param entity   the ad
     * @param forced   skips opening the landing page first
     * @param <T>
     */
    public static <T> void dispatchEventWithPoint(int position, View view, TouchInfo location, @Nullable T entity, boolean forced) {
        if (entity == null) {
            return;
        }

        if (entity instanceof NewsEntity && !AdUtils.isLocalAd((NewsEntity) entity)) {
            return;
        }

        AdClickHandler.dispatchAdAction(new AdActionParams(2, position, view, location, entity, forced));
    }

    /**
     * The download and install events take their position from the entity, not from a caller, and
     * skip the validity check.
     */
    public static void dispatchDownloadStart(@Nullable NewsEntity entity) {
        if (entity == null) {
            return;
        }

        AdClickHandler.dispatchAdAction(new AdActionParams(3, entity.getLocalAdPosition(), null, null, entity));
    }

    public static void dispatchDownloadFinish(@Nullable NewsEntity entity) {
        if (entity == null) {
            return;
        }

        AdClickHandler.dispatchAdAction(new AdActionParams(4, entity.getLocalAdPosition(), null, null, entity));
    }

    public static void dispatchInstallStart(@Nullable NewsEntity entity) {
        if (entity == null) {
            return;
        }

        AdClickHandler.dispatchAdAction(new AdActionParams(5, entity.getLocalAdPosition(), null, null, entity));
    }

    public static void dispatchInstallFinish(@Nullable NewsEntity entity) {
        if (entity == null) {
            return;
        }

        AdClickHandler.dispatchAdAction(new AdActionParams(6, entity.getLocalAdPosition(), null, null, entity));
    }

    public static void dispatchActive(@Nullable NewsEntity entity) {
        if (entity == null) {
            return;
        }

        AdClickHandler.dispatchAdAction(new AdActionParams(7, entity.getLocalAdPosition(), null, null, entity));
    }
}
