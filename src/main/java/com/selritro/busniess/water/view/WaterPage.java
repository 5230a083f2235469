package com.selritro.busniess.water.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.business.app.info.AppConfig;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.result.AppEvent;
import com.base.business.common.utils.ToastUtils;
import com.selritro.busniess.login.view.activity.LoginActivity;
import com.selritro.busniess.main.view.pager.BasePager;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.water.bean.DrinkInfo;
import com.selritro.busniess.water.bean.LuckyMoney;
import com.selritro.busniess.water.bean.WeatherInfo;
import com.selritro.busniess.water.manager.WaterDataLoader;
import com.selritro.busniess.water.manager.WaterRepository;
import com.selritro.busniess.water.notify.RedPacketSlogans;
import com.selritro.busniess.water.service.WaterForegroundService;
import com.selritro.busniess.water.share.RewardStyleManager;
import com.selritro.busniess.water.view.adapter.CupSelectAdapter;
import com.selritro.busniess.water.view.card.WaterCardView;
import com.selritro.busniess.water.view.card.WaterGoalView;
import com.selritro.busniess.water.view.card.WaterStatusView;
import com.selritro.busniess.water.view.card.WaterTipView;
import com.selritro.common.view.widget.goldpopup.DialogHelper;
import com.selritro.common.view.widget.goldpopup.WaterItem;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * The water tab, the app's home: the dashboard (WaterStatusView), the weather with its red
 * packets, today's records with the daily-target reward (WaterGoalView) and the task tip
 * (WaterTipView). Logged in, the cards show the water home and today's records; logged out they
 * show their cleared state. The page reloads when it is shown, on login and logout, when the audit
 * switch changes and after a drink (21) or the target reward (22).
 */
