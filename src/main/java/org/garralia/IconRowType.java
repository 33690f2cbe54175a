/*
 * Row type for a list entry showing one icon and one title, both fixed at construction; the type
 * number comes from the caller.
 */
package org.garralia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fie.mag.activity.BaseActivity;

class IconRowType extends RowType {

    private final int iconRes;
    private final String title;
    final BrowserFragment owner;


    public IconRowType(BrowserFragment fragment, int type, int iconRes,
                       String title) {
        super(type);
        owner = fragment;
        this.iconRes = iconRes;
        this.title = title;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final BaseActivity.State state = BrowserFragment.getState(owner);
        // Layout follows the owner's view mode only for new views; recycled views keep whatever
        // layout they were inflated with, and any mode other than wide or standard throws.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            if (state.viewMode == BaseActivity.State.MODE_WIDE) {
                convertView = inflater.inflate(R.layout.list_item_icon_wide,
                        parent, false);
            } else if (state.viewMode == BaseActivity.State.MODE_STANDARD) {
                convertView = inflater.inflate(R.layout.list_item_icon,
                        parent, false);
            } else {
                throw new IllegalStateException();
            }
        }

        final ImageView iconView = convertView.findViewById(android.R.id.icon);
        final TextView titleView = convertView.findViewById(android.R.id.title);

        // Icon and title are bound on every call, so a recycled view always shows this row's
        // values; both layouts must contain android.R.id.icon and android.R.id.title.
        iconView.setImageResource(iconRes);
        titleView.setText(title);
        return convertView;
    }
}
