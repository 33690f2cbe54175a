/*
 * Passes a non-null DialogResult delivered through onSuccess to the storage usage adapter's
 * setStats; a null result is ignored.
 */
package org.garralia;

class ScanResultCallback extends DialogCallback {
    final StorageUsageFragment fragment;

    ScanResultCallback(StorageUsageFragment fragment) {
        this.fragment = fragment;
    }

    public void onResult(DialogResult result) {
        if (result != null) {
            fragment.adapter.setStats(result);
        }
    }

    @Override
    public void onSuccess(Object value) {
        onResult((DialogResult) value);
    }
}
