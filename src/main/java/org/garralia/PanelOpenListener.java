/*
 * Handles the animating flag like the close listener, but at the end of the transition it also
 * removes every child of panel.contentLayout before clearing the flag.
 */
package org.garralia;

import android.view.View;

class PanelOpenListener extends ViewTransitionListener {
	final SlidingPanel panel;

	PanelOpenListener (SlidingPanel panel) {
		this.panel = panel;
	}

	@Override public void onTransitionStart (View view) {
		super.onTransitionStart(view);

		panel.animating = true;
	}

	@Override public void onTransitionEnd (View view) {
		super.onTransitionEnd(view);

		panel.contentLayout.removeAllViews();
		panel.animating = false;
	}
}
