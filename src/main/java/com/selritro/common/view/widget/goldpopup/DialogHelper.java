/*
 * Entry points for showing the coin popup and for loading reward videos. The ad-backed paths ask
 * the ad loader for one entity under a slot built from the position key, then build and show the
 * dialog inside the filter callback, so the popup appears only once the loader answers, with an ad
 * or with none. The no-ad paths build and show the dialog straight away. DialogFactory picks the
 * concrete NewsAdDialog subclass from a stored style number and wires the callbacks. Several
 * public methods overwrite fields of the DialogInfo they receive, so the caller sees those
 * changes. The two ad-loading show methods do nothing while PollingStatus.isVerifyCodeEnabled() is
 * true.
 */
package com.selritro.common.view.widget.goldpopup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.common.utils.ToastUtils;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.water.bean.LuckyMoney;
import com.selritro.shuibaobao.R;

public class DialogHelper {

    /**
     * info.positionKey must not be null, because resolvePositionKey upper-cases it.
     * completeCallback may be null, and the wrappers below always pass null.
     */
    public static void showGoldDialog(final Context ctx, final DialogInfo info, final DialogCallback callback, final CompleteCallback completeCallback,final DialogInterface.OnDismissListener dismissListener) {
        if (PollingStatus.isVerifyCodeEnabled()) {
            return;
        }
        // For the key "popwaterseven" the page-from becomes "popwaterarrive" and the position
        // "POPWATERARRIVE"; for "popweather" they are "popweather" and "POPWEATHER".
        final String mappedPageFrom = resolveAdPosition(info.positionKey);
        String positionKey = resolvePositionKey(info.positionKey);
        // The slot keeps the raw key in its first field, while the mapped names fill the page-from
        // and position fields. The same slot is later passed to applyPageInfo with any returned
        // entity.
        final android.support.shadow.model.AdSlotInfo slotInfo = new android.support.shadow.model.AdSlotInfo(info.positionKey, mappedPageFrom, "null", "null", positionKey, 125, 0);

        android.support.shadow.strategy.AdLoaderRegistry.getLoader(slotInfo.appKey).request(1, slotInfo, new android.support.shadow.strategy.AdLoader.EntityFilter() {
            @Override
            public boolean accept(NewsEntity newsEntity) {
                // A Context that is not an Activity gets no dialog on this path, but the filter
                // still returns the base result.
                if (ctx instanceof Activity) {
                    Activity activity = (Activity) ctx;
                    // isDestroyed exists only from API 17, so older devices are checked with
                    // isFinishing alone. This keeps the dialog from being attached to a finishing
                    // or destroyed activity.
                    if (!activity.isFinishing() && ((Build.VERSION.SDK_INT < 17) || !activity.isDestroyed())) {
                        NewsAdDialog dialog = DialogFactory.createDialog(ctx, info, callback, completeCallback);
                        dialog.setOnDismissListener(dismissListener);
                        // A null entity still shows the dialog, only without an ad.
                        if (newsEntity!=null){
                            android.support.shadow.utils.AdUtils.applyPageInfo(newsEntity, slotInfo);
                            dialog.showNewsAd(newsEntity);
                        }else {
                            dialog.showNewsAd(null);
                        }
                    }
                }
                // Showing the dialog is a side effect of filtering; the accept result is left to
                // the base filter.
                return super.accept(newsEntity);
            }
        });
    }

    /**
     * Same as showGoldDialog with no skip callback.
     */
    public static void showGoldDialogWithListener(
            Context context,
            DialogInfo info,
            DialogCallback callback,
            DialogInterface.OnDismissListener dismissListener) {
        showGoldDialog(context, info, callback, null, dismissListener);
    }

    /**
     * Same as showGoldDialog with neither a skip callback nor a dismiss listener.
     */
    public static void showGoldDialogSimple(
            Context context,
            DialogInfo info,
            DialogCallback callback) {
        showGoldDialog(context, info, callback, null, null);
    }

