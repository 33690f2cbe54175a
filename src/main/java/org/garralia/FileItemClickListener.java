/*
 * Handles taps on root entries. The item-info dialog is shown first on every tap. Then the root at
 * the tapped position is either the home root, which flushes analytics and logs an event, or is
 * opened through the fragment's FileOpener with its selected path.
 */
package org.garralia;

import android.view.View;

import org.garralia.FileAdapter.ItemClickListener;

class FileItemClickListener implements ItemClickListener {

    final FileListFragment fragment;

    FileItemClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ListItem item, View v, int position) {
        DialogFactory.getInstance().showDialogWithGroup(Constants.DIALOG_ITEM_INFO, null,
                R.layout.dialog_list, null, false);

        // position indexes the volume's roots list, not fragment.groups; with no roots nothing
        // beyond the dialog happens.
        if (fragment.dataSource.getRoots() != null) {
            if (Constants.ID_HOME.equals(fragment.dataSource.getRoots().get(position).id)) {
                Analytics.getInstance().flush();
                EventLogger.log("", Constants.EVENT_HOME_CLICKED);
            } else {
                fragment.operations.openItem(fragment.dataSource.getRoots().get(position),
                        fragment.selected, fragment.getActivity());
            }
        }
    }
}
