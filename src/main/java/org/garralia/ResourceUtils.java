/*
 * Two helpers: one reduces a MIME type to its base form, the other loads an icon from an archive
 * file on disk and falls back to a default.
 */
package org.garralia;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

public class ResourceUtils {

    /** The mime type in lower case without its parameters ("text/plain; charset=x" is "text/plain"). */
    public static String normalizeMime(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int end = mimeType.indexOf(';');
        // Locale.ROOT makes the lower-casing the same whatever the device locale.
        return (end == -1 ? mimeType : mimeType.substring(0, end)).trim().toLowerCase(Locale.ROOT);
    }

    /** A package archive's own icon, else the default icon. */
    public static Drawable getIcon(Context context, String path, int defaultIcon) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageArchiveInfo(path, 0);
        if (info != null && info.applicationInfo != null) {
            // Both source paths point at the archive, so loadIcon reads the icon from that file.
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            Drawable icon = info.applicationInfo.loadIcon(manager);
            // Only bitmap icons are returned; any other drawable type falls back to the default
            // icon.
            if (icon instanceof BitmapDrawable) {
                return icon;
            }
        }
        return ContextCompat.getDrawable(context, defaultIcon);
    }
}
