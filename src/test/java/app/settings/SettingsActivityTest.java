/*
 * Checks SettingsActivity under Robolectric. Each listed switch keeps its state in a freshly built
 * activity, two unlisted switches store no preferences, a row opens a web page, and the app bar's
 * image button finishes the activity.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageButton;

import org.garralia.PrefsHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Switches expected to persist; the sixth and seventh switches are absent here and checked by
     * noCaseStoresNothing instead.
     */
    static int[] CASES = {R.id.first_pref_switch, R.id.second_pref_switch, R.id.third_pref_switch,
            R.id.fourth_pref_switch, R.id.fifth_pref_switch, R.id.section_2_switch, R.id.section_3_switch,
            R.id.section_4_switch, R.id.section_6_switch, R.id.section_7_switch, R.id.section_8_switch, R.id.last_switch};

    static SettingsActivity open() {
        // setup drives the activity through create, start and resume, so each call gives a new
        // screen that reads the stored values.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static boolean on(SettingsActivity a, int i) {
        return ((Checkable) a.findViewById(CASES[i])).isChecked();
    }

    @Test
    public void switchesKeepState() {
        boolean[] was = new boolean[CASES.length];
        // Each round reads all states, flips one switch, reopens and compares; flipped states
        // carry over into the next round.
        for (int i = 0; i < CASES.length; i++) {
            SettingsActivity a = open();
            for (int j = 0; j < CASES.length; j++) was[j] = on(a, j);
            a.findViewById(CASES[i]).performClick();
            a = open();
            // Parsed as was[j] ^ (i == j), since == binds tighter than ^. Only switch i is
            // expected to flip; e.g. i = 2 with was[2] false expects on(a, 2) true.
            for (int j = 0; j < CASES.length; j++) assertEquals(was[j] ^ i == j, on(a, j));
        }
    }

    @Test
    public void noCaseStoresNothing() {
        SettingsActivity a = open();
        a.findViewById(R.id.sixth_pref_switch).performClick();
        a.findViewById(R.id.seventh_pref_switch).performClick();
        // Both the default preferences and PrefsHelper's named file must stay empty, which relies
        // on each test starting with empty preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getAll().isEmpty());
        assertTrue(a.getSharedPreferences(PrefsHelper.prefsName, 0).getAll().isEmpty());
    }

    @Test
    public void privacyRowOpensPage() {
        SettingsActivity a = open();
        a.findViewById(R.id.clear_cache_row).performClick();
        Intent p = shadowOf(a).getNextStartedActivity();
        // Action and data are joined with a space, so one assertion checks both.
        assertEquals(Intent.ACTION_VIEW + " https://privacy.example/privacy-policy", p.getAction() + " " + p.getData());
    }

    @Test
    public void navigationCloses() {
        SettingsActivity a = open();
        ViewGroup t = a.findViewById(R.id.app_bar_qu);
        for (int i = 0; i < t.getChildCount(); i++) {
            // Clicks each ImageButton child of app_bar_qu, which is expected to include the
            // navigation button.
            if (t.getChildAt(i) instanceof ImageButton) t.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }
}
