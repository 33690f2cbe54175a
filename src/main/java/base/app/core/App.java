/*
 * Keeps the process's single application object in a static field, so code without a context can
 * reach it. Through it, every screen shares one lazily created storage-roots object and can check
 * the device's UI mode.
 */
package base.app.core;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import org.garralia.StorageVolume;

/**
 * The application: one instance per process, reachable from code that has no context of its own.
 */
public class App extends Application {
    /**
     * Set in onCreate; the static helpers below dereference it, so they must not run before the
     * application is created.
     */
    private static App instance;
    private StorageVolume storage;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /** True when the device runs in television mode, where there is no touch screen. */
    public static boolean isTelevision() {
        UiModeManager uiModeManager = (UiModeManager) instance.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** The roots of the app's document providers, shared by every screen. */
    public static synchronized StorageVolume getStorage(Context context) {
        if (instance.storage == null) {
            instance.storage = new StorageVolume(context.getApplicationContext());
        }
        return instance.storage;
    }
}
