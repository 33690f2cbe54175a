/*
 * Forwards a popup menu choice to ConnectionListFragment.onPopupItemSelected with the row position
 * captured when the menu was built, and returns its handled flag.
 */
package org.garralia;

import android.view.MenuItem;
import android.widget.PopupMenu;

class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final ConnectionListFragment owner;
    final int position;

    PopupMenuClickListener(ConnectionListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return owner.onPopupItemSelected(menuItem, position);
    }
}
