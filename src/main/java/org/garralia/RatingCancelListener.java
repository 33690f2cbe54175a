/*
 * Click handler for the rating dialog's later button: it only dismisses the dialog and leaves the
 * stored rating state unchanged.
 */
package org.garralia;

import android.view.View;

import video.player.VideoPageActivity;

/**
 * Closes the rating dialog; it shows again on the next open.
 */
public class RatingCancelListener implements View.OnClickListener {
    final VideoPageActivity activity;
    final RatingDialog dialog;

    public RatingCancelListener(VideoPageActivity activity, RatingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
