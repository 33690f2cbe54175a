/*
 * Holds the URL prefixes that take a video id, the intent extra key under which a video travels as
 * JSON, and the configurable base address of the service.
 */
package org.garralia;

public class VideoConstants {
    public static final String PLAYER_URL = "https://www.youtube.com/embed/";
    public static final String WATCH_URL = "https://www.youtube.com/watch?v=";
    public static final String EXTRA_VIDEO = "video";

    /** The video service's address, from the system property video.service.url; loopback by default. */
    public static String getServiceUrl() {
        // The base ends in a slash because callers append a relative path directly to it.
        return System.getProperty("video.service.url", "http://127.0.0.1:8080/");
    }
}
