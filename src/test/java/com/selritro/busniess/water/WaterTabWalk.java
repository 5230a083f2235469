package com.selritro.busniess.water;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.business.app.info.AppConfig;
import com.selritro.Await;
import com.selritro.StartHarness;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.common.view.widget.goldpopup.NewsAdDialog;
import com.selritro.shuibaobao.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import backend.LoginEndpoints;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start harness's walk of the water tab, as a user does it: logged out, the dashboard's login
 * hint leads to the login screen (SMS code); then one tap on the check-in button drinks a cup
 * (allowing the permissions it asks for). Each state is printed and saved under target/screens.
 */
public class WaterTabWalk {

    public static void walk(Activity main) throws Exception {
        main.findViewById(R.id.tab_water).performClick();
        ShadowLooper.idleMainLooper();
        final View button = main.findViewById(R.id.t4);
        if (button == null) {
            System.out.println("== water tab: no water page");
            return;
        }
        if (!AppConfig.isLoggedIn()) {
            StartHarness.show("MainActivity-water-logged-out", main.getWindow().getDecorView());
            logIn(main);
        }
        Await.until(() -> button.getVisibility() == View.VISIBLE && button.getAlpha() == 1f);
        StartHarness.show("MainActivity-water", main.getWindow().getDecorView());

        final TextView count = (TextView) main.findViewById(R.id.t7);
        final String before = count.getText().toString();
        button.performClick();
        ShadowActivity shadow = shadowOf(main);
        String[] asked = shadow.getLastRequestedPermission() == null ? null
                : shadow.getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            // The check-in asks for the app's permissions first: the user allows them and taps again.
            shadowOf(main.getApplication()).grantPermissions(asked);
            Thread.sleep(1100);
            button.performClick();
        }
        Await.until(() -> !before.equals(count.getText().toString())
                && main.findViewById(R.id.cn).getVisibility() == View.VISIBLE);
        StartHarness.show("MainActivity-water-drink", main.getWindow().getDecorView());
        // The drink's gold popup, with the ad its slot's loader gave it.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof NewsAdDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        StartHarness.show("gold-popup", popup.getWindow().getDecorView());
        popup.dismiss();
        // Down to today's records.
        View card = (View) main.findViewById(R.id.t0).getParent();
        ((View) card.getParent().getParent()).scrollTo(0, card.getTop());
        ShadowLooper.idleMainLooper();
        StartHarness.show("MainActivity-water-records", main.getWindow().getDecorView());
    }

    private static void logIn(Activity main) throws Exception {
        main.findViewById(R.id.tf).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        String mobile = "13900139000";
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        login.findViewById(R.id.login_send_code).performClick();
        Await.until(() -> LoginEndpoints.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(LoginEndpoints.smsCode(mobile));
        login.findViewById(R.id.login_submit).performClick();
        Await.until(login::isFinishing);
    }
}
