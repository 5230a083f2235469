package com.selritro.busniess.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selritro.busniess.main.view.activity.MainActivity;

/**
 * The launcher: goes on to MainActivity, handing on the extras it was started with
 * ("intent_tag", "intent_url", "open_self").
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent main = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            main.putExtras(extras);
        }
        startActivity(main);
        finish();
    }
}
