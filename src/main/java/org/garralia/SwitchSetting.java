/*
 * Wraps one boolean preference key and reads and writes it through PrefsHelper with the
 * application context from App, so callers pass no Context. The value is false until it is first
 * stored.
 */
package org.garralia;

import base.app.core.App;

/**
 * One on/off setting stored through PrefsHelper under its own key; off until first stored.
 */
public class SwitchSetting {
    /**
     * Protected so that subclasses can store under the same key with a context of their own.
     */
    protected final String key;

    public SwitchSetting(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return PrefsHelper.getBoolean(App.getInstance(), key, false);
    }

    public void setEnabled(boolean enabled) {
        PrefsHelper.setBoolean(App.getInstance(), key, enabled);
    }
}