public class WaterPage extends BasePager implements Observer, CupSelectAdapter.OnCupClickListener,
        DialogHelper.WaterTaskHost {

    private final Activity activity;
    private final WaterStatusView statusView;
    private final WaterGoalView goalView;
    private final WaterTipView tipView;
    private final List<WaterCardView> cards = new ArrayList<>();

    private final View weatherView;
    private final TextView weatherText;
    private final TextView sloganText;
    private final RecyclerView luckyList;
    private final List<LuckyMoney> luckyMoneys = new ArrayList<>();
    private final CupSelectAdapter luckyAdapter;

    public WaterPage(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.water_page, this, true);
        LinearLayout container = (LinearLayout) findViewById(R.id.water_cards);
        statusView = new WaterStatusView(activity);
        goalView = new WaterGoalView(activity);
        tipView = new WaterTipView(activity);
        container.addView(statusView, 0);
        container.addView(goalView);
        container.addView(tipView);
        cards.add(statusView);
        cards.add(goalView);
        cards.add(tipView);

        weatherView = findViewById(R.id.water_weather);
        weatherText = (TextView) findViewById(R.id.water_weather_text);
        sloganText = (TextView) findViewById(R.id.water_weather_slogan);
        luckyList = (RecyclerView) findViewById(R.id.water_lucky_list);
        luckyList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        luckyAdapter = new CupSelectAdapter(luckyMoneys);
        luckyAdapter.setListener(this);
        luckyList.setAdapter(luckyAdapter);

        for (WaterCardView card : cards) {
            card.clearData();
        }
        // The gold popups and reward videos take their style from here.
        RewardStyleManager.fetchStyle();
        WaterRepository.getInstance().listenMineUpdates();
    }

    @Override
    public void onPageShow() {
        statusView.setPickupState(true);
        loadData();
    }

    @Override
    public void onPageHide() {
        for (WaterCardView card : cards) {
            card.onPause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppNotifier.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppNotifier.getInstance().deleteObserver(this);
        for (WaterCardView card : cards) {
            card.onStop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable o, Object arg) {
        final int code = ((AppEvent) arg).getResultCode();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 2:
                    case 3:
                    case 12:
                    case 16:
                    case 18:
                        WaterRepository.getInstance().listenMineUpdates();
                        loadData();
                        break;
                    case 6:
                        for (WaterCardView card : cards) {
                            card.cancelTimers();
                        }
                        loadData();
                        break;
                    case 19:
                    case 21:
                        loadData();
                        break;
                    case 22:
                        loadRecords();
                        break;
                }
            }
        });
    }

    private void loadData() {
        loadWeather();
        if (!AppConfig.isLoggedIn()) {
            for (WaterCardView card : cards) {
                card.clearData();
            }
            return;
        }
        WaterRepository.getInstance().loadWaterHome(new WaterRepository.DrinkInfoCallback() {
            @Override
            public void onSuccess(DrinkInfo drinkInfo) {
                statusView.bindData(drinkInfo);
                tipView.bindData(drinkInfo);
                int coins = WaterRepository.getInstance().getCoinCount();
                if (coins >= 0) {
                    List<DrinkInfo.LuckyBubble> bubbles = drinkInfo.getRemindTimes();
                    WaterForegroundService.start(activity, coins, bubbles == null ? 0 : bubbles.size());
                }
            }

            @Override
            public void onFailure() {
                statusView.clearData();
                tipView.clearData();
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        WaterRepository.getInstance().loadDrinkRecord(new WaterRepository.DrinkRecordCallback() {
            @Override
            public void onSuccess(DrinkInfo drinkInfo) {
                goalView.bindData(drinkInfo);
            }

            @Override
            public void onFailure() {
                goalView.clearData();
            }
        });
    }

    private void loadWeather() {
        WaterDataLoader.loadHomeData(new WaterDataLoader.WaterHomeCallback() {
            @Override
            public void onSuccess(WeatherInfo weatherInfo) {
                showWeather(weatherInfo);
            }

            @Override
            public void onFailure() {
                weatherView.setVisibility(GONE);
            }
        });
    }

    /** The weather line; the red packets and their slogan are coin UI, which audit mode hides. */
    private void showWeather(WeatherInfo weather) {
        weatherView.setVisibility(VISIBLE);
        weatherText.setText(activity.getString(R.string.water_weather, weather.getCountry(),
                weather.getWeatherStatusStr(), weather.getLow(), weather.getHeight()));
        boolean coinsHidden = PollingStatus.isVerifyCodeEnabled();
        sloganText.setVisibility(coinsHidden ? GONE : VISIBLE);
        luckyList.setVisibility(coinsHidden ? GONE : VISIBLE);
        String[] slogans = weather.getWeatherStatus() == 1 ? RedPacketSlogans.sunnySlogans
                : weather.getWeatherStatus() == 2 ? RedPacketSlogans.cloudySlogans : RedPacketSlogans.rainySlogans;
        sloganText.setText(slogans[new Random().nextInt(slogans.length)]);
        luckyMoneys.clear();
        if (weather.getLuckyMoneyList() != null) {
            luckyMoneys.addAll(weather.getLuckyMoneyList());
        }
        luckyAdapter.notifyDataSetChanged();
    }

    /** A red packet tapped: claimed, then the popup offers to double it by a reward video. */
    @Override
    public void onItemClick(LuckyMoney luckyMoney) {
        if (luckyMoney.isGot()) {
            return;
        }
        if (!AppConfig.isLoggedIn()) {
            LoginActivity.start(activity);
            return;
        }
        WaterDataLoader.doubleLuckyMoney(0, luckyMoney, new WaterDataLoader.DoubleRewardCallback() {
            @Override
            public void onSuccess(LuckyMoney luckyMoney, int coin, int coinCount, float coinValue) {
                luckyMoney.setGot(true);
                luckyAdapter.notifyDataSetChanged();
                WaterItem item = new WaterItem(luckyMoney);
                item.channelId = coinCount;
                item.ratio = coinValue;
                DialogHelper.showWeatherRewardDialog(item, WaterPage.this);
            }

            @Override
            public void onFailure(int code, String msg, LuckyMoney luckyMoney) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** The reward video was watched: the packet's coins are doubled and the result shown. */
    @Override
    public void onTaskReady(final WaterItem item) {
        WaterDataLoader.doubleLuckyMoney(1, item.waterBean, new WaterDataLoader.DoubleRewardCallback() {
            @Override
            public void onSuccess(LuckyMoney luckyMoney, int coin, int coinCount, float coinValue) {
                item.sourceId = coin;
                item.channelId = coinCount;
                item.ratio = coinValue;
                DialogHelper.showWeatherDialog(item, WaterPage.this);
            }

            @Override
            public void onFailure(int code, String msg, LuckyMoney luckyMoney) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onTaskFinished(LuckyMoney model) {
        WaterRepository.getInstance().listenMineUpdates();
        loadWeather();
    }
}
