/*
 * Writes a connection's fields through the connection provider as one row, inserting a new row or
 * updating an existing one by id. On insert it also records the new row id on the connection.
 */
package data.network;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import org.garralia.ConnectionContract.Connection;

import provider.ConnectionProvider;

public class ConnectionStore {

    /** Adds the connection when id is 0 (and gives it its new row id), else updates row id. */
    public static boolean save(Context context, Connection connection, int id) {
        ContentValues values = new ContentValues();
        values.put("name", connection.name);
        values.put("scheme", connection.scheme);
        values.put("type", connection.type);
        values.put("host", connection.host);
        values.put("port", connection.port);
        values.put("path", connection.path);
        values.put("username", connection.username);
        values.put("password", connection.password);
        // The boolean is stored as 1 or 0.
        values.put("anonymous", connection.anonymous ? 1 : 0);
        ContentResolver resolver = context.getContentResolver();
        if (id == 0) {
            Uri uri = resolver.insert(ConnectionProvider.getContentUri(), values);
            // A null uri from insert means no row was added, so the connection's id is left
            // unchanged.
            if (uri == null) {
                return false;
            }
            // The id is the number at the end of the returned uri, e.g. a uri ending in /5 gives
            // id 5.
            connection.id = (int) ContentUris.parseId(uri);
            return true;
        }
        // Assigned before the update runs, so the connection carries id even if no row matches;
        // the method returns true only when at least one row changed.
        connection.id = id;
        return resolver.update(ConnectionProvider.getContentUri(), values, "_id=?",
                new String[]{String.valueOf(id)}) > 0;
    }
}
