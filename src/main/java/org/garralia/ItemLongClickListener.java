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
        // Returning true consumes the long click, so the row's click does not also open it.
        return true;
    }
}
