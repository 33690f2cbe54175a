/*
 * Totals the size of one media category on a worker thread and posts the sum to the fragment's
 * handler, with the category as msg.what and the size, boxed as a Long, as msg.obj.
 */
package org.garralia;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class SizeScanTask implements Runnable {
    final StorageUsageFragment fragment;
    final int category;

    SizeScanTask(StorageUsageFragment fragment, int category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public void run() {
        List<MediaItem> result = new ArrayList<>();
        // Categories 1 to 5 are images, audio, videos, documents and APKs; any other number keeps
        // the empty list and reports 0.
        if (category == 1) {
            result = MediaQueryHelper.listImages(fragment.getActivity());
        } else if (category == 2) {
            result = MediaQueryHelper.listAudio(fragment.getActivity());
        } else if (category == 3) {
            result = MediaQueryHelper.listVideos(fragment.getActivity());
        } else if (category == 4) {
            result = MediaQueryHelper.listDocuments(fragment.getActivity());
        } else if (category == 5) {
            result = MediaQueryHelper.listApks(fragment.getActivity());
        }

        long size = 0;

        for (MediaItem m : result) {
            size += m.getSize();
        }

        Message msg = Message.obtain();
        msg.what = category;
        msg.obj = size;
        fragment.handler.sendMessage(msg);
    }
}
