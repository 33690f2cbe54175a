/*
 * Reads one row of a provider's roots cursor into a root: its id, title, top folder and byte
 * counts. It shares the tolerant column getters of `FileEntry`, and `matches` tells whether two
 * roots are the same one.
 */
package app.document.root;

import android.database.Cursor;
import android.provider.DocumentsContract.Root;

import app.document.model.FileEntry;

/**
 * A root of one of the providers: where its documents start, with its title and free space.
 */
public class PathRef {
    public String authority;
    public String id;
    public String title;
    /** The document id of the root's top folder. */
    public String path;
    public String errorText;
    /**
     * -1 when the provider gives no available-bytes value, so "unknown" can be told apart from a
     * full root at 0.
     */
    public long freeBytes;
    /**
     * Unlike freeBytes, a missing capacity reads as 0.
     */
    public long totalBytes;

    /**
     * The authority comes from the caller because root rows are read without one of their own; the
     * cursor must be positioned on a row.
     */
    public static PathRef fromCursor(String authority, Cursor cursor) {
        PathRef root = new PathRef();
        root.authority = authority;
        root.id = FileEntry.getCursorString(cursor, Root.COLUMN_ROOT_ID);
        root.title = FileEntry.getCursorString(cursor, Root.COLUMN_TITLE);
        root.path = FileEntry.getCursorString(cursor, Root.COLUMN_DOCUMENT_ID);
        int available = cursor.getColumnIndex(Root.COLUMN_AVAILABLE_BYTES);
        root.freeBytes = available == -1 || cursor.isNull(available) ? -1 : cursor.getLong(available);
        root.totalBytes = FileEntry.getCursorLong(cursor, Root.COLUMN_CAPACITY_BYTES);
        return root;
    }

    /**
     * Two roots match by authority and root id alone; titles and byte counts may differ. This
     * root's authority and id must be non-null, since equals is called on them.
     */
    public boolean matches(PathRef other) {
        return other != null && authority.equals(other.authority) && id.equals(other.id);
    }
}
