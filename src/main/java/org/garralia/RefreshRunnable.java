/*
 * Posted with a delay by FileListFragment.refresh; it reruns the fragment's full setUp.
 */
package org.garralia;

class RefreshRunnable implements Runnable {

    final FileListFragment fragment;

    RefreshRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setUp();
    }
}
