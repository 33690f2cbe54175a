package org.garralia;

import android.view.MenuItem;

/**
 * Menu item selections reach onItemSelected through PanelMenuListener.
 */
public interface PanelCallback {
	/** Invoked when an item of the panel menu is selected.
	 * @return whether the selection was handled. */
	public boolean onItemSelected (MenuItem item);

	public void onChanged ();

	public boolean onMenuOpened (final MenuEntry menu);
}
