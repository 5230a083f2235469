package com.selritro;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application as Robolectric runs it (Robolectric picks "Test" + the manifest's
 * application class): this JVM host loads no Android native libraries, so Fresco's SoLoader is
 * put in its test mode before the app starts and initialises Fresco.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
