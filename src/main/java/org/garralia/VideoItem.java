/*
 * A data holder for one video of the service. It has no setters, so only reflective JSON parsing,
 * as JsonUtils.fromJson does, can fill its fields.
 */
package org.garralia;

/**
 * A video of the video service, as its JSON names the fields.
 */
public class VideoItem {
    private String videoId;
    private int categoryId;
    private String title;
    private String description;
    /** Milliseconds since the epoch. */
    private long publishTime;

    public String getVideoId() {
        return videoId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getPublishTime() {
        return publishTime;
    }
}
