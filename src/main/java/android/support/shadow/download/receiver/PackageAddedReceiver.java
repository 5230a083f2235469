package android.support.shadow.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.shadow.download.TrackHistory;

/**
 * An app was installed: if an ad's download brought it, its install and activation are reported.
 * Registered at the app's start (a package-added broadcast reaches no receiver of the manifest).
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new PackageAddedReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackHistory.reportInstalledTrack(intent.getData().getSchemeSpecificPart());
    }
}
