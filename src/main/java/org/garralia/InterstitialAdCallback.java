package org.garralia;

import video.player.VideoPageActivity;

/**
 * The interstitial ad's load callback: the ad is only loaded on open, so nothing is done with it.
 */
public class InterstitialAdCallback extends DialogCallback {
    final VideoPageActivity activity;

    public InterstitialAdCallback(VideoPageActivity activity) {
        this.activity = activity;
    }
}
