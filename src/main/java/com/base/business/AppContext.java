/*
 * Holds the Application, a Context and a debug flag in static fields so any code can read them
 * without passing them around. Getters return null or false until the matching setter runs, and
 * the fields have no synchronization.
 */
package com.base.business;

import android.app.Application;
import android.content.Context;

public class AppContext {

    private static Application application;
    private static Context context;

    private static boolean debugMode;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        AppContext.debugMode = debugMode;
    }
}
