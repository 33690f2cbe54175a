/*
 * A SwitchSetting whose new value is held in memory by apply and written only by commit. Reads
 * through the inherited isEnabled see the stored value, not an applied one that is still
 * uncommitted.
 */
package widget.toggle;

import android.content.Context;

import org.garralia.PrefsHelper;
import org.garralia.SwitchSetting;

/**
 * The toggle screen's on state: apply holds it, commit stores it under the controller's key.
 */
public class ToggleController extends SwitchSetting {
    private boolean on;

    public ToggleController(String key) {
        super(key);
    }

    public void apply(boolean on) {
        this.on = on;
    }

    public void commit(Context context) {
        PrefsHelper.setBoolean(context, key, on);
    }
}
