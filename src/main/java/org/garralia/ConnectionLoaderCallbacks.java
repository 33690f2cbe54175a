/*
 * Loads saved connections from ConnectionProvider for the owning ConnectionListFragment:
 * onCreateLoader builds the query, onLoadFinished casts the raw result and passes it to
 * deliverCursor, and onLoaderReset clears the adapter.
 */
package org.garralia;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import provider.ConnectionProvider;

import org.garralia.ConnectionContract.Connection;

class ConnectionLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final ConnectionListFragment owner;
    final Context context;

    ConnectionLoaderCallbacks(ConnectionListFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void deliverCursor(Loader<Cursor> loader, Cursor data) {
        // A load can finish after the fragment is detached; its views are then left untouched.
        if (owner.isAdded()) {
            owner.adapter.setCursor(data);
            owner.emptyView.setVisibility(owner.adapter.isEmpty() ? View.VISIBLE : View.GONE);
            // The list animates in only when the fragment is resumed; otherwise it appears without
            // animation.
            if (owner.isResumed()) {
                owner.setListShown(true);
            } else {
                owner.setListShownNoAnimation(true);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = ConnectionProvider.getContentUri();
        String orderBy = null;
        String where = null;
        String[] whereArgs = null;

        // Without server support, rows of TYPE_SERVER are filtered out; otherwise every row is
        // returned, in the provider's default order.
        if (!NetworkUtils.isServerSupported(owner.getActivity())) {
            where = "type!=? ";
            whereArgs = new String[]{Connection.TYPE_SERVER};
        }

        return new CursorLoader(context, uri, null, where, whereArgs, orderBy);
    }

    @Override
    public void onLoadFinished(Loader loader, Object d) {
        Cursor data = (Cursor) d;
        deliverCursor(loader, data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor so the adapter stops holding data the loader is making unavailable.
        owner.adapter.setCursor(null);
    }
}
