/*
 * Tests the ToggleFragment activity's two switches: the toggle icon flips an on state, and the
 * expand icon opens a panel. Both states show in the icon drawables, the panel background and
 * whether the panel takes clicks. shows() checks all four through the resource each drawable was
 * created from. saveKeeps confirms that the save button stores both states, so a freshly opened
 * activity comes up the same and the shared preference flag is set.
 */
package widget.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;

import org.garralia.Constants;
import org.garralia.PrefsHelper;
import org.garralia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToggleFragmentTest {
    static ToggleFragment open() {
        return Robolectric.buildActivity(ToggleFragment.class).setup().get();
    }

    /**
     * Robolectric records the resource ID each drawable was loaded from, so drawables are compared
     * by resource rather than by instance.
     */
    static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    static void shows(ToggleFragment a, boolean on, boolean open) {
        View p = a.findViewById(R.id.expand_panel);
        int yes = R.drawable.ic_toggle_on, no = R.drawable.ic_toggle_off;
        assertEquals(on ? yes : no, res(a.toggleIcon.getDrawable()));
        assertEquals(open ? yes : no, res(a.expandIcon.getDrawable()));
        assertEquals(open ? R.drawable.panel_expanded : R.drawable.panel_collapsed, res(p.getBackground()));
        // The panel takes clicks only while it is open.
        assertEquals(open, p.isClickable());
    }

    @Test
    public void toggleAndExpand() {
        ToggleFragment a = open();
        shows(a, false, false);
        a.toggleIcon.performClick();
        shows(a, true, false);
        a.expandIcon.performClick();
        shows(a, true, true);
        // Clicking each icon a second time turns it back, returning to the all-off starting state.
        a.toggleIcon.performClick();
        a.expandIcon.performClick();
        shows(a, false, false);
    }

    @Test
    public void saveKeeps() {
        ToggleFragment a = open();
        a.toggleIcon.performClick();
        a.expandIcon.performClick();
        a.findViewById(R.id.save).performClick();
        shows(open(), true, true);
        assertTrue(PrefsHelper.getBoolean(a, Constants.PREF_SHOWN, false));
    }
}
