/*
 * Small static helpers with no shared state: platform version checks, lookups of system services
 * and intent handlers, and a recursive size total over a folder tree.
 */
package org.garralia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Checks on the platform, the device and the network, and the small actions that go with them.
 */
public class NetworkUtils {

    public static boolean isHoneycombOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isKitKatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Opens the system's storage details. */
    public static void openMore(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        // Starting an intent that no activity handles would throw, so the settings screen opens
        // only when one resolves; otherwise nothing happens.
        if (canResolve(activity, intent)) {
            activity.startActivity(intent);
        }
    }

    /** Serving files needs Wi-Fi. */
    public static boolean isServerSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    public static boolean canResolve(Context context, Intent intent) {
        // True when at least one activity matches the intent, queried with no flags.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The size of a file, or of everything under a folder. */
    public static long getFileSize(File file) {
        // A plain file, or a path that does not exist, returns length(), which is 0 for a missing
        // file.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or denied access, and that folder then counts as
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recurses through every level: a folder holding a.txt of 10 bytes and a subfolder
                // containing b.txt of 5 bytes totals 15.
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static boolean isActivityAlive(Activity activity) {
        // A null, finishing or destroyed activity all count as not alive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Package archives show their own icon rather than a thumbnail. */
    public static boolean isIconMime(String mimeType) {
        return "application/vnd.android.package-archive".equals(mimeType);
    }

    /** The type of the active network, or -1 without one. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both give -1.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the telephony service is unavailable; otherwise the operator name as the
        // system reports it.
        return manager == null ? null : manager.getNetworkOperatorName();
    }
}
