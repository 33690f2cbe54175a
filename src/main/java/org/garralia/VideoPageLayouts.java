package org.garralia;

/**
 * Names the layout resources of the video page and of one related-video row.
 */
public class VideoPageLayouts {
    public static final int VIDEO_PAGE = R.layout.activity_video_page;
    public static final int RELATED_ITEM = R.layout.item_related_video;
}
