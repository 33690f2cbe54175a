package org.garralia;

import android.view.MenuItem;

/** An adapter class when you don't want to implement all the methods of the {@link PanelCallback} interface.
 * @see PanelCallback */
public class PanelCallbackAdapter implements PanelCallback {

	/**
	 * Returning false makes PanelMenuListener report the item as unhandled.
	 */
	@Override public boolean onItemSelected (MenuItem item) {
		return false;
	}

	@Override public void onChanged () {
	}

	@Override
	public boolean onMenuOpened (MenuEntry menu) {
		// Defaults to true; override to change it.
		return true;
	}
}
