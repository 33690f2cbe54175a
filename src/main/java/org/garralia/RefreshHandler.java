/*
 * Applies the fragment's groups to its adapter when onLoadResults signals message 0, on this
 * handler's looper thread; other messages are ignored.
 */
package org.garralia;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final FileListFragment fragment;

    RefreshHandler(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            fragment.adapter.setGroups(fragment.groups);
        }
    }
}
