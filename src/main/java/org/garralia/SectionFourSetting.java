/*
 * Static front for one private SwitchSetting named section_four, passing isEnabled and setEnabled
 * straight through.
 */
package org.garralia;

public class SectionFourSetting {
    private static final SwitchSetting setting = new SwitchSetting("section_four");

    public static boolean isEnabled() {
        return setting.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        setting.setEnabled(enabled);
    }
}
