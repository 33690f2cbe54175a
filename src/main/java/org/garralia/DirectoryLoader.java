/*
 * Loads one document listing off the main thread through the content resolver and keeps it live.
 * loadInBackground picks a URI from the shared state: a search under the root, the children of the
 * folder on top of the stack, or the children of the root itself. It then queries that URI and
 * registers the observer on the cursor, so a change notification calls onContentChanged and the
 * started loader loads again. deliverResult and onReset own the cursor: each result's cursor is
 * closed once a newer result replaces it or the loader is reset.
 */
package org.garralia;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.fie.mag.activity.BaseActivity;

import app.document.model.FileEntry;
import app.document.root.PathRef;

/**
 * Lists the children of the folder on top of the state's stack, or of the current root's top
 * folder while the stack is empty; with a search query, the root's documents that match it.
 */
public class DirectoryLoader extends AsyncTaskLoader<DirectoryResult> {
    /**
     * Supplies the root only while the stack holds none of its own.
     */
    private final StorageVolume volume;
    /**
     * Read afresh on every load, so changes to its stack or query apply from the next load on.
     */
    private final BaseActivity.State state;
    /**
     * Bound to the main looper so onChange, and with it onContentChanged, runs on the main thread.
     * The same instance is registered on every new cursor.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    };
    /**
     * The last delivered result; its cursor stays open until it is replaced or the loader is
     * reset.
     */
    private DirectoryResult result;

    public DirectoryLoader(Context context, StorageVolume volume, BaseActivity.State state) {
        super(context);
        this.volume = volume;
        this.state = state;
    }

    @Override
    public DirectoryResult loadInBackground() {
        DirectoryResult loaded = new DirectoryResult();
        // The stack's own root wins over the volume's current one.
        PathRef root = state.stack.current != null ? state.stack.current : volume.getCurrent();
        Uri uri;
        // A query only searches when there is a root, because the search URI is built from the
        // root's authority and id. With a query but no root, the stack branches below run instead.
        if (state.searchQuery != null && root != null) {
            uri = DocumentsContract.buildSearchDocumentsUri(root.authority, root.id, state.searchQuery);
        } else if (!state.stack.isEmpty()) {
            FileEntry folder = state.stack.peek();
            uri = DocumentsContract.buildChildDocumentsUri(folder.authority, folder.documentId);
        } else if (root != null) {
            // Uses root.path as the document id of the root's top folder.
            uri = DocumentsContract.buildChildDocumentsUri(root.authority, root.path);
        } else {
            // With no folder and no root, the result has both cursor and exception null.
            return loaded;
        }
        try {
            Bundle args = new Bundle();
            // Null when not searching.
            args.putString(DocumentsContract.QUERY_ARG_DISPLAY_NAME, state.searchQuery);
            // A null cursor with no exception means the query itself returned nothing.
            loaded.cursor = getContext().getContentResolver().query(uri, null, args, null);
            if (loaded.cursor != null) {
                loaded.cursor.registerContentObserver(observer);
            }
        } catch (RuntimeException e) {
            loaded.exception = e;
        }
        return loaded;
    }

    @Override
    public void deliverResult(DirectoryResult data) {
        // After a reset nobody reads data, so its cursor is closed here.
        if (isReset()) {
            if (data != null) {
                CursorUtils.close(data.cursor);
            }
            return;
        }
        // The receiver is switched to the new result before the old cursor closes. The identity
        // check matters because onStartLoading redelivers the same result, whose cursor must stay
        // open.
        DirectoryResult old = result;
        result = data;
        // A stopped loader keeps the result but does not deliver it.
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data) {
            CursorUtils.close(old.cursor);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        // takeContentChanged also clears the flag, so a change seen while stopped causes exactly
        // one reload on the next start.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Stops any load, closes the cursor and drops the result, so the next start loads from
        // scratch.
        super.onReset();
        onStopLoading();
        if (result != null) {
            CursorUtils.close(result.cursor);
        }
        result = null;
    }
}
