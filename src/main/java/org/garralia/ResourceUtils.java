package org.garralia;

import java.util.Locale;

/**
 * Helpers for the types of documents.
 */
public class ResourceUtils {

    /** The mime type in lower case without its parameters ("Text/Plain; charset=x" is "text/plain"). */
    public static String normalizeMime(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int semicolon = mimeType.indexOf(';');
        return (semicolon == -1 ? mimeType : mimeType.substring(0, semicolon)).trim().toLowerCase(Locale.ROOT);
    }
}
