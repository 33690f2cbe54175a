/*
 * Lets the storage-usage rows open a folder in the main activity, passing a target root and a root
 * to fall back to.
 */
package org.garralia;

import android.app.Activity;

import app.document.root.PathRef;

import browse.files.view.BrowserFragment;

/**
 * Carries out the storage usage rows' actions in the main activity.
 */
class ActionHelper {
    /**
     * Kept with the helper but not read by handleAction.
     */
    final StorageUsageFragment fragment;

    ActionHelper(StorageUsageFragment fragment) {
        this.fragment = fragment;
    }

    /** Opens the target folder, or the root when there is no target. */
    void handleAction(PathRef target, PathRef root, Activity activity) {
        ((BrowserFragment) activity).openRoot(target, root);
    }
}
