package com.base.business.app.manager;

import com.base.business.app.result.AppEvent;

import java.util.Observable;

/**
 * The app's event bus: every registered Observer gets each AppEvent as the argument of its
 * update(Observable, Object), on the thread that posts it.
 */
public class AppNotifier extends Observable {

    private static final AppNotifier instance = new AppNotifier();

    private AppNotifier() {
    }

    public static AppNotifier getInstance() {
        return instance;
    }

    public void dispatch(AppEvent event) {
        setChanged();
        notifyObservers(event);
    }

    public void post(int resultCode) {
        post(resultCode, null);
    }

    public void post(int resultCode, Object data) {
        AppEvent event = new AppEvent();
        event.setResultCode(resultCode);
        event.setData(data);
        dispatch(event);
    }
}
