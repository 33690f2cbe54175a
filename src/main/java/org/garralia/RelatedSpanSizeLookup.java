/*
 * Tells the grid how many columns each position spans, reading the activity's item list directly.
 */
package org.garralia;

import android.support.v7.widget.GridLayoutManager;

import video.player.VideoPageActivity;

/**
 * A video takes one of the two columns; an ad row takes both.
 */
public class RelatedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final VideoPageActivity activity;

    public RelatedSpanSizeLookup(VideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Any entry that is not a VideoItem spans 2, which fills a whole row only when the grid
        // has two spans.
        return VideoPageActivity.getItems(activity).get(position) instanceof VideoItem ? 1 : 2;
    }
}
