/*
 * Builds the content URI under which the history provider keeps one caller's row, with the
 * caller's key as the last segment.
 */
package base;

import android.net.Uri;

import org.garralia.Constants;

/**
 * The history provider's URIs: one row per caller, keyed by its path.
 */
public class HistoryUris {
    public static Uri forPath(String path) {
        return new Uri.Builder().scheme("content").authority(Constants.HISTORY_AUTHORITY)
                .appendPath("history").appendPath(path).build();
    }
}
