/*
 * Forwards openings to the activity, which must be a BrowserFragment because both methods cast to
 * it. openDefault passes the storage's primary path as the root with no selection.
 */
package org.garralia;

import android.app.Activity;

import app.document.root.PathRef;
import base.app.core.App;
import browse.files.view.BrowserFragment;

/**
 * Opens roots in the main activity for the folders-by-age screen.
 */
public class FileOpener {
    public FileOpener(DocumentHost host) {
    }

    /** Opens the root at its top folder; without the root, selected. */
    public void openItem(PathRef root, PathRef selected, Activity activity) {
        ((BrowserFragment) activity).openRoot(root, selected);
    }

    /** Opens the default root: the primary storage. */
    public void openDefault(Activity activity) {
        ((BrowserFragment) activity).openRoot(App.getStorage(activity).getPrimaryPath(), null);
    }
}
