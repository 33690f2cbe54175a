/*
 * A content provider over one SQLite table of saved connections. Each operation passes its
 * selection, arguments and values straight to that table, so the URI does not pick rows. The
 * helper is made in onCreate; the database file is opened on the first query or write.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.garralia.Constants;

/**
 * The saved network connections, one row each in an SQLite table.
 */
public class ConnectionProvider extends ContentProvider {
    private static final String TABLE = "connection";
    private SQLiteOpenHelper helper;

    public static Uri getContentUri() {
        // insert appends the new row id to whichever URI it is given, normally this one.
        return Uri.parse("content://" + Constants.CONNECTION_AUTHORITY + "/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        // Version 1; the helper's onCreate runs only when the database file does not exist yet.
        helper = new SQLiteOpenHelper(getContext(), "connections.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With AUTOINCREMENT, SQLite never reuses the id of a deleted row.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " scheme TEXT, type TEXT, host TEXT, port INTEGER, path TEXT, username TEXT,"
                        + " password TEXT, anonymous INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having; a null projection returns every column.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null URI; otherwise, e.g.,
        // row 5 yields the given URI ending in /5.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; the number of rows removed is returned.
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every row; the number of rows changed is returned.
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
