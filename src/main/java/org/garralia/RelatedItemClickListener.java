/*
 * Not a platform listener: RelatedVideosAdapter calls onItemClick with the tapped video, which is
 * passed on to the activity's openVideo.
 */
package org.garralia;

import video.player.VideoPageActivity;

/**
 * Opens the tapped related video.
 */
public class RelatedItemClickListener {
    final VideoPageActivity activity;

    public RelatedItemClickListener(VideoPageActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(VideoItem video) {
        activity.openVideo(video);
    }
}
