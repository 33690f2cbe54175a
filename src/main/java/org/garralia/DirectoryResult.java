/*
 * Carries one listing from DirectoryLoader to its receiver; the loader sets cursor or exception.
 */
package org.garralia;

import android.database.Cursor;

/** A listing: its cursor, and the view mode and sort order it asks for (0 keeps the state's). */
public class DirectoryResult {
    public Cursor cursor;
    public int mode;
    public int sortOrder;
    public Exception exception;
}
