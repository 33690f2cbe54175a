/*
 * Checks that PrefsHelper.setBoolean reports success, that the stored flag reads back, and that a
 * key never written returns the caller's default, whichever default is given.
 */
package org.garralia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
    @Test
    public void storedFlagReadsBackAndMissingKeyGivesDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PrefsHelper.setBoolean(context, "flag", true));
        assertTrue(PrefsHelper.getBoolean(context, "flag", false));
        assertFalse(PrefsHelper.getBoolean(context, "missing", false));
        // The two reads of the missing key use opposite defaults, so a helper that ignored the
        // default would fail one of them.
        assertTrue(PrefsHelper.getBoolean(context, "missing", true));
    }
}
