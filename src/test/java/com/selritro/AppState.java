package com.selritro;

import com.base.business.app.activity.ActivityStack;
import com.base.business.app.manager.AppNotifier;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The app's static registries outlive a test in Robolectric's sandbox: screens that earlier tests
 * left open (the start harness never closes its own) and the pages that listened to the event bus.
 * A test that depends on them starts from none (tests only).
 */
public class AppState {

    public static void forgetEarlierTests() throws Exception {
        Field open = ActivityStack.class.getDeclaredField("activities");
        open.setAccessible(true);
        ((List<?>) open.get(null)).clear();
        AppNotifier.getInstance().deleteObservers();
    }
}
