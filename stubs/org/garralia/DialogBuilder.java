/*
 * Stand-in for the ad service's ad request (the ad SDK is not part of this project).
 */
package org.garralia;

import android.content.Context;
import android.view.ViewGroup;

public class DialogBuilder {
    final Context context;
    final String tag;
    ViewGroup container;
    DialogConfig config;
    boolean cancelable = true;
    boolean cacheEnabled = true;
    boolean autoShow = true;
    boolean showLoading = true;
    boolean closeable = true;
    boolean fullScreen = true;
    int width;
    int height;

    DialogBuilder(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
