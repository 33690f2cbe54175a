/*
 * Turns a document URI into the file it names on rooted storage, and opens a truncating output
 * stream through the content resolver for other documents.
 */
package editor.text.ui;

import android.content.Context;
import android.net.Uri;

import org.garralia.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/** Finds where the editor writes a document. */
public class FileHelper {

    /** A rooted-storage document id is the file's absolute path. */
    public File resolveDocument(Uri uri) {
        return new File(UriUtils.getPath(uri));
    }

    /** A stream that replaces the document's content, or null when it can't be opened. */
    public OutputStream openOutputStream(Uri uri, Context context) {
        try {
            // Mode "wt" opens for writing and truncates, so the old content is replaced rather
            // than overwritten in part.
            return context.getContentResolver().openOutputStream(uri, "wt");
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
