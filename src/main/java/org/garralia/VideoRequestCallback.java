/*
 * Takes a finished video list, appends it to the page's items through VideoPageActivity's static
 * accessors, and tells the adapter to redraw.
 */
package org.garralia;

import java.util.List;

import video.player.VideoPageActivity;

/**
 * Adds the related videos to the page's list.
 */
public class VideoRequestCallback {
    final VideoPageActivity activity;

    public VideoRequestCallback(VideoPageActivity activity) {
        this.activity = activity;
    }

    public void onResult(List<VideoItem> videos) {
        // Appends rather than replaces, so each result adds to what the list already holds.
        VideoPageActivity.getItems(activity).addAll(videos);
        VideoPageActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
