package com.selritro.busniess.nativeh5.view.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.base.business.app.base.BaseActivity;
import com.selritro.busniess.nativeh5.view.fragment.CommonH5Fragment;

/**
 * The common H5 screen: a CommonH5Fragment with the intent's extras (url, title, show_preloading,
 * preloading_image_id, hide_title_left) as its arguments. The screen draws under the status bar;
 * the fragment pads its content as the url's flags say.
 */
public class CommonH5Activity extends BaseActivity {
    private CommonH5Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        fragment = (CommonH5Fragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new CommonH5Fragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        fragment.release();
        super.onDestroy();
    }
}
