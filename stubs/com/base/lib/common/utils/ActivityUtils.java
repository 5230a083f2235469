/*
 * Stand-in for the in-house common library's utils.ActivityUtils (the library is not in the tree
 * and no registry serves it): starts an app screen, with extras, from any Context.
 */
package com.base.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * Starts cls with extras (may be null); from a Context that is not an Activity it starts in a
     * new task.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        context.startActivity(buildIntent(context, cls, extras));
    }

    /**
     * Brings cls to the front, closing the screens above it when it is already open; an open cls
     * gets the extras through onNewIntent instead of being created again.
     */
    public static void openActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = buildIntent(context, cls, extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
