/*
 * Logs a throwable, with its stack trace, as a warning under one tag.
 */
package org.garralia;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "FileManager";

    public static void log(Throwable e) {
        Log.w(TAG, e);
    }
}
