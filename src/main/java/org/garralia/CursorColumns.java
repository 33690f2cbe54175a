/*
 * Holds a shared column-name constant, so readers and writers of cursors spell it alike.
 */
package org.garralia;

/** Columns that the app's document cursors carry beside DocumentsContract's. */
public class CursorColumns {
    public static final String AUTHORITY = "authority";
}
