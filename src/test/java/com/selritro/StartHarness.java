package com.selritro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selritro.busniess.main.view.dialog.PrivacyPolicyDialog;
import com.selritro.common.view.widget.dialog.LoadingDialog;
import com.selritro.busniess.sleep.SleepTabWalk;
import com.selritro.busniess.water.WaterTabWalk;
import com.selritro.busniess.xiaoshiping.videostream.LookTabWalk;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the backend stand-in starts, Robolectric creates the Application named in the
 * manifest, the launcher intent starts its activity as Android would, and each activity it starts
 * is followed in turn. Every screen reached prints the texts it shows (and the page an H5 page
 * loaded) and is saved as target/screens/NN-Name.png; then each tab of the main screen that shows
 * is tapped in turn and shown the same way.
 * Run with: mvn -B test -Dtest=StartHarness
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    private static final int[] TABS = {R.id.tab_water, R.id.tab_look, R.id.tab_sleep, R.id.tab_habit,
            R.id.tab_make_money};

    @Test
    public void start() throws Exception {
        StartDialogs.newDevice();
        List<Activity> reached = launch();
        for (Activity activity : reached) {
            show(activity);
        }
        Activity main = reached.get(reached.size() - 1);
        // A first launch: the privacy policy comes first; the user agrees and allows the
        // permissions asked for, and the start-up popup shows.
        show("privacy policy", StartDialogs.await(PrivacyPolicyDialog.class));
        StartDialogs.agreePrivacy();
        StartDialogs.answerPermissions(main, true);
        show("start-up popup", StartDialogs.await(LoadingDialog.class));
        // Walks the main screen's tabs as a user taps them.
        for (int tab : TABS) {
            View tabView = main.findViewById(tab);
            if (tabView.getVisibility() != View.VISIBLE) {
                continue;
            }
            tabView.performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("== tab " + ((TextView) tabView).getText());
            show(main);
            screenshot(main.getWindow().getDecorView(),
                    "MainActivity-" + main.getResources().getResourceEntryName(tab));
        }
        WaterTabWalk.walk(main);
        SleepTabWalk.walk(main);
        LookTabWalk.walk(main);
    }

    /**
     * A deep link into the app, opened as the system opens it, followed to the screen it routes
     * to: the make-money tab.
     */
    @Test
    public void deepLink() throws Exception {
        launch();
        String link = "shuibaobao://app/h5?gowhere=10";
        System.out.println("== deep link " + link);
        for (Activity activity : follow(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), "link")) {
            show(activity);
        }
    }

    /** Prints the activity's texts and, for a page that shows an H5 page, the page it loaded. */
    private static void show(Activity activity) throws IOException {
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        View pager = activity.findViewById(R.id.main_pager);
        if (pager instanceof ViewPager && ((ViewPager) pager).getChildCount() > 0) {
            View page = ((ViewGroup) pager).getChildAt(((ViewPager) pager).getCurrentItem());
            WebView webView = Views.find(page, WebView.class);
            String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
            if (url != null) {
                System.out.println("   page: " + url + " (" + title(url) + ")");
            }
        }
    }

    /** The title of the page at url, as the backend serves it (Robolectric's WebView fetches nothing). */
    private static String title(String url) throws IOException {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            String html = in.useDelimiter("\\A").next();
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
    }

    /** Prints the texts of a dialog on screen and saves its picture. */
    private static void show(String title, Dialog dialog) throws IOException {
        View root = dialog.getWindow().getDecorView();
        System.out.println("== " + title + " (" + dialog.getClass().getSimpleName() + ")");
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
        screenshot(root, dialog.getClass().getSimpleName());
    }

    /** Starts the backend stand-in and the launcher activity, and follows every activity started from it. */
    public static List<Activity> launch() throws Exception {
        BackendServer.start();
        // The app's wall clock starts at today's time, as on a phone, not near 1970 where
        // Robolectric starts it (the ad loaders, for one, drop requests within 500 ms of time 0).
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        Context context = RuntimeEnvironment.getApplication();
        return follow(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), "");
    }

    /** Starts the activity intent resolves to, and follows every activity started from it. */
    private static List<Activity> follow(Intent intent, String prefix) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Activity> reached = new ArrayList<>();
        while (intent != null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            Activity activity = Robolectric.buildActivity(activityClass(info.activityInfo.name), intent)
                    .setup().get();
            ShadowLooper.idleMainLooper();
            reached.add(activity);
            if (!activity.isFinishing()) {
                screenshot(activity.getWindow().getDecorView(), String.format("%s%02d-%s",
                        prefix, reached.size(), activity.getClass().getSimpleName()));
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return reached;
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** Prints the texts under root with a heading, and saves its picture under target/screens. */
    public static void show(String name, View root) throws IOException {
        System.out.println("== " + name);
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
        screenshot(root, name);
    }

    private static void screenshot(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
