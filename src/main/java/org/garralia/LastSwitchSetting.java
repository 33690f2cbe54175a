/*
 * Gives static access to one SwitchSetting stored under "last_switch", shared by all callers.
 */
package org.garralia;

public class LastSwitchSetting {
    private static final SwitchSetting setting = new SwitchSetting("last_switch");

    public static boolean isEnabled() {
        return setting.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        setting.setEnabled(enabled);
    }
}
