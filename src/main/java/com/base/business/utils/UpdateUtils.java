package com.base.business.utils;

import com.base.business.AppContext;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.permission.PermissionUtils;

import java.util.List;

public class UpdateUtils {

    public static boolean isLaunchBlocked = false;

    public static  boolean isFirstRun = false;

    public static boolean isDebugMode = false;

    /**
     * True while one of the update dialogs is on screen; set when it is shown, cleared when it
     * is dismissed.
     */
    public static boolean dialogShowing = false;

    /**
     * Update prompts follow the same gate as the main screen: nothing is offered before the
     * privacy policy is agreed and every permission is granted.
     */
    public static boolean isUpdateEnabled() {
        return canShowMain();
    }

    /**
     * Main is allowed only when the stored flag is false and no permission is denied.
     */
    public static boolean canShowMain() {
        return !isPrivacyPolicyShown() && !hasPendingPackages();
    }

    public static boolean canShowSplash() {
        return !isPrivacyPolicyShown() && !hasPendingPackages() && !isLaunchBlocked && !isFirstRun;
    }

    private static boolean isPrivacyPolicyShown() {
        // Defaults to true, so until false is stored, neither screen may be shown.
        return AppPrefs.getBoolean("key_show_bdd_privacy_policy", true);
    }

    private static boolean hasPendingPackages() {
        List<String> pendingList = PermissionUtils.getDeniedPermissions(AppContext.getContext());
        return pendingList != null && !pendingList.isEmpty();
    }

}
