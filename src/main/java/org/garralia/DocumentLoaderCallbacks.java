/*
 * Bridges a LoaderManager to FileListFragment. onCreateLoader builds a DirectoryLoader over the
 * current storage volume and the host's shared view state, and every finished load goes through
 * handleResult. That method hands the result to the fragment's grouping pass on a worker thread.
 * It then copies any view mode or sort order the result carries into the same state object and
 * tells the host activity that data has arrived.
 */
package org.garralia;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.fie.mag.activity.BaseActivity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ui.host.FileHost;

import base.app.core.App;

class DocumentLoaderCallbacks implements LoaderManager.LoaderCallbacks<DirectoryResult> {

    final FileListFragment fragment;
    final BaseActivity.State state;

    DocumentLoaderCallbacks(FileListFragment fragment, BaseActivity.State state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public Loader<DirectoryResult> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; each loader reads the storage volume fresh from the
        // activity.
        StorageVolume dataSource = App.getStorage(fragment.getActivity());
        return new DirectoryLoader(fragment.getActivity(), dataSource, state);
    }

    @Override
    public void onLoadFinished(Loader<DirectoryResult> loader, DirectoryResult result) {
        handleResult(loader, result);
    }

    @Override
    public void onLoaderReset(Loader<DirectoryResult> loader) {
        //do nothing
    }

    /**
     * Does nothing once the fragment is detached, so late results are dropped.
     */
    public void handleResult(Loader<DirectoryResult> loader, DirectoryResult result) {
        if (fragment.isAdded()) {
            // Each result gets a fresh single-thread executor, so onLoadResults runs off the UI
            // thread; it is shut down once that task ends.
            final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            executor.execute(new LoadResultRunnable(this, result));
            executor.shutdown();

            // A value of 0 leaves the state's current view mode or sort order untouched.
            if (result.mode != 0) {
                state.viewMode = result.mode;
            }
            if (result.sortOrder != 0) {
                state.sortOrder = result.sortOrder;
            }
            ((FileHost) fragment.getActivity()).onDataLoaded();
        }
    }
}
