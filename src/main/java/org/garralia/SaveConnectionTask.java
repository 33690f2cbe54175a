/*
 * Saves a connection through ConnectionStore off the main thread while the activity shows
 * progress. onPreExecute and onPostExecute run on the main thread around doInBackground; after a
 * successful save the network roots are announced as changed, the connection list reloads if it is
 * shown, and a newly added connection is opened.
 */
package org.garralia;

import android.os.AsyncTask;
import browse.files.view.BrowserFragment;

import data.network.ConnectionStore;

import org.garralia.ConnectionContract.Connection;

class SaveConnectionTask extends AsyncTask<Void, Void, Boolean> {
    final ConnectionEditDialog owner;

    private final BrowserFragment activity;
    private final Connection connection;

    public SaveConnectionTask(ConnectionEditDialog owner, BrowserFragment activity, Connection connection) {
        this.owner = owner;
        this.activity = activity;
        this.connection = connection;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The dialog's connectionId goes through as is: 0 for a new entry, otherwise the id being
        // edited.
        return ConnectionStore.save(activity, connection, owner.connectionId);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress(true);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        activity.showProgress(false);
        if (result) {
            StorageVolume.notifyRootsChanged(activity, Constants.NETWORK_AUTHORITY);
            ConnectionListFragment fragment = ConnectionListFragment
                    .find(activity.getFragmentManager());

            if (fragment != null) {
                fragment.reload();

                // Only new connections are opened; an edit just refreshes the list.
                if (owner.connectionId == 0) {
                    fragment.openConnection(connection);
                }
            }
        }
    }
}
