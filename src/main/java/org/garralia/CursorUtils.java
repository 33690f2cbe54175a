/*
 * Closes a cursor only when present, so finally blocks can call it without a null check.
 */
package org.garralia;

import android.database.Cursor;

public class CursorUtils {
    public static void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
