/*
 * Serves the files under the external storage's top folder through the documents provider API.
 * Every call maps a document id to a File with getFile and back with getDocumentId, builds
 * MatrixCursor rows with includeFile, and reports changes through notifyParent. A listing carries
 * its folder's child-documents URI as its notification URI, so a create, delete, copy or move
 * reaches any open cursor on that folder, such as the one DirectoryLoader watches, which then
 * reloads. No state is kept between calls, and each call reads the disk afresh.
 */
package org.garralia;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The device's external storage as documents. A document id is Constants.PATH_PREFIX followed by
 * the path under the storage's top folder.
 */
public class LocalStorageProvider extends DocumentsProvider {
    /**
     * Used when the caller passes a null projection.
     */
    static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_FLAGS, Root.COLUMN_TITLE,
            Root.COLUMN_DOCUMENT_ID, Root.COLUMN_AVAILABLE_BYTES, Root.COLUMN_CAPACITY_BYTES, Root.COLUMN_ICON};
    /**
     * Besides the standard columns, these carry the authority and the absolute path, which
     * DirectoryLoader-side code can read from rows.
     */
    static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS,
            Document.COLUMN_SIZE, Document.COLUMN_SUMMARY, Document.COLUMN_ICON, CursorColumns.AUTHORITY, "path"};

    /**
     * Nothing to set up, since every call reads the disk directly.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    private static File getTop() {
        File top = Environment.getExternalStorageDirectory();
        // Runs on every lookup; an existing folder is left as it is.
        top.mkdirs();
        return top;
    }

    static File getFile(String documentId) throws FileNotFoundException {
        // Ids without the prefix belong to no root here and are reported as missing.
        if (!documentId.startsWith(Constants.PATH_PREFIX)) {
            throw new FileNotFoundException("No root for " + documentId);
        }
        String relative = documentId.substring(Constants.PATH_PREFIX.length());
        // An empty remainder means the top folder itself, so the prefix alone is the top's id.
        File file = relative.isEmpty() ? getTop() : new File(getTop(), relative);
        if (!file.exists()) {
            throw new FileNotFoundException("Missing file for " + documentId);
        }
        return file;
    }

    /**
     * The inverse of getFile. With top "/s", the file "/s/Music/a.mp3" becomes the prefix plus
     * "Music/a.mp3", and "/s" itself becomes the prefix alone. The file must lie under the top,
     * because the substring assumes that.
     */
    static String getDocumentId(File file) {
        String top = getTop().getAbsolutePath();
        String path = file.getAbsolutePath();
        return Constants.PATH_PREFIX + (path.equals(top) ? "" : path.substring(top.length() + 1));
    }

    static String getMimeType(File file) {
        return file.isDirectory() ? Document.MIME_TYPE_DIR : getMimeType(file.getName());
    }

    /** The type a file's name tells. */
    static String getMimeType(String name) {
        // Only the text after the last dot counts, lower-cased: "Photo.JPG" looks up "jpg", and
        // "x.tar.gz" looks up "gz".
        int dot = name.lastIndexOf('.');
        String mime = dot == -1 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        // No dot, or an extension the map doesn't know, gives the generic binary type.
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // One row describes the single root, the whole top folder, with its free and total space
        // read at call time. RowBuilder.add skips columns not in the projection, so a narrower
        // projection still works.
        MatrixCursor result = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        File top = getTop();
        result.newRow()
                .add(Root.COLUMN_ROOT_ID, Constants.ROOT_PRIMARY)
                .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_SEARCH | Root.FLAG_SUPPORTS_IS_CHILD)
                .add(Root.COLUMN_TITLE, getContext().getString(R.string.internal_storage))
                .add(Root.COLUMN_DOCUMENT_ID, getDocumentId(top))
                .add(Root.COLUMN_AVAILABLE_BYTES, top.getFreeSpace())
                .add(Root.COLUMN_CAPACITY_BYTES, top.getTotalSpace())
                .add(Root.COLUMN_ICON, R.drawable.ic_folder);
        return result;
    }

    private void includeFile(MatrixCursor result, File file) {
        String mime = getMimeType(file);
        // Every document may be deleted, renamed, copied or moved; folders also accept new
        // children and files accept writes.
        int flags = Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME
                | Document.FLAG_SUPPORTS_COPY | Document.FLAG_SUPPORTS_MOVE;
        if (file.isDirectory()) {
            flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
        } else {
            flags |= Document.FLAG_SUPPORTS_WRITE;
        }
        // Only images offer thumbnails, matching openDocumentThumbnail, which hands back the file
        // itself.
        if (mime.startsWith("image/")) {
            flags |= Document.FLAG_SUPPORTS_THUMBNAIL;
        }
        // Size is null for folders; summary and icon are never filled.
        result.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, getDocumentId(file))
                .add(Document.COLUMN_MIME_TYPE, mime)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, flags)
                .add(Document.COLUMN_SIZE, file.isDirectory() ? null : file.length())
                .add(CursorColumns.AUTHORITY, Constants.LOCAL_AUTHORITY)
                .add("path", file.getAbsolutePath());
    }

    static MatrixCursor newCursor(String[] projection) {
        return new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor result = newCursor(projection);
        includeFile(result, getFile(documentId));
        return result;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor result = newCursor(projection);
        // listFiles returns null when the id isn't a folder or can't be read, which yields an
        // empty listing.
        File[] children = getFile(parentDocumentId).listFiles();
        if (children != null) {
            for (File child : children) {
                includeFile(result, child);
            }
        }
        // The same URI that notifyParent notifies, so changes to this folder reach the cursor and
        // its observers.
        result.setNotificationUri(getContext().getContentResolver(),
                DocumentsContract.buildChildDocumentsUri(Constants.LOCAL_AUTHORITY, parentDocumentId));
        return result;
    }

    @Override
    public Cursor querySearchDocuments(String rootId, String query, String[] projection) throws FileNotFoundException {
        MatrixCursor result = newCursor(projection);
        // Always searches from the top folder, whatever rootId is, lower-casing the query so
        // matching ignores case.
        search(result, getFile(Constants.PATH_PREFIX), query.toLowerCase(Locale.ROOT));
        return result;
    }

    private void search(MatrixCursor result, File folder, String query) {
        File[] children = folder.listFiles();
        // A folder that can't be listed adds nothing and stops that branch.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Substring match on the name: a query of "mus" matches "Music" and "MyMusic.txt".
            if (child.getName().toLowerCase(Locale.ROOT).contains(query)) {
                includeFile(result, child);
            }
            // A matching folder is both listed and searched.
            if (child.isDirectory()) {
                search(result, child, query);
            }
        }
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        // A '/' is appended unless the parent id ends with ':', so the parent "…Music" becomes
        // "…Music/" and does not claim "…Music2" as a child.
        return documentId.startsWith(parentDocumentId.endsWith(":") ? parentDocumentId : parentDocumentId + "/");
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        File file = new File(getFile(parentDocumentId), displayName);
        try {
            // Both calls return false when the name already exists, which is reported as failure.
            boolean created = Document.MIME_TYPE_DIR.equals(mimeType) ? file.mkdir() : file.createNewFile();
            if (!created) {
                throw new FileNotFoundException("Could not create " + file);
            }
        } catch (IOException e) {
            // The override may only throw FileNotFoundException, so I/O errors are rethrown as one
            // with the same message.
            throw new FileNotFoundException(e.getMessage());
        }
        notifyParent(file);
        return getDocumentId(file);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        File file = getFile(documentId);
        // deleteAll ignores its children's results, but the parent's own delete then fails if
        // anything is left. Children already removed stay gone.
        if (!deleteAll(file)) {
            throw new FileNotFoundException("Could not delete " + documentId);
        }
        notifyParent(file);
    }

    static boolean deleteAll(File file) {
        // Children go first, because a folder can only be deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }

    @Override
    public String copyDocument(String sourceDocumentId, String targetParentDocumentId) throws FileNotFoundException {
        File source = getFile(sourceDocumentId);
        File target = new File(getFile(targetParentDocumentId), source.getName());
        // Refuses to overwrite an existing name, and refuses to copy a folder into itself: source
        // "/s/A" with target parent "/s/A/B" gives "/s/A/B/A", which starts with "/s/A/".
        if (target.exists() || target.getAbsolutePath().startsWith(source.getAbsolutePath() + "/")) {
            throw new FileNotFoundException("Could not copy onto " + target);
        }
        try {
            copyAll(source, target);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        notifyParent(target);
        return getDocumentId(target);
    }

    static void copyAll(File source, File target) throws IOException {
        if (source.isDirectory()) {
            // mkdirs is false when the folder already exists, so only a target that is still
            // missing afterwards fails.
            if (!target.mkdirs() && !target.isDirectory()) {
                throw new IOException("Could not create " + target);
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyAll(child, new File(target, child.getName()));
                }
            }
            return;
        }
        // Both streams are closed even when the copy throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            FileUtils.copy(in, out);
        }
    }

    @Override
    public String moveDocument(String sourceDocumentId, String sourceParentDocumentId, String targetParentDocumentId)
            throws FileNotFoundException {
        File source = getFile(sourceDocumentId);
        File target = new File(getFile(targetParentDocumentId), source.getName());
        // A single rename, so source and target must be on the same file system; otherwise
        // renameTo returns false and the move is reported as failed.
        if (!source.renameTo(target)) {
            throw new FileNotFoundException("Could not move " + sourceDocumentId);
        }
        // Both the old and the new folder listings are told.
        notifyParent(source);
        notifyParent(target);
        return getDocumentId(target);
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        // parseMode turns a mode string such as "r", "w" or "rw" into open flags, and throws on
        // one it doesn't know.
        return ParcelFileDescriptor.open(getFile(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    /** Images are their own thumbnails: the reader scales them to the size it asks for. */
    @Override
    public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal)
            throws FileNotFoundException {
        // sizeHint is not read; the whole file is returned with an unknown length.
        File file = getFile(documentId);
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(pfd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    private void notifyParent(File file) {
        // Notifies the parent's child-documents URI without syncing to the network.
        getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(
                Constants.LOCAL_AUTHORITY, getDocumentId(file.getParentFile())), null, false);
    }
}
