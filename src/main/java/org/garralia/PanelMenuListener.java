package org.garralia;

import android.view.MenuItem;

class PanelMenuListener implements MenuPresenterCallback {
	final SlidingPanel panel;

	PanelMenuListener (SlidingPanel panel) {
		this.panel = panel;
	}

	@Override public void onMenuChanged (MenuBuilder menu) {}
	@Override public boolean onMenuItemSelected (MenuBuilder menu, MenuItem item) {
		// With no callback the selection is reported as unhandled; otherwise the callback's answer
		// is returned.
		return panel.callback != null && panel.callback.onItemSelected(item);
	}
}
