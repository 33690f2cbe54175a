/*
 * Checks that `LayoutPreDrawListener.onPreDraw` makes a `CoordinatorLayout` pass a moved view on
 * to the views that depend on it. The child's behavior depends only on the anchor and copies the
 * anchor's vertical translation.
 */
package org.garralia;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutPreDrawListenerTest {
    @Test
    public void preDrawMovesDependent() {
        CoordinatorLayout layout = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        View anchor = new View(layout.getContext());
        View child = new View(layout.getContext());
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(10, 10);
        lp.setBehavior(new CoordinatorLayout.Behavior<View>() {
            public boolean layoutDependsOn(CoordinatorLayout parent, View c, View d) {
                return d == anchor;
            }

            public boolean onDependentViewChanged(CoordinatorLayout parent, View c, View d) {
                c.setTranslationY(d.getTranslationY());
                return true;
            }
        });
        layout.addView(anchor, 10, 10);
        layout.addView(child, lp);
        // Measure specs of 0 are UNSPECIFIED; the layout must know its children before the
        // pre-draw pass.
        layout.measure(0, 0);
        anchor.setTranslationY(40);
        // Only the listener's pass carries the anchor's 40 px to the child.
        new LayoutPreDrawListener(layout).onPreDraw();
        assertEquals(40f, child.getTranslationY(), 0f);
    }
}
