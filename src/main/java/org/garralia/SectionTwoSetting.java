/*
 * Reads and stores the section_two switch through one shared SwitchSetting; it reads as off until
 * first set.
 */
package org.garralia;

public class SectionTwoSetting {
    private static final SwitchSetting setting = new SwitchSetting("section_two");

    public static boolean isEnabled() {
        return setting.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        setting.setEnabled(enabled);
    }
}
