/*
 * Reads and writes one integer in the shared preferences file named by PrefsHelper, opened through
 * the App singleton.
 */
package org.garralia;

import android.content.Context;

import base.app.core.App;

/**
 * Whether the user has rated the app: 1 once rated.
 */
public class RatingPrefs {
    private static final String KEY_STATE = "rating_state";

    public static int getRatingState() {
        // Returns 0 when the value has never been set.
        return App.getInstance().getSharedPreferences(PrefsHelper.prefsName, Context.MODE_PRIVATE).getInt(KEY_STATE, 0);
    }

    public static void setRatingState(int state) {
        App.getInstance().getSharedPreferences(PrefsHelper.prefsName, Context.MODE_PRIVATE).edit().putInt(KEY_STATE, state).apply();
    }
}
