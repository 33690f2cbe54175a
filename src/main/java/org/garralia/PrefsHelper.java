/*
 * Stores and reads boolean flags in one private SharedPreferences file whose name is a fixed
 * prefix plus Constants.PREFS_SUFFIX. Writes use commit(), which saves synchronously and returns
 * whether the save succeeded; reads return defVal when the key is absent.
 */
package org.garralia;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static String prefsName = "android.support.compat" + Constants.PREFS_SUFFIX;

    public static boolean setBoolean(Context con, String key, boolean val){
        SharedPreferences shared = con.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(key, val);
        return editor.commit();
    }
    public static boolean getBoolean(Context con, String key, boolean defVal){
        SharedPreferences shared = con.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return shared.getBoolean(key, defVal);
    }
}
