package com.selritro.busniess.main.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.base.business.app.base.BaseActivity;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.result.AppEvent;
import com.base.business.permission.PermissionManager;
import com.base.business.permission.PermissionUtils;
import com.base.business.update.core.UpdateChecker;
import com.selritro.busniess.h5page.H5HomePage;
import com.selritro.busniess.login.account.AutoLogin;
import com.selritro.busniess.main.popup.MainDialogManager;
import com.selritro.busniess.main.popup.PrivacyPermissionHelper;
import com.selritro.busniess.main.view.pager.BasePager;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.sleep.view.SleepPage;
import com.selritro.busniess.taskcenter.TaskCenterPage;
import com.selritro.busniess.water.view.WaterPage;
import com.selritro.busniess.xiaoshiping.videostream.SmallVideoPage;
import com.selritro.common.adapter.MainPagerAdapter;
import com.selritro.common.router.RouterUtils;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The main screen: a pager of tab pages and the bottom tabs. The extra "to_switch_page" names the
 * tab to show, on start and when the screen is opened again.
 */
public class MainActivity extends BaseActivity implements Observer {
    private static final String EXTRA_SWITCH_PAGE = "to_switch_page";
    private static final String[] TAB_KEYS = {"switch_page_water", "switch_page_look",
            "switch_page_sleep", "switch_page_habit", "switch_page_make_money"};
    private static final int[] TAB_IDS = {R.id.tab_water, R.id.tab_look, R.id.tab_sleep,
            R.id.tab_habit, R.id.tab_make_money};

    private final List<BasePager> pages = new ArrayList<>();
    private final List<String> pageKeys = new ArrayList<>();
    private ViewPager viewPager;
    private int currentPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // pages in tab order; a tab hidden by the polling switches keeps its page
        addPage("switch_page_water", new WaterPage(this));
        addPage("switch_page_look", SmallVideoPage.create(this));
        addPage("switch_page_sleep", new SleepPage(this));
        addPage("switch_page_habit", H5HomePage.create(this));
        addPage("switch_page_make_money", TaskCenterPage.create(this));
        viewPager = findViewById(R.id.main_pager);
        viewPager.setAdapter(new MainPagerAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        for (int i = 0; i < TAB_IDS.length; i++) {
            final String key = TAB_KEYS[i];
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchPage(key);
                }
            });
        }
        String page = getIntent().getStringExtra(EXTRA_SWITCH_PAGE);
        switchPage(page != null ? page : TAB_KEYS[0]);
        applyTabSwitches();
        // A relaunch by RouterUtils names its route in "intent_tag" (and "intent_url").
        int tag = getIntent().getIntExtra("intent_tag", 0);
        if (tag > 0) {
            RouterUtils.openPage(this, tag, getIntent().getStringExtra("intent_url"));
        }

        // Start-up popups: shown when their data is ready (event 14) and the privacy and
        // permission gate is open.
        AppNotifier.getInstance().addObserver(this);
        PrivacyPermissionHelper.handlePrivacyAndPermissions(this);
        // A visitor judgement still due requests the new-user popup when it ends (VisitorLogin).
        if (!MainDialogManager.getInstance().needsVisitorJudge()) {
            MainDialogManager.getInstance().requestNewUserDialog();
        }
        AutoLogin.autoLogin(this);
        UpdateChecker.check(this);
    }

    /**
     * Popup data ready (14): the start-up popups; polling config parsed (23) or audit switch
     * changed (19): the tabs follow the switches.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof AppEvent)) {
            return;
        }
        int code = ((AppEvent) data).getResultCode();
        if (code == 14) {
            MainDialogManager.getInstance().showPopups(this);
        } else if (code == 23 || code == 19) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyTabSwitches();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            onPermissionsChecked(denied);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Back from the app's settings page.
            onPermissionsChecked(PermissionUtils.getDeniedPermissions(this));
        }
    }

    /** A denied permission is explained and asked for again; with none, the popups may show. */
    private void onPermissionsChecked(List<String> denied) {
        if (denied.isEmpty()) {
            MainDialogManager.getInstance().showPopups(this);
        } else {
            PrivacyPermissionHelper.showPermissionRationale(this, denied.toArray(new String[denied.size()]));
        }
    }

    @Override
    protected void onDestroy() {
        AppNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /** The look, sleep and habit tabs show as the polling config switches them on. */
    private void applyTabSwitches() {
        findViewById(R.id.tab_look).setVisibility(PollingStatus.isXiaoshipingEnabled() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tab_sleep).setVisibility(PollingStatus.isSleepEnabled() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tab_habit).setVisibility(PollingStatus.isHabitEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchPage(intent.getStringExtra(EXTRA_SWITCH_PAGE));
    }

    private void addPage(String key, BasePager page) {
        pageKeys.add(key);
        pages.add(page);
    }

    /** Shows the page of the tab named by key; a tab without a page leaves the screen as it is. */
    private void switchPage(String key) {
        int position = pageKeys.indexOf(key);
        if (position < 0) {
            return;
        }
        viewPager.setCurrentItem(position, false);
        showPage(position);
    }

    private void showPage(int position) {
        if (position == currentPage) {
            return;
        }
        if (currentPage >= 0) {
            pages.get(currentPage).onPageHide();
        }
        currentPage = position;
        pages.get(position).onPageShow();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(TAB_KEYS[i].equals(pageKeys.get(position)));
        }
    }
}
