/*
 * Opens a tapped child entry of a date and folder group in another app through an ACTION_VIEW
 * intent, granting that app read and write access to the entry's URI. groupPosition and
 * childPosition must index fragment.groups and that group's items.
 */
package org.garralia;

import android.content.Intent;
import android.view.View;

import browse.files.view.BrowserFragment;

class FileChildClickListener implements ChildClickListener {

    final FileListFragment fragment;

    FileChildClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(ListItem item, View v, int groupPosition, int childPosition) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The child's uri and mime come from onLoadResults.
        intent.setDataAndType(fragment.groups.get(groupPosition).
                        getItems().get(childPosition).
                        getUri(),
                fragment.groups.get(groupPosition).
                        getItems().get(childPosition).
                        getMime());

        // Without a resolving activity the host shows a no-app message; an exception from
        // startActivity is only logged.
        if (NetworkUtils.canResolve(fragment.getActivity(), intent)) {
            try {
                fragment.startActivity(intent);
            } catch (Exception e) {
                LogUtils.log(e);
            }
        } else {
            ((BrowserFragment) fragment.getActivity()).showMessage(R.string.no_app_to_open);
        }
    }
}
