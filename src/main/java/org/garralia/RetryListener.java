package org.garralia;

import android.view.View;

import app.ui.main.MainActivity;

/**
 * Snackbar action that reopens the folder MainActivity reports as current; the owner's activity
 * must be a MainActivity.
 */
class RetryListener implements View.OnClickListener {

    final FileOperationTask task;

    RetryListener(FileOperationTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) task.owner.getActivity()).navigate(
                ((MainActivity) task.owner.getActivity()).getCurrentFolder(), true);
    }
}
