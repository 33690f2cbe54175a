/*
 * Every query or open parses a document id back into its connection and path, then does its work
 * inside session, which logs in afresh for each request and always disconnects afterward. Listings
 * become MatrixCursor rows through includeFile. A single document's details are found by listing
 * its parent folder and matching the name. Files are opened read-only, after being downloaded
 * whole into the app's cache.
 */
package org.garralia;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.garralia.ConnectionContract.Connection;

import provider.ConnectionProvider;

/**
 * The saved client connections as documents, one root each, listed and read over FTP. A document id
 * is the connection's row id, a colon and the path on the server.
 */
public class NetworkStorageProvider extends DocumentsProvider {

    /**
     * Nothing is set up here; connections are read from the content resolver on each request.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // Falls back to LocalStorageProvider's root columns when the caller asks for no particular
        // projection.
        MatrixCursor result = new MatrixCursor(projection != null ? projection : LocalStorageProvider.ROOT_COLUMNS);
        // Only connections whose type column equals the client type become roots.
        Cursor cursor = getContext().getContentResolver().query(ConnectionProvider.getContentUri(), null,
                "type=?", new String[]{Connection.TYPE_CLIENT}, null);
        try {
            // A null cursor from the resolver gives an empty root list instead of failing.
            while (cursor != null && cursor.moveToNext()) {
                Connection connection = Connection.fromCursor(cursor);
                // The root's document id names the connection's configured path. For example,
                // connection 3 with path /pub gives 3:/pub, which queryDocument then recognises as
                // the top folder.
                result.newRow()
                        .add(Root.COLUMN_ROOT_ID, String.valueOf(connection.id))
                        .add(Root.COLUMN_TITLE, connection.name)
                        .add(Root.COLUMN_DOCUMENT_ID, connection.id + ":" + connection.path)
                        .add(Root.COLUMN_ICON, R.drawable.ic_folder);
            }
        } finally {
            // Closed in finally, so an exception from fromCursor does not leave the cursor open.
            CursorUtils.close(cursor);
        }
        return result;
    }

    /**
     * Takes the text before the first colon as the row id. An id with no colon makes indexOf
     * return -1 and substring throw, and non-digits make parseInt throw NumberFormatException;
     * neither is caught here.
     */
    private Connection getConnection(String documentId) throws FileNotFoundException {
        Connection connection = Connection.load(getContext(),
                Integer.parseInt(documentId.substring(0, documentId.indexOf(':'))));
        // A deleted connection is reported as a missing file, the checked exception the calling
        // provider methods declare.
        if (connection == null) {
            throw new FileNotFoundException("No connection for " + documentId);
        }
        return connection;
    }

