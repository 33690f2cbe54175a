/*
 * Thin static wrappers over DocumentsContract for building document URIs, creating documents,
 * loading thumbnails and reading a document id back.
 */
package org.garralia;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.DocumentsContract;

import java.io.FileNotFoundException;

public class UriUtils {

    public static Uri buildUri(String authority, String documentId) {
        return DocumentsContract.buildDocumentUri(authority, documentId);
    }

    public static Uri createDocument(ContentResolver resolver, Uri parentUri, String displayName, String mimeType)
            throws FileNotFoundException {
        // This wrapper takes the display name before the MIME type, while DocumentsContract takes
        // the MIME type first, so the two are swapped here.
        return DocumentsContract.createDocument(resolver, parentUri, mimeType, displayName);
    }

    public static Bitmap loadThumbnail(ContentResolver resolver, Uri documentUri, Point size, CancellationSignal signal)
            throws FileNotFoundException {
        // The cancellation signal lets a caller abort the provider's work on the thumbnail midway.
        return DocumentsContract.getDocumentThumbnail(resolver, documentUri, size, signal);
    }

    /** The document id of a document URI, which the app's providers make from the path. */
    public static String getPath(Uri documentUri) {
        // Throws IllegalArgumentException when the URI is not a document URI.
        return DocumentsContract.getDocumentId(documentUri);
    }
}
