/*
 * A callback for a tap on a folder within a FileAdapter group.
 */
package org.garralia;

import android.view.View;

/**
 * Told when a folder inside a group of FileAdapter is tapped.
 */
public interface ChildClickListener {
    void onChildClick(ListItem item, View v, int groupPosition, int childPosition);
}
