/*
 * Keeps a persistent notification alive through a service. start reads the stored local notify
 * config and does nothing when it is missing or switched off, or when coin count, reward count and
 * title all match what the PermanentNotifier singleton already holds. Otherwise it stores the new
 * values in that shared singleton and starts the service, whose onStartCommand asks
 * PermanentNotifier to show the notification. The static running flag follows the service's create
 * and destroy.
 */
package com.selritro.busniess.water.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.base.business.AppContext;
import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.busniess.water.bean.LocalNotifyBean;
import com.selritro.busniess.water.manager.PermanentNotifier;

public class WaterForegroundService extends Service {

    public static boolean running = false;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start request, so each start call that gets past the duplicate check
        // refreshes the notification with the values it just stored.
        PermanentNotifier.getInstance().showNotification(AppContext.getContext(),this);
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    public static void start(Context context,int coinCount,int rewardCount) {
        LocalNotifyBean localNotifyBean = (LocalNotifyBean) AppPrefs.getObject("polling_one_local_notify_config_info");
        if(localNotifyBean!=null && localNotifyBean.isOnoff()){
            String text = localNotifyBean.getText();
            //判断常驻通知栏重复参数
            if(PermanentNotifier.getInstance().getCoinCount()==coinCount
                    && PermanentNotifier.getInstance().getRewardCount()==rewardCount
                    && TextUtils.equals(PermanentNotifier.getInstance().getTitle(),text)){
               return;
            }
            // An empty text keeps the previous title, while both counts are still updated.
            if(!TextUtils.isEmpty(text)){
                PermanentNotifier.getInstance().setTitle(text);
            }
            PermanentNotifier.getInstance().setCoinCount(coinCount);
            PermanentNotifier.getInstance().setRewardCount(rewardCount);
            Intent intent = new Intent(context, WaterForegroundService.class);
            // Android O and later require startForegroundService to start a service that will run
            // in the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

    }
}
