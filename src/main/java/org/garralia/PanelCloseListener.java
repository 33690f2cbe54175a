/*
 * Sets the panel's animating flag from the start to the end of the transition it listens to,
 * calling the base listener first; PanelToggleListener ignores clicks while the flag is set.
 */
package org.garralia;

import android.view.View;

class PanelCloseListener extends ViewTransitionListener {
	final SlidingPanel panel;

	PanelCloseListener (SlidingPanel panel) {
		this.panel = panel;
	}

	@Override public void onTransitionStart (View view) {
		super.onTransitionStart(view);

		panel.animating = true;
	}

	@Override public void onTransitionEnd (View view) {
		super.onTransitionEnd(view);

		panel.animating = false;
	}
}
