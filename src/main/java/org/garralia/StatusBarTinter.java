/*
 * Adds a full-width view, as tall as the status bar, at the top of the activity's decor view. It
 * stays hidden until tinting is enabled and takes its colour from setTintColor.
 */
package org.garralia;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import util.system.StatusBarUtils;

/**
 * A coloured view laid behind a translucent status bar, for platforms without setStatusBarColor.
 */
public class StatusBarTinter {
    private final View tintView;

    public StatusBarTinter(Activity activity) {
        tintView = new View(activity);
        tintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(activity), Gravity.TOP));
        // GONE rather than INVISIBLE, so that while disabled it takes no room in the decor view's
        // layout.
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
