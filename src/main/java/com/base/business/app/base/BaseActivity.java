package com.base.business.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.base.business.app.activity.ActivityStack;
import com.base.business.app.manager.CurrentActivityHolder;

/**
 * Base of the app's screens: keeps ActivityStack and CurrentActivityHolder up to date.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityHolder.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        super.onDestroy();
    }

    /** Whether a swipe from the edge closes the screen; a screen with its own gestures says no. */
    protected boolean enableSwipeBack() {
        return true;
    }

    /** Finishing or destroyed: no dialog may be shown on it. */
    public boolean isUnavailable() {
        return isFinishing() || isDestroyed();
    }
}
