/*
 * Caches the combined roots of the local and network document providers and answers lookups for
 * the primary storage, a connection's root and the root being browsed. One static flag, shared by
 * every instance, marks the cache stale: notifyRootsChanged sets it, and getRoots clears it and
 * queries each authority again. Primary-storage lookups skip the cache and query the local
 * provider on every call.
 */
package org.garralia;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

import app.document.root.PathRef;

import org.garralia.ConnectionContract.Connection;

/**
 * The roots of the app's document providers, read again whenever a provider says they changed.
 */
public class StorageVolume {
    private static final String[] AUTHORITIES = {Constants.LOCAL_AUTHORITY, Constants.NETWORK_AUTHORITY};
    /**
     * Static and volatile, so a change reported through any instance makes every instance reload
     * on its next getRoots. It starts true, so the first call loads.
     */
    private static volatile boolean stale = true;

    private final Context context;
    private List<PathRef> roots;
    private PathRef current;

    public StorageVolume(Context context) {
        this.context = context;
    }

    /** Tells every listener, and the next reader of the roots, that a provider's roots changed. */
    public static void notifyRootsChanged(Context context, String authority) {
        stale = true;
        context.getContentResolver().notifyChange(DocumentsContract.buildRootsUri(authority), null);
    }

    public synchronized List<PathRef> getRoots() {
        if (stale || roots == null) {
            // Cleared before querying, so a notify that arrives during the query marks the list
            // stale again instead of being lost.
            stale = false;
            List<PathRef> loaded = new ArrayList<>();
            for (String authority : AUTHORITIES) {
                loaded.addAll(queryRoots(authority));
            }
            roots = loaded;
        }
        return roots;
    }

    private List<PathRef> queryRoots(String authority) {
        List<PathRef> result = new ArrayList<>();
        Uri uri = DocumentsContract.buildRootsUri(authority);
        Cursor cursor = null;
        try {
            // The Bundle picks the query overload that takes query arguments. A RuntimeException
            // from the provider is logged, and the roots read so far are returned; a null cursor
            // gives an empty list.
            cursor = context.getContentResolver().query(uri, null, new Bundle(), null);
            while (cursor != null && cursor.moveToNext()) {
                result.add(PathRef.fromCursor(authority, cursor));
            }
        } catch (RuntimeException e) {
            LogUtils.log(e);
        } finally {
            CursorUtils.close(cursor);
        }
        return result;
    }

    /** The device's primary storage, read afresh so that its free space is current. */
    public PathRef getPrimaryPath() {
        for (PathRef root : queryRoots(Constants.LOCAL_AUTHORITY)) {
            // Only the root whose id equals ROOT_PRIMARY matches; the result is null when the
            // local provider lists none or its query fails.
            if (Constants.ROOT_PRIMARY.equals(root.id)) {
                return root;
            }
        }
        return null;
    }

    /** The network root of a saved client connection, or null when it has none. */
    public PathRef getRoot(Connection connection) {
        for (PathRef root : getRoots()) {
            // Network roots match on the connection id written as decimal text, e.g. id 7 matches
            // root id "7".
            if (Constants.NETWORK_AUTHORITY.equals(root.authority) && String.valueOf(connection.id).equals(root.id)) {
                return root;
            }
        }
        return null;
    }

    /** The root the user browses now: the primary storage until another is opened. */
    public synchronized PathRef getCurrent() {
        // Falls back to the primary storage lazily; if none is found, current stays null and the
        // next call tries again.
        if (current == null) {
            current = getPrimaryPath();
        }
        return current;
    }

    public synchronized void setCurrent(PathRef root) {
        current = root;
    }

    /** Where the storage usage screen's empty row leads: the primary storage's top folder. */
    public PathRef getEmptyTarget() {
        return getPrimaryPath();
    }

    /** Where the storage usage screen's action row leads: the primary storage's Download folder. */
    public PathRef getActionTarget() {
        PathRef root = getPrimaryPath();
        if (root != null) {
            // The PathRef comes from a direct query, not from the cached list, so setting its path
            // leaves getRoots' entries unchanged.
            root.path = Constants.PATH_PREFIX + Environment.DIRECTORY_DOWNLOADS;
        }
        return root;
    }

    /** The root the storage usage actions fall back to: the primary storage. */
    public PathRef getActionRoot() {
        return getPrimaryPath();
    }
}