    /**
     * 自定义弹框
     */
    public static void showAdDialog(final Context ctx, final android.support.shadow.model.AdSlotInfo slotInfo, final DialogInfo info, final DialogCallback callback) {
        // Unlike showGoldDialog, this uses the caller's slot as given and always builds a
        // SignInAdDialog, with no activity check and no stored style.
        if (PollingStatus.isVerifyCodeEnabled()) {
            return;
        }
        android.support.shadow.strategy.AdLoaderRegistry.getLoader(slotInfo.appKey).request(1, slotInfo, new android.support.shadow.strategy.AdLoader.EntityFilter() {
            @Override
            public boolean accept(NewsEntity newsEntity) {

                // DialogInfo fields are reused as arguments here: pageIndex and sourceId go to
                // setCountText, and channelId and ratio go to setRewardAmount.
                SignInAdDialog dialog = new SignInAdDialog(ctx).setCallback(callback).setCountText(info.pageIndex, info.sourceId).setRewardAmount(info.channelId, info.ratio);
                if (newsEntity != null) {
                    android.support.shadow.utils.AdUtils.applyPageInfo(newsEntity, slotInfo);
                    dialog.showAd(newsEntity);
                } else {
                    dialog.showAd(null);
                }
                return super.accept(newsEntity);
            }
        });
    }


    /**
     * 金币弹框
     */
    public static void showDefaultDialog(Context context, DialogInfo info, DialogCallback callback, DialogInterface.OnDismissListener dismissListener) {
        // Overwrites the caller's positionKey before showing the dialog without requesting an ad.
        info.positionKey = "";
        showDialogInternal(context, info, callback, null, dismissListener);
    }

    public static void showPopSleDialog(Context context, DialogInfo info, DialogCallback callback, DialogInterface.OnDismissListener dismissListener) {
        // Same as showDefaultDialog, except that it writes "popsle" into the caller's info.
        info.positionKey = "popsle";
        showDialogInternal(context, info, callback, null, dismissListener);
    }

