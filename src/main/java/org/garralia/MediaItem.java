/*
 * Plain data holder for one listed file or folder: each constructor calls the next shorter one and
 * adds its own fields, and getters and setters cover only some of the fields.
 */
package org.garralia;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A file found by a media query, or a folder listed by age.
 */
public class MediaItem {
    private String name;
    private String title;
    private String path;
    private String album;
    private String artist;
    private String mime;
    private Uri uri;
    private Bitmap thumbnail;
    private long duration;
    private long size;
    private long dateAdded;
    private long date;

    /**
     * Leaves every field null or zero, for callers that fill it through the setters.
     */
    public MediaItem() {
    }

    /**
     * The size arrives as a boxed Long and is unboxed into a long field, so passing null throws
     * NullPointerException.
     */
    public MediaItem(String name, String path, Long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public MediaItem(String name, String title, String path, Long size) {
        this(name, path, size);
        this.title = title;
    }

    public MediaItem(String name, String title, String path, String album, Long duration, Long size, String artist,
                     Bitmap thumbnail) {
        this(name, title, path, size);
        this.album = album;
        this.duration = duration;
        this.artist = artist;
        this.thumbnail = thumbnail;
    }

    /**
     * Passes no thumbnail, and stores the modification time as the date that getDate returns;
     * duration and dateAdded are unboxed the same way, so a null for either fails.
     */
    public MediaItem(String name, String title, String path, String album, Long duration, Long size, String artist,
                     Long dateAdded, Long dateModified) {
        this(name, title, path, album, duration, size, artist, null);
        this.dateAdded = dateAdded;
        this.date = dateModified;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMime() { return mime; }
    public void setMime(String mime) { this.mime = mime; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
    public Bitmap getThumbnail() { return thumbnail; }
}
