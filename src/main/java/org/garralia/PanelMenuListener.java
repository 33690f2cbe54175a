/*
 * Forwards item selections from the panel's menu to panel.callback and returns its result, or
 * returns false (unhandled) when no callback is set; mode changes are ignored.
 */
package org.garralia;

import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

class PanelMenuListener implements MenuBuilder.Callback {
	final SlidingPanel panel;

	PanelMenuListener (SlidingPanel panel) {
		this.panel = panel;
	}

	@Override public void onMenuModeChange (MenuBuilder menu) {}
	@Override public boolean onMenuItemSelected (MenuBuilder menu, MenuItem item) {
		return panel.callback != null && panel.callback.onItemSelected(item);
	}
}
