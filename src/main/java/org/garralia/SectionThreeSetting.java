/*
 * Reads and stores the section_three switch through one shared SwitchSetting; it reads as off
 * until first set.
 */
package org.garralia;

public class SectionThreeSetting {
    private static final SwitchSetting setting = new SwitchSetting("section_three");

    public static boolean isEnabled() {
        return setting.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        setting.setEnabled(enabled);
    }
}
