/*
 * Opens the folder behind a tapped group header. The group's subtitle, its parent path, is turned
 * into a document URI under the current root's authority and resolved to a FileEntry. The host's
 * navigation state is then reset to point there before the entry is opened.
 */
package org.garralia;

import android.net.Uri;
import android.view.View;

import java.io.FileNotFoundException;

import app.document.model.FileEntry;

import browse.files.view.BrowserFragment;

import org.garralia.FileAdapter.ItemClickListener;

class FolderClickListener implements ItemClickListener {

    final FileListFragment fragment;

    FolderClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ListItem item, View v, int position) {
        Uri folderUri = UriUtils.buildUri(fragment.dataSource.getCurrent().authority,
                Constants.PATH_PREFIX + fragment.groups.get(position).getSubtitle());

        try {
            FileEntry entry = FileEntry.fromUri(fragment.getActivity().
                    getContentResolver(), folderUri);

            // point the navigation state at the selected folder
            ((BrowserFragment) fragment.getActivity()).
                    getState().stack.
                    current = fragment.dataSource.getCurrent();
            String removeId = fragment.groups.get(position).getSubtitle();
            // Keeps what follows the first slash, so DCIM/Camera gives Camera; without a slash
            // indexOf is -1 and the whole subtitle is kept. The id is assigned through
            // stack.current, so the object getCurrent returned is changed in place.
            String newId = removeId.substring(removeId.indexOf("/") + 1);
            ((BrowserFragment) fragment.getActivity()).
                    getState().stack.
                    current.id = newId;
            ((BrowserFragment) fragment.getActivity()).getState().stack.clear();
            ((BrowserFragment) fragment.getActivity()).getState().needsRefresh = true;

            ((BrowserFragment) fragment.getActivity()).open(entry);

        } catch (FileNotFoundException e) {
            // If the URI cannot be resolved only the stack trace is printed, and the navigation
            // state is left as it was.
            e.printStackTrace();
        }
    }
}
