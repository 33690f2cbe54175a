/*
 * Connects the connection list to adding, editing and deleting saved connections. Add and edit
 * open ConnectionEditDialog. Delete removes the provider row by id, then signals that the network
 * roots changed, then has the callbacks reload.
 */
package org.garralia;

import android.app.Activity;

import base.app.core.App;
import provider.ConnectionProvider;

/**
 * Adds, edits and deletes saved connections for the connection list.
 */
public class ConnectionHelper {
    private final ConnectionCallbacks callbacks;

    public ConnectionHelper(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void addConnection(Activity activity) {
        ConnectionEditDialog.display(activity.getFragmentManager());
    }

    public void editConnection(int id, Activity activity) {
        ConnectionEditDialog.displayEdit(activity.getFragmentManager(), id);
    }

    public void deleteConnection(int id, Activity activity) {
        // The rows changed is not checked; the notify and reload run even when no row had that id.
        activity.getContentResolver().delete(ConnectionProvider.getContentUri(), "_id=?",
                new String[]{String.valueOf(id)});
        // Roots are notified before the reload so the network root of the deleted connection is
        // dropped too.
        StorageVolume.notifyRootsChanged(activity, Constants.NETWORK_AUTHORITY);
        callbacks.reload();
    }

    /** Reads the roots again, so that each saved connection has its network root. */
    public void refresh(Activity activity) {
        App.getStorage(activity).getRoots();
    }
}
