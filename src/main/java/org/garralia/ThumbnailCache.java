/*
 * Keeps one LRU cache of thumbnail bitmaps for each requested size, keyed by document URI. Each
 * cache is created on the first request for its size and shared across the process.
 */
package org.garralia;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The thumbnails made so far by document, one cache for each thumbnail size.
 */
class ThumbnailCache {
    private static final Map<Point, LruCache<Uri, Bitmap>> CACHES = new HashMap<>();

    /**
     * Synchronized so that two threads asking for a new size at the same time get the same cache.
     */
    static synchronized LruCache<Uri, Bitmap> get(Context context, Point size) {
        LruCache<Uri, Bitmap> cache = CACHES.get(size);
        if (cache == null) {
            // An eighth of the app's memory for each size.
            int bytes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getMemoryClass() * 1024 * 1024 / 8;
            // Entries are weighed by bitmap byte count, so the limit is in bytes, not entries;
            // e.g. a memory class of 256 gives 256 * 1024 * 1024 / 8 = 32 MiB per size.
            cache = new LruCache<Uri, Bitmap>(bytes) {
                @Override
                protected int sizeOf(Uri key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            // Keyed by a copy, so later changes to the caller's Point cannot move the entry in the
            // map.
            CACHES.put(new Point(size), cache);
        }
        return cache;
    }
}