    /**
     * Directories get the directory MIME type and a null size, while files take their type from
     * their name. Flags are 0, so no write, delete or rename is offered, and every row is tagged
     * with the network authority.
     */
    private static void includeFile(MatrixCursor result, String documentId, String name, boolean directory,
                                    long size, long lastModified) {
        result.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_MIME_TYPE, directory ? Document.MIME_TYPE_DIR
                        : LocalStorageProvider.getMimeType(name))
                .add(Document.COLUMN_DISPLAY_NAME, name)
                .add(Document.COLUMN_LAST_MODIFIED, lastModified)
                .add(Document.COLUMN_FLAGS, 0)
                .add(Document.COLUMN_SIZE, directory ? null : size)
                .add(CursorColumns.AUTHORITY, Constants.NETWORK_AUTHORITY);
    }

    /**
     * A missing server timestamp becomes 0, so the row still has a last-modified value.
     */
    private static void includeFile(MatrixCursor result, String documentId, FTPFile file) {
        includeFile(result, documentId, file.getName(), file.isDirectory(), file.getSize(),
                file.getTimestamp() == null ? 0 : file.getTimestamp().getTimeInMillis());
    }

    /** The path on the server that a document id names. */
    private static String getPath(String documentId) {
        // Everything after the first colon is kept, including later colons: 3:/a:b gives /a:b.
        return documentId.substring(documentId.indexOf(':') + 1);
    }

    /** The top folder is the connection itself; any other document is found in its folder's listing. */
    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor result = LocalStorageProvider.newCursor(projection);
        Connection connection = getConnection(documentId);
        String path = getPath(documentId);
        // The root's id carries the connection path unchanged, so an exact match means the top
        // folder, which is described from the connection without any server call.
        if (path.equals(connection.path)) {
            includeFile(result, documentId, connection.name, true, 0, 0);
            return result;
        }
        // Splits off the name. For /pub/docs/a.txt, slash is 9, the name is a.txt and /pub/docs is
        // listed. When the only slash is at 0 (as in /a.txt) or there is none, / is listed
        // instead.
        int slash = path.lastIndexOf('/');
        String name = path.substring(slash + 1);
        for (FTPFile file : session(connection, ftp -> ftp.listFiles(slash <= 0 ? "/" : path.substring(0, slash)))) {
            // Every entry with that name is added; if none matches, the cursor comes back empty
            // rather than throwing.
            if (file.getName().equals(name)) {
                includeFile(result, documentId, file);
            }
        }
        return result;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor result = LocalStorageProvider.newCursor(projection);
        // Child ids are built from the parent's id, so 3:/pub yields 3:/pub/readme.txt; no slash
        // is added when the parent id already ends in one, as 3:/ does.
        String prefix = parentDocumentId.endsWith("/") ? parentDocumentId : parentDocumentId + "/";
        for (FTPFile file : session(getConnection(parentDocumentId), ftp -> ftp.listFiles(getPath(parentDocumentId)))) {
            includeFile(result, prefix + file.getName(), file);
        }
        return result;
    }

    /** One request on the connection's server. */
    private interface Request<T> {
        /**
         * Declares IOException so FTP failures pass straight to session's handler.
         */
        T run(FTPClient ftp) throws IOException;
    }

    /** Runs one request on the connection's server, in a session of its own. */
    private static <T> T session(Connection connection, Request<T> request) throws FileNotFoundException {
        // A new client for every call means no connection state is shared between requests, at the
        // cost of a connect and a login each time.
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(connection.host, connection.port);
            // Anonymous connections log in as anonymous with that same word as the password; all
            // others use the stored username and password.
            String user = connection.anonymous ? "anonymous" : connection.username;
            // A refused login is turned into an IOException, so it lands in the same catch as
            // network errors.
            if (!ftp.login(user, connection.anonymous ? user : connection.password)) {
                throw new IOException("Login refused: " + ftp.getReplyString());
            }
            // Passive mode is set after login and before the request, so the client opens the data
            // connections.
            ftp.enterLocalPassiveMode();
            return request.run(ftp);
        } catch (IOException e) {
            // Any IOException, from connecting, logging in or the request, is rethrown as
            // FileNotFoundException with the original kept as its cause, because that is the
            // checked type these provider methods declare.
            FileNotFoundException missing = new FileNotFoundException("Cannot reach " + connection.host);
            missing.initCause(e);
            throw missing;
        } finally {
            try {
                // Runs after success and failure alike; a failed disconnect is only logged, so it
                // never replaces the result or the earlier exception.
                ftp.disconnect();
            } catch (IOException e) {
                LogUtils.log(e);
            }
        }
    }

    /** Reads a file: it is fetched whole into a copy that goes once the descriptor is open. */
    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        // Any mode other than exactly r, such as w or rw, is refused before connecting.
        if (!"r".equals(mode)) {
            throw new FileNotFoundException("Writing network files is not supported: " + documentId);
        }
        String path = getPath(documentId);
        return session(getConnection(documentId), ftp -> {
            // The copy gets a generated name in the app's cache folder, so opens running at the
            // same time do not collide.
            File copy = File.createTempFile("ftp", null, getContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(copy)) {
                // Binary type keeps the bytes unchanged. A false return from either call means the
                // server refused, and its reply text becomes the error.
                if (!ftp.setFileType(FTP.BINARY_FILE_TYPE) || !ftp.retrieveFile(path, out)) {
                    throw new IOException(ftp.getReplyString());
                }
                return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
            } finally {
                // Also runs when the download fails, so no partial copy stays in the cache.
                copy.delete();
            }
        });
    }
}
