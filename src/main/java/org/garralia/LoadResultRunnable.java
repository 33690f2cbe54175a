/*
 * Runs on the single-thread executor from DocumentLoaderCallbacks.handleResult, handing one loader
 * result to the fragment's synchronized grouping pass.
 */
package org.garralia;

class LoadResultRunnable implements Runnable {

    final DocumentLoaderCallbacks parent;
    final DirectoryResult result;

    LoadResultRunnable(DocumentLoaderCallbacks parent, DirectoryResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        parent.fragment.onLoadResults(result);
    }
}
