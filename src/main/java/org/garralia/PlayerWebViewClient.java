/*
 * Attached to the player's WebView; when a page finishes loading, it reaches through a static
 * accessor on the activity and hides that activity's loading container.
 */
package org.garralia;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import video.player.VideoPageActivity;

/**
 * Hides the loading container once the player page has loaded.
 */
public class PlayerWebViewClient extends WebViewClient {
    final VideoPageActivity activity;

    public PlayerWebViewClient(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs for every finished page, including later navigations, and GONE also gives up the
        // container's layout space.
        VideoPageActivity.getLoadingContainer(activity).setVisibility(View.GONE);
    }
}
