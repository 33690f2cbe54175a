/*
 * Adds a loaded banner ad to the activity's item list and then asks the activity to refresh. On
 * success, the ad goes in at position 0, ahead of the existing items, before the activity is told
 * to refresh its ads.
 */
package org.garralia;

import video.player.VideoPageActivity;

/**
 * Puts the loaded banner ad at the top of the related list.
 */
public class BannerAdCallback extends DialogCallback {
    final VideoPageActivity activity;

    public BannerAdCallback(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        VideoPageActivity.getItems(activity).add(0, result);
        VideoPageActivity.triggerRefreshAds(activity);
    }
}
