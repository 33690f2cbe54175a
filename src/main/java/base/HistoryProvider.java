/*
 * Stores one navigation-stack row per caller in a small SQLite table. The row is keyed by the last
 * path segment of the URI from `HistoryUris`. `insert` writes or replaces that row and `query`
 * reads it back. Selection arguments from callers are not used: the URI alone picks the row.
 */
package base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The navigation stack saved per caller: columns path (the key), external and stack (a blob).
 */
public class HistoryProvider extends ContentProvider {
    private static final String TABLE = "history";
    /**
     * Created in onCreate and opened lazily by the first query or insert.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // path is the primary key, which is what lets insert replace the earlier row for
                // the same caller.
                db.execSQL("CREATE TABLE history (path TEXT PRIMARY KEY, external INTEGER, stack BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's selection and sort are replaced by a lookup on the uri's last segment, so
        // at most one row comes back.
        return helper.getReadableDatabase().query(TABLE, projection, "path = ?",
                new String[] {uri.getLastPathSegment()}, null, null, null);
    }

    /** Saves the row of the uri's path, replacing the one there was. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Overwrites any path in values, so the key always comes from the uri.
        values.put("path", uri.getLastPathSegment());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return uri;
    }

    /**
     * Rows change only through insert's replace; update and delete always return 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
