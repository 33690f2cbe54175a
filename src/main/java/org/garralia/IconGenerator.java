/*
 * Fills a new bitmap of the requested size with one colour, chosen from the family part of the
 * normalized type.
 */
package org.garralia;

import android.graphics.Bitmap;

/**
 * A plain picture for a document without a thumbnail, in a colour for its kind.
 */
class IconGenerator {

    static Bitmap generate(String path, String mimeType, int width, int height) {
        // Four bytes per pixel; createBitmap throws for a width or height of 0 or less.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        String mime = ResourceUtils.normalizeMime(mimeType);
        // Keeps the type up to and including the '/': "image/png" gives "image/". A type without
        // '/' gives "" because indexOf returns -1, and so does null, so both fall to the default
        // colour.
        String family = mime == null ? "" : mime.substring(0, mime.indexOf('/') + 1);
        switch (family) {
            case "image/":
                bitmap.eraseColor(0xFFE53935);
                break;
            case "audio/":
                bitmap.eraseColor(0xFF8E24AA);
                break;
            case "video/":
                bitmap.eraseColor(0xFF1E88E5);
                break;
            case "text/":
                bitmap.eraseColor(0xFF43A047);
                break;
            case "application/":
                bitmap.eraseColor(0xFFFDD835);
                break;
            default:
                bitmap.eraseColor(0xFF757575);
        }
        return bitmap;
    }
}
