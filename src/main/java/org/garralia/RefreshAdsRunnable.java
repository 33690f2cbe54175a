/*
 * A Runnable that, when run, tells the activity's related-videos adapter to rebind every row,
 * reading the adapter through a static accessor.
 */
package org.garralia;

import video.player.VideoPageActivity;

/**
 * Redraws the related list after an ad row was added.
 */
public class RefreshAdsRunnable implements Runnable {
    final VideoPageActivity activity;

    public RefreshAdsRunnable(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a video the page has no list.
        if (VideoPageActivity.getAdapter(activity) != null) {
            VideoPageActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
