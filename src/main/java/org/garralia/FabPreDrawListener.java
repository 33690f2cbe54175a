/*
 * Puts off the button's slide until the first frame after layout, then detaches itself so the
 * slide runs only once.
 */
package org.garralia;

import android.view.ViewTreeObserver;

import ui.scrollfab.ScrollHideFab;

/** Slides the button once it has been laid out and knows its height. */
public class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final ScrollHideFab fab;
    private final boolean visible;
    private final boolean animate;

    public FabPreDrawListener(ScrollHideFab fab, boolean visible, boolean animate) {
        this.fab = fab;
        this.visible = visible;
        this.animate = animate;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = fab.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws, hence the check.
        // Removing it before animating keeps later frames from repeating the slide.
        if (vto.isAlive()) {
            vto.removeOnPreDrawListener(this);
        }
        ScrollHideFab.animateVisibilityOf(fab, visible, animate, true);
        // True lets this frame draw.
        return true;
    }
}
