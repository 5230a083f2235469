package com.selritro.busniess.water.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.shadow.rewardvideo.strategy.RewardStrategiesTest;
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.business.app.account.bean.AccountInfo;
import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.account.manager.AccountManager;
import com.base.business.app.manager.AppNotifier;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.json.JsonParser;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.Await;
import com.selritro.StartDialogs;
import com.selritro.StartHarness;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.busniess.nativeh5.view.activity.CommonH5Activity;
import com.selritro.busniess.water.bean.LocalNotifyBean;
import com.selritro.busniess.water.manager.PermanentNotifier;
import com.selritro.busniess.water.manager.WaterRepository;
import com.selritro.busniess.water.receiver.WaterRemindReceiver;
import com.selritro.busniess.water.service.WaterForegroundService;
import com.selritro.busniess.water.view.widget.dialog.WaterGoalDialog;
import com.selritro.common.view.widget.dialog.PunchCardDialog;
import com.selritro.common.view.widget.goldpopup.NewsAdDialog;
import com.selritro.shuibaobao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.LoginEndpoints;
import backend.WaterEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The water tab of the main screen, as the app starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WaterPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String token;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        WaterEndpoints.drinkGapSeconds = 0;
        // A new process: the repository's requests of an earlier test may never have come back.
        Field instance = WaterRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Nor the ad slots' loaders: an earlier test's clock may have run past this one's start.
        Field loaders = android.support.shadow.strategy.AdLoaderRegistry.class.getDeclaredField("loaders");
        loaders.setAccessible(true);
        ((java.util.Map<?, ?>) loaders.get(null)).clear();
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance(app).logout();
        WaterEndpoints.drinkGapSeconds = 10;
    }

    /** A user of their own, logged in on this device. */
    private void logIn() {
        token = "water-" + UUID.randomUUID();
        AccountInfo account = new AccountInfo(Collections.singletonMap(1, new LoginInfo()), 1);
        account.setAccid(token);
        account.setLoginToken(token);
        account.setOnLine(true);
        AccountManager.getInstance(app).updateAccount(account, null);
    }

    /** Starts the app to its main screen; the water tab is in front. */
    private void start() throws Exception {
        List<Activity> reached = StartHarness.launch();
        main = reached.get(reached.size() - 1);
    }

    private TextView text(int id) {
        return (TextView) main.findViewById(id);
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    /** Logged in and started, with the water home loaded (the check-in button shows). */
    private void startLoggedIn() throws Exception {
        logIn();
        start();
        Await.until(() -> view(R.id.t4).getVisibility() == View.VISIBLE);
    }

    private String records() {
        return String.valueOf(StartHarness.texts(view(R.id.co)));
    }

    /** The check-in button takes one tap a second. */
    private static void waitASecond() throws InterruptedException {
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** A tap on the check-in button, once the button takes taps again; waits for the amount to change. */
    private void drink() throws Exception {
        final String before = text(R.id.t7).getText().toString();
        waitASecond();
        Await.until(() -> view(R.id.t4).getAlpha() == 1f);
        view(R.id.t4).performClick();
        Await.until(() -> !before.equals(text(R.id.t7).getText().toString()));
    }

    /** Waits for the gold popup and returns it. */
    private static NewsAdDialog goldPopup() throws Exception {
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof NewsAdDialog && ShadowDialog.getLatestDialog().isShowing());
        return (NewsAdDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutShowsTheTargetAndOffersLogin() throws Exception {
        start();
        assertEquals("0", text(R.id.t7).getText().toString());
        assertEquals("/1800", text(R.id.t9).getText().toString());
        assertEquals(View.GONE, view(R.id.t4).getVisibility());
        view(R.id.tf).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginFromTheTabShowsTheCheckIn() throws Exception {
        start();
        view(R.id.tf).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        String mobile = "13900139077";
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        login.findViewById(R.id.login_send_code).performClick();
        Await.until(() -> LoginEndpoints.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(LoginEndpoints.smsCode(mobile));
        login.findViewById(R.id.login_submit).performClick();
        Await.until(() -> view(R.id.t4).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.tf).getVisibility());
        assertEquals("喝水领金币", text(R.id.t4).getText().toString());
    }

    @Test
    public void loadSchedulesTheDrinkReminder() throws Exception {
        startLoggedIn();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Await.until(() -> !shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        Intent fires = shadowOf(shadowOf(alarmManager).getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals(WaterRemindReceiver.class.getName(), fires.getComponent().getClassName());
        assertTrue(fires.getStringExtra("key_drink_water_remind_time").matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void weatherIsWhereTheDeviceIs() throws Exception {
        // Declared, so the user can grant it (the app asks for it nowhere).
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        startLoggedIn();
        // The first load asks where the device is; the next one has the weather of that place.
        Await.until(() -> "黄浦区".equals(AppPrefs.getString("location_country", "")));
        AppNotifier.getInstance().post(21);
        Await.until(() -> text(R.id.water_weather_text).getText().toString().startsWith("黄浦区"));
    }

    @Test
    public void dashboardShowsTodaysIntakeAgainstTheTarget() throws Exception {
        logIn();
        WaterRepository.getInstance().reportCustomDrink(350, coin -> { });
        Await.until(() -> WaterEndpoints.coins(token) > 0);
        start();
        Await.until(() -> "350".equals(text(R.id.t7).getText().toString()));
        assertEquals("/1800", text(R.id.t9).getText().toString());
        Await.until(() -> records().contains("喝水350ml"));
    }

    @Test
    public void checkInDrinksTheCupAndGivesCoins() throws Exception {
        startLoggedIn();
        assertEquals("0", text(R.id.t7).getText().toString());
        assertEquals("喝水领金币", text(R.id.t4).getText().toString());

        drink();
        assertEquals("200", text(R.id.t7).getText().toString());
        Await.until(() -> records().contains("喝水200ml"));
        // The pickup countdown was over: the drink gave coins, and the countdown starts again.
        assertEquals(30, WaterEndpoints.coins(token));
        Await.until(() -> text(R.id.th).getText().toString().endsWith("后喝水领金币"));
        NewsAdDialog popup = goldPopup();
        assertEquals("恭喜获得30金币", text(popup, R.id.kd));
        // the popup's ad, from its slot's loader
        assertEquals(View.VISIBLE, popup.findViewById(R.id.a1).getVisibility());
        assertTrue(text(popup, R.id.ac).length() > 0);
    }

    @Test
    public void longPressChangesTheCup() throws Exception {
        startLoggedIn();
        view(R.id.t4).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WaterGoalDialog);
        ((WaterGoalDialog) dialog).setSelectedGoal(350);
        dialog.findViewById(R.id.pu).performClick();
        assertFalse(dialog.isShowing());

        drink();
        assertEquals("350", text(R.id.t7).getText().toString());
        Await.until(() -> records().contains("喝水350ml"));
    }

    @Test
    public void drinkWithoutCoinsShowsThePunchCardOnceADay() throws Exception {
        startLoggedIn();
        drink();
        AppPrefs.putLong("key_daka_success_last_show_date", 0L);
        drink();
        // The second drink came before the pickup countdown ended: no coins, the punch card.
        assertEquals("400", text(R.id.t7).getText().toString());
        assertEquals(30, WaterEndpoints.coins(token));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PunchCardDialog);
    }

    @Test
    public void drinkWithoutCoinsAfterThePunchCardOffersMoreCoins() throws Exception {
        startLoggedIn();
        drink();
        final NewsAdDialog first = goldPopup();
        first.dismiss();
        AppPrefs.putLong("key_daka_success_last_show_date", System.currentTimeMillis());
        drink();
        Await.until(() -> ShadowDialog.getLatestDialog() != first);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof NewsAdDialog);
        NewsAdDialog popup = goldPopup();
        assertEquals(main.getString(R.string.d1), text(popup, R.id.kd));
        popup.findViewById(R.id.j2).performClick();
        assertFalse(popup.isShowing());
        assertEquals("switch_page_make_money", shadowOf(main).getNextStartedActivity().getStringExtra("to_switch_page"));
    }

    @Test
    public void drinkTooSoonIsRefusedWithTheServiceMessage() throws Exception {
        startLoggedIn();
        drink();
        WaterEndpoints.drinkGapSeconds = 600;
        waitASecond();
        final String before = text(R.id.t7).getText().toString();
        view(R.id.t4).performClick();
        Await.until(() -> "喝得太快啦，歇一会儿再喝吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, text(R.id.t7).getText().toString());
    }

    @Test
    public void targetRewardIsClaimedOnceReached() throws Exception {
        startLoggedIn();
        view(R.id.cq).performClick();
        assertEquals("达标后可领取", ShadowToast.getTextOfLatestToast());

        view(R.id.t4).performLongClick();
        WaterGoalDialog dialog = (WaterGoalDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedGoal(500);
        dialog.findViewById(R.id.pu).performClick();
        for (int i = 0; i < 4; i++) {
            drink();
        }
        Await.until(() -> view(R.id.cq).isSelected());
        int coins = WaterEndpoints.coins(token);
        view(R.id.cq).performClick();
        Await.until(() -> "达标奖励已领取".equals(text(R.id.cq).getText().toString()));
        assertEquals(coins + 100, WaterEndpoints.coins(token));
        view(R.id.cq).performClick();
        assertEquals("今天的达标奖励已经领过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void luckyBubbleGivesItsCoinsOnce() throws Exception {
        startLoggedIn();
        final TextView bubble = text(R.id.ir);
        assertEquals("20金币", bubble.getText().toString());
        bubble.performClick();
        Await.until(() -> bubble.getVisibility() == View.GONE);
        assertEquals(20, WaterEndpoints.coins(token));
        // The coins' popup waits for its ad; it shows here, not in the next test.
        goldPopup();
    }

    @Test
    public void weatherRedPacketIsGotThenDoubledByItsVideo() throws Exception {
        logIn();
        WaterEndpoints.addCoins(token, 1000);
        start();
        Await.until(() -> WaterRepository.getInstance().getCoinCount() == 1000);
        Await.until(() -> view(R.id.water_weather).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.water_weather_text).getText().toString().startsWith("本地"));
        final RecyclerView packets = (RecyclerView) view(R.id.water_lucky_list);
        Await.until(() -> packets.getChildCount() == 3);
        final View first = packets.getChildAt(0);
        assertTrue(first.findViewById(R.id.k1).isEnabled());
        first.performClick();
        Await.until(() -> !packets.getChildAt(0).findViewById(R.id.k1).isEnabled());
        assertEquals(1010, WaterEndpoints.coins(token));
        // The popup shows the packet's coins and the balance with them; its button goes on to the
        // reward video that doubles them.
        NewsAdDialog popup = goldPopup();
        assertEquals("恭喜获得10金币", text(popup, R.id.kd));
        assertTrue(text(popup, R.id.p2), text(popup, R.id.p2).contains("1,010"));
        assertEquals("看视频金币翻倍", text(popup, R.id.cd));
        RewardStrategiesTest.savePlan("rewardvideowea", true,
                RewardStrategiesTest.position("0", "SERVER_API", "", "sbb_rewardvideowea", 100));
        StartDialogs.tap(popup, R.id.cd);
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Robolectric.buildActivity(RewardVideoAdActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.f8).performClick();
        // Watched to its end: the coins once more, and a popup whose button only closes.
        NewsAdDialog doubled = goldPopup();
        assertEquals(1020, WaterEndpoints.coins(token));
        assertTrue(text(doubled, R.id.p2), text(doubled, R.id.p2).contains("1,020"));
        assertEquals("开心收下", text(doubled, R.id.cd));
        StartDialogs.tap(doubled, R.id.cd);
        assertFalse(doubled.isShowing());
    }

    @Test
    public void taskTipOpensItsH5Page() throws Exception {
        startLoggedIn();
        View tip = (View) view(R.id.t5).getParent().getParent();
        Await.until(() -> tip.getVisibility() == View.VISIBLE);
        tip.performClick();
        assertEquals(CommonH5Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coinTrackerKeepsTheBalance() throws Exception {
        startLoggedIn();
        drink();
        WaterRepository.getInstance().listenMineUpdates();
        Await.until(() -> WaterRepository.getInstance().getCoinCount() == 30);
        assertEquals(0.0f, WaterRepository.getInstance().getCoinValue(), 0.001f);
    }

    @Test
    public void startFetchesTheRewardStyles() throws Exception {
        AppPrefs.putInt("key_gold_dia_style", 0);
        start();
        Await.until(() -> AppPrefs.getInt("key_gold_dia_style", 0) >= 2);
    }

    @Test
    public void homeStartsThePermanentNotificationWithTheCoins() throws Exception {
        AppPrefs.putObject("polling_one_local_notify_config_info",
                JsonParser.parseObject("{\"onoff\":true,\"text\":\"水宝宝\"}", LocalNotifyBean.class));
        startLoggedIn();
        drink();
        // After the drink the page loads the home again and starts the notification with the new
        // coins and the bubbles waiting.
        Await.until(() -> PermanentNotifier.getInstance().getCoinCount() == 30);
        assertEquals(3, PermanentNotifier.getInstance().getRewardCount());
        assertEquals(WaterForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheDashboard() throws Exception {
        startLoggedIn();
        drink();
        AccountManager.getInstance(app).logout();
        Await.until(() -> view(R.id.tf).getVisibility() == View.VISIBLE);
        assertEquals("0", text(R.id.t7).getText().toString());
        assertEquals(View.GONE, view(R.id.t4).getVisibility());
        assertNotNull(view(R.id.ir));
    }
}
