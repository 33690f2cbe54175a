/*
 * A bare view holder; FileAdapter finds views through itemView when binding.
 */
package org.garralia;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListItem extends RecyclerView.ViewHolder {
    public ListItem(View view) {
        super(view);
    }
}
