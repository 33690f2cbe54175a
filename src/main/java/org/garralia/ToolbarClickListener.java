/*
 * Dispatches taps on the adapter's toolbar views to the fragment's FileOpener. The directory
 * button opens the current root, if there is one, with the fragment's selected path, and the sort
 * action opens the default target; other view ids are ignored.
 */
package org.garralia;

import android.view.View;

import app.document.root.PathRef;

class ToolbarClickListener implements ClickListenerBase {

    final FileListFragment fragment;

    ToolbarClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(ListItem item, View view) {
        switch (view.getId()) {
            case R.id.directory_button:
                PathRef ref = fragment.dataSource.getCurrent();
                if (ref != null) {
                    fragment.operations.openItem(ref, fragment.selected,
                            fragment.getActivity());
                }
                break;
            case R.id.action_sort:
                fragment.operations.openDefault(fragment.getActivity());
                break;
        }
    }
}
