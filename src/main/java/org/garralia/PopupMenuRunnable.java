/*
 * Holds a row's button view and position so the popup menu can be shown later, from a View.post
 * callback, through ConnectionListFragment.showPopupMenu.
 */
package org.garralia;

import android.view.View;

class PopupMenuRunnable implements Runnable {
    final ConnectionListFragment owner;
    final View view;
    final int position;

    PopupMenuRunnable(ConnectionListFragment owner, View view, int position) {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        owner.showPopupMenu(view, position);
    }
}
