/*
 * Click handler for the rating dialog's rate button: it writes state 1 through RatingPrefs, then
 * dismisses the dialog.
 */
package org.garralia;

import android.view.View;

import video.player.VideoPageActivity;

/**
 * Stores that the app was rated, so the dialog no longer shows, and closes it.
 */
public class RatingConfirmListener implements View.OnClickListener {
    final VideoPageActivity activity;
    final RatingDialog dialog;

    public RatingConfirmListener(VideoPageActivity activity, RatingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // apply writes to disk in the background, but reads in the same process see 1 straight
        // away.
        RatingPrefs.setRatingState(1);
        dialog.dismiss();
    }
}
