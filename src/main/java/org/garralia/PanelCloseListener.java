package org.garralia;

import android.view.View;

/**
 * Clears the animating flag like PanelOpenListener does, but leaves the panel content in place.
 */
class PanelCloseListener extends ViewTransitionListener {
	final SlidingPanel panel;

	PanelCloseListener (SlidingPanel panel) {
		this.panel = panel;
	}

	@Override public void onOpen (View view) {
		super.onOpen(view);

		panel.animating = true;
	}

	@Override public void onClose (View view) {
		super.onClose(view);

		panel.animating = false;
	}
}
