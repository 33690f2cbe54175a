/*
 * The calls a screen inside the main activity makes to its host: shared browse state, load
 * completion, toast and snackbar messages, and whether a path is the one on show.
 */
package app.ui.host;

import android.view.View;

import com.fie.mag.activity.BaseActivity;

/**
 * What the screens inside the main activity ask of it.
 */
public interface FileHost {
    BaseActivity.State getState();

    void onDataLoaded();

    void showMessage(int resId);

    void showSnackbar(String text, int duration, String action, View.OnClickListener listener);

    /** Whether the host shows this path itself now. */
    boolean hasPath(String path);
}
