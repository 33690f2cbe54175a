/*
 * Collects the video page's view ids as constants; their values are those of the generated R
 * class.
 */
package org.garralia;

public class VideoPageIds {
    public static final int PLAYER_WEB_VIEW = R.id.player_web_view;
    public static final int WATCH_BUTTON = R.id.watch_button;
    public static final int DESCRIPTION_VIEW = R.id.video_description;
    public static final int TITLE_VIEW = R.id.video_title;
    public static final int RELATED_LIST = R.id.related_list;
    public static final int LOADING_CONTAINER = R.id.loading_container;
}
