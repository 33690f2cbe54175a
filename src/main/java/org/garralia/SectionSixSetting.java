/*
 * Reads and stores the section_six switch through one shared SwitchSetting; it reads as off until
 * first set.
 */
package org.garralia;

public class SectionSixSetting {
    private static final SwitchSetting setting = new SwitchSetting("section_six");

    public static boolean isEnabled() {
        return setting.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        setting.setEnabled(enabled);
    }
}
