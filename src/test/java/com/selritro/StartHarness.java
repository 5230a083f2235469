package com.selritro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritro.busniess.water.WaterTabWalk;
import com.selritro.shuibaobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the backend stand-in starts, Robolectric creates the Application named in the
 * manifest, the launcher intent starts its activity as Android would, and each activity it starts
 * is followed in turn. Every screen reached prints the texts it shows and is saved as target/screens/NN-Name.png.
 * Run with: mvn -B test -Dtest=StartHarness
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    private static final int[] TABS = {R.id.tab_water, R.id.tab_look, R.id.tab_sleep, R.id.tab_habit,
            R.id.tab_make_money};

    @Test
    public void start() throws Exception {
        List<Activity> reached = launch();
        for (Activity activity : reached) {
            print(activity.getClass().getName(), activity);
        }
        // Walks the main screen's tabs as a user taps them.
        Activity main = reached.get(reached.size() - 1);
        for (int tab : TABS) {
            View tabView = main.findViewById(tab);
            tabView.performClick();
            ShadowLooper.idleMainLooper();
            String name = main.getResources().getResourceEntryName(tab);
            print(main.getClass().getSimpleName() + " / " + ((TextView) tabView).getText(), main);
            screenshot(main, main.getClass().getSimpleName() + "-" + name);
        }
        WaterTabWalk.walk(main);
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    /** Starts the backend stand-in and the launcher activity, and follows every activity started from it. */
    public static List<Activity> launch() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<Activity> reached = new ArrayList<>();
        while (intent != null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            Activity activity = Robolectric.buildActivity(activityClass(info.activityInfo.name), intent)
                    .setup().get();
            ShadowLooper.idleMainLooper();
            reached.add(activity);
            if (!activity.isFinishing()) {
                screenshot(activity, String.format("%02d-%s", reached.size(), activity.getClass().getSimpleName()));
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

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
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
