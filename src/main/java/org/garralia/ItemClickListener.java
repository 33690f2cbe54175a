/*
 * Opens the tapped connection: the adapter's cursor at the row position is turned into a
 * Connection and passed to ConnectionListFragment.openConnection.
 */
package org.garralia;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import org.garralia.ConnectionContract.Connection;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ConnectionListFragment owner;

    ItemClickListener(ConnectionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor item = owner.adapter.getCursorAt(position);
        // With no cursor for the position, nothing is opened.
        if (item != null) {
            Connection connection = Connection.fromCursor(item);
            owner.openConnection(connection);
        }
    }
}
