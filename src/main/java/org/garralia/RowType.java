/*
 * Base for list row kinds: each keeps a fixed type number and builds or reuses its view, where
 * convertView may be null.
 */
package org.garralia;

import android.view.View;
import android.view.ViewGroup;

abstract class RowType {

    private final int type;

    public RowType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract View getView(View convertView, ViewGroup parent);
}
