/*
 * A callback for an action on one list item and its view.
 */
package org.garralia;

import android.view.View;

interface ClickListenerBase {
    void onItemAction(ListItem item, View view);
}