    /**
     * Shows the dialog without loading an ad, unless the activity is gone.
     */
    private static void showDialogInternal(
            Context context,
            DialogInfo info,
            DialogCallback callback,
            CompleteCallback completeCallback,
            DialogInterface.OnDismissListener dismissListener) {
        // The cast makes an Activity context a precondition; any other Context throws
        // ClassCastException here.
        Activity activity = (Activity) context;
        // Returns early for a finishing activity, and also for a destroyed one on API 17+, where
        // isDestroyed exists.
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return;
        }
        NewsAdDialog dialog = DialogFactory.createDialog(context, info, callback, completeCallback);
        dialog.setOnDismissListener(dismissListener);
        // null means the dialog is shown with no ad entity.
        dialog.showNewsAd(null);
    }

    // ===== 激励视频加载 =====
    public static void loadRewardVideo(android.app.Activity activity, String positionKey, android.support.shadow.rewardvideo.listener.RewardStateListener listener) {
        // For example, "rewardvideowea" gives page-from "rewardvideowea" and platform
        // "REWARDVIDEOWEA". positionKey must not be null.
        String pageFrom = resolveAdPosition(positionKey);
        String platform = resolvePositionKey(positionKey);
        android.support.shadow.rewardvideo.strategy.RewardStrategies.loadRewardVideo(activity, positionKey, pageFrom, platform, listener);
    }

    public static void loadDefaultRewardVideo(android.app.Activity activity, android.support.shadow.rewardvideo.listener.RewardStateListener listener) {
        // Skips both resolvers: one key serves as both position and page-from, with a fixed
        // upper-case platform name.
        String key = "rewardvideosle";
        android.support.shadow.rewardvideo.strategy.RewardStrategies.loadRewardVideo(activity, key, key, "AREWARDVIDEOSLE", listener);
    }

    /**
     * Only "popwaterseven" is remapped, to "popwaterarrive"; every other key, including null,
     * passes through unchanged.
     */
    private static String resolveAdPosition(String key) {
        return "popwaterseven".equals(key) ? "popwaterarrive" : key;
    }

    /**
     * Applies the same remap as resolveAdPosition and then upper-cases the result, so a null key
     * throws NullPointerException.
     */
    private static String resolvePositionKey(String key) {
        String position = "popwaterseven".equals(key) ? "popwaterarrive" : key;
        return (position.toUpperCase()) + "";
    }

    /**
     * Sets adType to 6, overwrites positionKey and sets the title from R.string.ci, then shows
     * without an ad using a no-op callback and a no-op dismiss listener. The Activity-cast
     * precondition of showDialogInternal applies.
     */
    public static void showDefaultPopup(Context context, DialogInfo info) {
        info.adType = 6;
        info.positionKey = "";
        info.title = context.getString(R.string.ci);
        showDialogInternal(context, info, new DialogCallback() {
            @Override public void onClosed() {}
        }, null, new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {}
        });
    }

    /**
     * Takes the ad-loading path with "popweather" and adType 5. host.onTaskFinished receives
     * item.waterBean when the dialog is dismissed; if no dialog is built, for example when the
     * host's activity is finishing, it never runs.
     */
    public static void showWeatherDialog(final WaterItem item, final WaterTaskHost host) {
        item.positionKey = "popweather";
        item.adType = 5;
        item.title = host.getActivity().getString(R.string.ci);
        showGoldDialogWithListener(host.getActivity(), item, new DialogCallback() {
            @Override public void onClosed() {}
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                host.onTaskFinished(item.waterBean);
            }
        });
    }

    /**
     * Shows with adType 6 and keeps the existing title. When the dialog closes, it loads the
     * "rewardvideowea" reward video and hands the item back through onTaskReady.
     */
    public static void showWeatherRewardDialog(final WaterItem item, final WaterTaskHost host) {
        item.positionKey = "popweather";
        item.adType = 6;
        showGoldDialogSimple(host.getActivity(), item, new DialogCallback() {
            @Override public void onClosed() {
                loadRewardVideo(host.getActivity(), "rewardvideowea", new android.support.shadow.rewardvideo.listener.RewardStateListener() {
                    // Guards against repeated onComplete calls: onTaskReady runs once, on the
                    // first call, whether isCompleted is true or false.
                    boolean rewarded = false;
                    @Override public void onComplete(boolean isCompleted) {
                        if (rewarded) return;
                        rewarded = true;
                        host.onTaskReady(item);
                    }
                    @Override public void onStatus(int status) {
                        ToastUtils.show("");
                    }
                });
            }
        });
    }

    /**
     * Supplies the Activity used for the dialogs and for string lookup, and receives the results:
     * onTaskFinished after the weather dialog is dismissed, onTaskReady after the weather reward
     * video completes.
     */
    public interface WaterTaskHost {
        Activity getActivity();
        void onTaskFinished(LuckyMoney model);
        void onTaskReady(WaterItem item);
    }

    /**
     * Chooses the dialog subclass from the stored "key_gold_dia_style" number and applies the
     * shared settings to it.
     */
    static class DialogFactory {
        public static NewsAdDialog createDialog(Context context, DialogInfo info,
                                                DialogCallback callback, CompleteCallback completeCallback) {
            // Reads 0 when the value is unset, which falls to BottomRightDialog. For example, a
            // stored 4 gives PulseDialog, and a stored 1 or 9 gives BottomRightDialog. The stored
            // number differs from each class's getDialogStyle value: 8 builds CornerMarginDialog,
            // which reports 1.
            int dialogStyle = AppPrefs.getInt("key_gold_dia_style", 0);
            NewsAdDialog dialog;
            switch (dialogStyle) {
                case 2:
                    dialog = new BaseLayoutDialog(context);
                    break;
                case 3:
                    dialog = new BadgeDialog(context);
                    break;
                case 4:
                    dialog = new PulseDialog(context);
                    break;
                case 5:
                    dialog = new SimpleDialog(context);
                    break;
                case 8:
                    dialog = new CornerMarginDialog(context);
                    break;
                case 7:
                    dialog = new CornerMarginSmallDialog(context);
                    break;
                case 6:
                    dialog = new CornerMarginTinyDialog(context);
                    break;
                default:
                    dialog = new BottomRightDialog(context);
                    break;
            }
            // completeCallback goes to setSkipListener and callback goes to setRewardListener.
            // completeCallback is null for every wrapper in this class.
            dialog.bindData(info)
                    .setStatsEnabled(true)
                    .setSkipListener(completeCallback)
                    .setRewardListener(callback);
            return dialog;
        }
    }
}
