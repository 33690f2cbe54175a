/*
 * Flips the panel between open and closed on each click, but ignores clicks while a transition is
 * running.
 */
package org.garralia;

import android.view.View;

class PanelToggleListener implements View.OnClickListener {
	final SlidingPanel panel;

	PanelToggleListener (SlidingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick (View v) {
		if (!panel.animating) {
			if (panel.isOpen()) {
				panel.close();
			} else {
			  panel.open();
			}
		}
	}
}
