/*
 * Handles the connection dialog's save button: it builds a connection from the dialog's fields,
 * checks it, and starts a SaveConnectionTask for it on a shared background executor.
 */
package org.garralia;

import android.content.DialogInterface;

import browse.files.view.BrowserFragment;

import org.garralia.ConnectionContract.Connection;

class SaveConnectionClickListener implements DialogInterface.OnClickListener {
    final ConnectionEditDialog owner;

    SaveConnectionClickListener(ConnectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast expects the dialog's host activity to be a BrowserFragment; any other host
        // throws ClassCastException.
        BrowserFragment activity = (BrowserFragment) owner.getActivity();
        Connection connection = owner.buildConnection();

        // Invalid input saves nothing and shows no message.
        if (owner.isValid(connection)) {
            SaveConnectionTask task = new SaveConnectionTask(owner, activity, connection);
            // The save runs off the UI thread on the executor returned for this key.
            task.executeOnExecutor(PackageUtils.getExecutor("com.super.file.manager.explorer.explorer"), new Void[]{});
        }
    }
}
