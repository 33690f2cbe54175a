/*
 * Stand-in for the ad service's request builder (the ad SDK is not part of this project).
 */
package org.garralia;

import android.content.Context;
import android.view.ViewGroup;

public class DialogBuilderBase {
    private final DialogBuilder request;

    public DialogBuilderBase(Context context, String tag) {
        request = new DialogBuilder(context, tag);
    }

    public DialogBuilderBase setContainer(ViewGroup container) { request.container = container; return this; }
    public DialogBuilderBase setCancelable(boolean cancelable) { request.cancelable = cancelable; return this; }
    public DialogBuilderBase setConfig(DialogConfig config) { request.config = config; return this; }
    public DialogBuilderBase setSize(int width, int height) { request.width = width; request.height = height; return this; }
    public DialogBuilderBase setCacheEnabled(boolean enabled) { request.cacheEnabled = enabled; return this; }
    public DialogBuilderBase setAutoShow(boolean autoShow) { request.autoShow = autoShow; return this; }
    public DialogBuilderBase setShowLoading(boolean showLoading) { request.showLoading = showLoading; return this; }
    public DialogBuilderBase setCloseable(boolean closeable) { request.closeable = closeable; return this; }
    public DialogBuilderBase setFullScreen(boolean fullScreen) { request.fullScreen = fullScreen; return this; }

    public DialogBuilder build() {
        return request;
    }
}
