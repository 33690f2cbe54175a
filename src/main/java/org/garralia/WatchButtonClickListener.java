/*
 * On click, parses the video JSON from the activity's launching intent and opens the watch URL for
 * its id with an ACTION_VIEW intent.
 */
package org.garralia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import video.player.VideoPageActivity;

/**
 * Opens the page's video on its site.
 */
public class WatchButtonClickListener implements View.OnClickListener {
    final VideoPageActivity activity;

    public WatchButtonClickListener(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Parsed again on every click rather than kept, so it follows the activity's current
        // intent.
        VideoItem video = JsonUtils.fromJson(activity.getIntent().getStringExtra(VideoConstants.EXTRA_VIDEO), VideoItem.class);
        // The id is appended unchanged to the watch prefix.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VideoConstants.WATCH_URL + video.getVideoId())));
    }
}
