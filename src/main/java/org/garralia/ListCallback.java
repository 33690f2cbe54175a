/*
 * Receives the folders dialog's result and passes it to the fragment's adapter; obj must be a
 * DialogResult, and null is ignored.
 */
package org.garralia;

class ListCallback extends DialogCallback {

    final FileListFragment fragment;

    ListCallback(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        updateAdapter((DialogResult) obj);
    }


    public void updateAdapter(DialogResult obj) {
        if (obj != null) {
            fragment.adapter.setResult(obj);
        }
    }

}
