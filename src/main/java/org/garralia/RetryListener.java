/*
 * Undo action for the snackbar shown after a failed trash: it makes the task owner's host navigate
 * to its current folder, passing true.
 */
package org.garralia;

import android.view.View;

import browse.files.view.BrowserFragment;

class RetryListener implements View.OnClickListener {

    final FileOperationTask task;

    RetryListener(FileOperationTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        ((BrowserFragment) task.owner.getActivity()).navigate(
                ((BrowserFragment) task.owner.getActivity()).getCurrentFolder(), true);
    }
}
