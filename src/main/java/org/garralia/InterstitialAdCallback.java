/*
 * On success, casts the loaded object to DialogResult and hands it to the activity's DialogHelper
 * to present. Any other type of result throws ClassCastException.
 */
package org.garralia;

import video.player.VideoPageActivity;

/**
 * The interstitial ad's load callback: the ad shows once it has loaded.
 */
public class InterstitialAdCallback extends DialogCallback {
    final VideoPageActivity activity;

    public InterstitialAdCallback(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        DialogHelper.getInstance(activity).present((DialogResult) result);
    }
}
