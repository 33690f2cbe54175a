/*
 * Static front for one private SwitchSetting named section_seven, passing isEnabled and setEnabled
 * straight through.
 */
package org.garralia;

public class SectionSevenSetting {
    private static final SwitchSetting setting = new SwitchSetting("section_seven");

    public static boolean isEnabled() {
        return setting.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        setting.setEnabled(enabled);
    }
}
