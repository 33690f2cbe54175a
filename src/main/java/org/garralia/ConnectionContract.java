/*
 * Maps a row of ConnectionProvider to a Connection object and back out through load. fromCursor
 * reads every column by name from the cursor's current row. load runs a query by row id and takes
 * the first match. build fills in a name before saving.
 */
package org.garralia;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.document.model.FileEntry;
import provider.ConnectionProvider;

/**
 * The saved network connections: the columns of ConnectionProvider's rows.
 */
public class ConnectionContract {

    public static class Connection {
        /** A server this device connects to. */
        public static final String TYPE_CLIENT = "client";
        /** A server this device runs. */
        public static final String TYPE_SERVER = "server";

        /** The row id; 0 until the connection is saved. */
        public int id;
        public String name;
        public String scheme;
        /**
         * Holds TYPE_CLIENT or TYPE_SERVER.
         */
        public String type;
        public String host;
        public int port;
        public String path;
        public String username;
        public String password;
        /**
         * Stored as an int column, where any non-zero value means true.
         */
        public boolean anonymous;

        public String getName() {
            return name;
        }

        public String getScheme() {
            return scheme;
        }

        public String getType() {
            return type;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getPath() {
            return path;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }

        /** Completes the fields left empty: an unnamed connection is named after its host. */
        public void build() {
            // Applies to both null and empty names.
            if (TextUtils.isEmpty(name)) {
                name = host;
            }
        }

        /** The stored connection with this row id, or null when there is none. */
        public static Connection load(Context context, int id) {
            Cursor cursor = context.getContentResolver().query(ConnectionProvider.getContentUri(), null,
                    "_id=?", new String[]{String.valueOf(id)}, null);
            try {
                // Only the first matching row is used. The cursor is closed in the finally block,
                // even when the row is returned.
                return cursor != null && cursor.moveToFirst() ? fromCursor(cursor) : null;
            } finally {
                CursorUtils.close(cursor);
            }
        }

        /**
         * Reads the cursor's current row and does not move the cursor.
         */
        public static Connection fromCursor(Cursor cursor) {
            Connection connection = new Connection();
            connection.id = FileEntry.getCursorInt(cursor, "_id");
            connection.name = FileEntry.getCursorString(cursor, "name");
            connection.scheme = FileEntry.getCursorString(cursor, "scheme");
            connection.type = FileEntry.getCursorString(cursor, "type");
            connection.host = FileEntry.getCursorString(cursor, "host");
            connection.port = FileEntry.getCursorInt(cursor, "port");
            connection.path = FileEntry.getCursorString(cursor, "path");
            connection.username = FileEntry.getCursorString(cursor, "username");
            connection.password = FileEntry.getCursorString(cursor, "password");
            connection.anonymous = FileEntry.getCursorInt(cursor, "anonymous") != 0;
            return connection;
        }
    }
}
