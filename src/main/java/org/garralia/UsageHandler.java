/*
 * Gathers the five category totals posted by SizeScanTask into the fragment's sizes. Each case
 * stores its size and increments completedCount; the message that brings the count to 5, whichever
 * category it carries, finishes the summary by deriving "other", building the percent labels and
 * passing sizes to the adapter. The handler runs on one looper, so the counter and sizes only
 * change on that thread.
 */
package org.garralia;

import android.os.Handler;
import android.os.Message;

class UsageHandler extends Handler {
    final StorageUsageFragment fragment;

    UsageHandler(StorageUsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is the category number set by SizeScanTask and msg.obj its total as a Long;
        // values outside 1 to 5 are ignored and not counted.
        switch (msg.what) {
            case 1:
                fragment.sizes.setImagesSize((Long) msg.obj);
                fragment.completedCount++;
                // The count tracks messages, not distinct categories, so results may come in any
                // order, and a repeated category also counts toward 5.
                if (fragment.completedCount == 5) {
                    if (fragment.volumeInfo != null) {
                        // "Other" is used space minus the five categories: total 100, free 40 and
                        // sizes 10, 5, 15, 3 and 2 give 100 - 40 - 35 = 25, and it goes negative
                        // if the categories add up to more than the used space.
                        long available = fragment.volumeInfo.totalBytes - fragment.volumeInfo.freeBytes - fragment.sizes.getImagesSize()
                                - fragment.sizes.getAudioSize() - fragment.sizes.getVideosSize() - fragment.sizes.getDocumentsSize() - fragment.sizes.getApksSize();
                        fragment.sizes.setOtherSize(available);
                        // updateLabels must run after setOtherSize, because its sixth label reads
                        // the other size; the labels are then copied into sizes.
                        fragment.updateLabels();
                        fragment.sizes.setPercentLabels(fragment.labels);
                    }
                    // Without volumeInfo, sizes reach the adapter with no "other" size and no
                    // labels.
                    fragment.adapter.setDetails(fragment.sizes);
                }

                break;

            // Cases 2 to 5 repeat case 1 for audio, videos, documents and APKs, so a change to the
            // summary step has to be made in all five.
            case 2:
                fragment.sizes.setAudioSize((Long) msg.obj);
                fragment.completedCount++;
                if (fragment.completedCount == 5) {
                    if (fragment.volumeInfo != null) {
                        long available = fragment.volumeInfo.totalBytes - fragment.volumeInfo.freeBytes - fragment.sizes.getImagesSize()
                                - fragment.sizes.getAudioSize() - fragment.sizes.getVideosSize() - fragment.sizes.getDocumentsSize() - fragment.sizes.getApksSize();
                        fragment.sizes.setOtherSize(available);
                        fragment.updateLabels();
                        fragment.sizes.setPercentLabels(fragment.labels);
                    }
                    fragment.adapter.setDetails(fragment.sizes);
                }

                break;

            case 3:
                fragment.sizes.setVideosSize((Long) msg.obj);
                fragment.completedCount++;
                if (fragment.completedCount == 5) {
                    if (fragment.volumeInfo != null) {
                        long available = fragment.volumeInfo.totalBytes - fragment.volumeInfo.freeBytes - fragment.sizes.getImagesSize()
                                - fragment.sizes.getAudioSize() - fragment.sizes.getVideosSize() - fragment.sizes.getDocumentsSize() - fragment.sizes.getApksSize();
                        fragment.sizes.setOtherSize(available);
                        fragment.updateLabels();
                        fragment.sizes.setPercentLabels(fragment.labels);
                    }
                    fragment.adapter.setDetails(fragment.sizes);
                }

                break;

            case 4:
                fragment.sizes.setDocumentsSize((Long) msg.obj);
                fragment.completedCount++;
                if (fragment.completedCount == 5) {
                    if (fragment.volumeInfo != null) {
                        long available = fragment.volumeInfo.totalBytes - fragment.volumeInfo.freeBytes - fragment.sizes.getImagesSize()
                                - fragment.sizes.getAudioSize() - fragment.sizes.getVideosSize() - fragment.sizes.getDocumentsSize() - fragment.sizes.getApksSize();
                        fragment.sizes.setOtherSize(available);
                        fragment.updateLabels();
                        fragment.sizes.setPercentLabels(fragment.labels);
                    }
                    fragment.adapter.setDetails(fragment.sizes);
                }

                break;

            // Only the size setter differs here; if this result arrives fifth, it finishes the
            // summary like any other case.
            case 5:
                fragment.sizes.setApksSize((Long) msg.obj);
                fragment.completedCount++;
                if (fragment.completedCount == 5) {
                    if (fragment.volumeInfo != null) {
                        long available = fragment.volumeInfo.totalBytes - fragment.volumeInfo.freeBytes - fragment.sizes.getImagesSize()
                                - fragment.sizes.getAudioSize() - fragment.sizes.getVideosSize() - fragment.sizes.getDocumentsSize() - fragment.sizes.getApksSize();
                        fragment.sizes.setOtherSize(available);
                        fragment.updateLabels();
                        fragment.sizes.setPercentLabels(fragment.labels);
                    }
                    fragment.adapter.setDetails(fragment.sizes);
                }

                break;
        }
    }
}
