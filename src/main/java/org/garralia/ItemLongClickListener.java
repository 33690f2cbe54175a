package org.garralia;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConnectionListFragment owner;

    ItemLongClickListener(ConnectionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> list, View view, int position, long id) {
        owner.showPopupMenu(view, position);
        // Returning false leaves the long click unconsumed, so other handling can still run.
        return false;
    }
}
