/*
 * Drives the SlidingPanel inside a BrowserFragment activity through its toggle view and
 * Robolectric's main looper. A click starts an opening or closing animation, and idling the looper
 * for a second lets it finish. The content layout holds four child views from the start of opening
 * until a close has finished. The tests also check that a menu callback receives the tapped item
 * and the panel then closes, and check PanelCallbackAdapter's default answers.
 */
package org.garralia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import browse.files.view.BrowserFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingPanelTest {
    @Test
    public void toggleOpensAndClosesIgnoringTapsWhileSliding() throws Exception {
        BrowserFragment a = Robolectric.buildActivity(BrowserFragment.class).setup().get();
        SlidingPanel panel = a.findViewById(R.id.panel);
        View toggle = a.findViewById(R.id.panel_toggle);
        toggle.performClick();
        assertTrue(panel.isOpen() && panel.animating);
        assertEquals(4, panel.contentLayout.getChildCount());
        // A second click while the opening animation still runs is ignored, so the panel stays
        // open instead of reversing.
        toggle.performClick();
        assertTrue(panel.isOpen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(panel.animating);
        toggle.performClick();
        assertFalse(panel.isOpen());
        // Closing keeps the four children until the animation ends; only then is the content
        // layout emptied.
        assertEquals(4, panel.contentLayout.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(panel.animating);
        assertEquals(0, panel.contentLayout.getChildCount());

        MenuItem[] selected = new MenuItem[1];
        panel.setCallback(new PanelCallbackAdapter() {
            @Override
            public boolean onItemSelected(MenuItem item) {
                selected[0] = item;
                return true;
            }
        });
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child index 3 is the last of the four rows, and it is expected to carry the settings
        // item.
        panel.contentLayout.getChildAt(3).performClick();
        assertEquals(R.id.nav_settings, selected[0].getItemId());
        assertFalse(panel.isOpen());
    }

    @Test
    public void callbackAdapterDefaults() {
        PanelCallbackAdapter adapter = new PanelCallbackAdapter();
        // The adapter's defaults leave item selection unhandled and allow the menu to open; null
        // arguments are passed and no exception is expected.
        assertFalse(adapter.onItemSelected(null));
        assertTrue(adapter.onMenuOpened(null));
    }
}
