/*
 * Wraps one document-provider row (a file or a folder) in plain public fields. `fromCursor` reads
 * the cursor's current row, and `fromUri` queries a single document and hands its first row to
 * `fromCursor`. The static getters let a column be missing: the result is then null or 0 instead
 * of an error. `PathRef` reuses them for root rows.
 */
package app.document.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract.Document;

import java.io.FileNotFoundException;

import org.garralia.CursorColumns;
import org.garralia.CursorUtils;
import org.garralia.UriUtils;

/**
 * A document of one of the providers: a file or a folder.
 */
public class FileEntry {
    public String authority;
    public String documentId;
    public Uri uri;
    public String name;
    public String path;
    public String mimeType;
    public long size;
    public long lastModified;
    public int flags;
    public String summary;

    /**
     * The cursor must already sit on a row; nothing here moves it. A column the provider leaves
     * out yields null for text and 0 for numbers, so a partial row still gives an entry.
     */
    public static FileEntry fromCursor(Cursor cursor, String authority) {
        FileEntry entry = new FileEntry();
        String cursorAuthority = getCursorString(cursor, CursorColumns.AUTHORITY);
        // A per-row authority column takes precedence, so rows that come from several providers
        // keep their own; otherwise every entry gets the authority of the one that was queried.
        entry.authority = cursorAuthority != null ? cursorAuthority : authority;
        entry.documentId = getCursorString(cursor, Document.COLUMN_DOCUMENT_ID);
        // Built after authority and documentId are set, because the uri is derived from both.
        entry.uri = UriUtils.buildUri(entry.authority, entry.documentId);
        entry.name = getCursorString(cursor, Document.COLUMN_DISPLAY_NAME);
        entry.path = getCursorString(cursor, "path");
        entry.mimeType = getCursorString(cursor, Document.COLUMN_MIME_TYPE);
        entry.size = getCursorLong(cursor, Document.COLUMN_SIZE);
        entry.lastModified = getCursorLong(cursor, Document.COLUMN_LAST_MODIFIED);
        entry.flags = getCursorInt(cursor, Document.COLUMN_FLAGS);
        entry.summary = getCursorString(cursor, Document.COLUMN_SUMMARY);
        return entry;
    }

    /** Reads the document behind uri; a document that is gone throws FileNotFoundException. */
    public static FileEntry fromUri(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        Cursor cursor = null;
        try {
            // Uses the Bundle overload of query; only the first row is read, through moveToFirst.
            cursor = resolver.query(uri, null, new Bundle(), null);
            // A null cursor or an empty result both mean the provider has no such document.
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException("Missing document " + uri);
            }
            return fromCursor(cursor, uri.getAuthority());
        } catch (FileNotFoundException e) {
            throw e;
        } catch (RuntimeException e) {
            // Provider failures that surface as runtime exceptions reach callers as the same
            // checked exception as a missing row, with the original failure kept as the cause.
            FileNotFoundException missing = new FileNotFoundException("Missing document " + uri);
            missing.initCause(e);
            throw missing;
        } finally {
            CursorUtils.close(cursor);
        }
    }

    /**
     * Calling equals on the constant makes a null mimeType give false instead of throwing.
     */
    public boolean isDirectory() {
        return Document.MIME_TYPE_DIR.equals(mimeType);
    }

    public static String getCursorString(Cursor cursor, String column) {
        // getColumnIndex returns -1 for a column the cursor lacks, which is mapped to null instead
        // of a failing getString.
        int index = cursor.getColumnIndex(column);
        return index == -1 ? null : cursor.getString(index);
    }

    public static long getCursorLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // An absent column and a SQL NULL value both give 0, so a size of 0 can also mean unknown.
        return index == -1 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    public static int getCursorInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }
}
