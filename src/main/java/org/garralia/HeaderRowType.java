/*
 * Row type 1 for a list header. A new view is inflated in the wide or standard layout according to
 * the owner's view mode, and a supplied convertView is returned unchanged.
 */
package org.garralia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fie.mag.activity.BaseActivity;

class HeaderRowType extends RowType {

    final BrowserFragment owner;


    public HeaderRowType(BrowserFragment fragment) {
        super(1);
        owner = fragment;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final BaseActivity.State state = BrowserFragment.getState(owner);
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            if (state.viewMode == BaseActivity.State.MODE_WIDE) {
                convertView = inflater.inflate(R.layout.list_header_wide,
                        parent, false);
            } else if (state.viewMode == BaseActivity.State.MODE_STANDARD) {
                convertView = inflater.inflate(R.layout.list_header, parent, false);
            } else {
                // Any other view mode fails fast; this point is reached only when no view is
                // passed in.
                throw new IllegalStateException();
            }
        }
        return convertView;
    }
}
