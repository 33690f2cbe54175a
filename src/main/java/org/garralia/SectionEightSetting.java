/*
 * An eagerly built singleton SwitchSetting named section_eight; the private constructor makes
 * getInstance the only way to reach it.
 */
package org.garralia;

public class SectionEightSetting extends SwitchSetting {
    private static final SectionEightSetting instance = new SectionEightSetting();

    private SectionEightSetting() {
        super("section_eight");
    }

    public static SectionEightSetting getInstance() {
        return instance;
    }
}
