/*
 * Shares one Gson instance across all calls, which Gson allows since it is thread-safe. fromJson
 * turns parse errors into null, so a caller cannot tell bad text from absent text.
 */
package org.garralia;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads and writes JSON through Gson.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /** The object the JSON describes, or null when the text is null or not JSON of that type. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }
}
