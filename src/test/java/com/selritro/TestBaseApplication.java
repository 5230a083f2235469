package com.selritro;

import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's Application as Robolectric runs it (Robolectric picks "Test" + the manifest's
 * application class): this JVM host loads no Android native libraries, so Fresco's SoLoader is
 * put in its test mode before the app starts and initialises Fresco. Robolectric's MediaPlayer
 * opens no stream: every video the app plays here (the ad servers' reward videos) lasts 30 s.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        super.onCreate();
    }
}
