/*
 * Adds nothing to ActionHolder: the constructor passes the adapter and view straight through.
 */
package org.garralia;

import android.view.View;

/**
 * Holds the empty row: the action row's views, told apart by its type when its button is clicked.
 */
class EmptyHolder extends ActionHolder {
    EmptyHolder(ItemAdapter adapter, View view) {
        super(adapter, view);
    }
}
