/*
 * Holds the navigation state that a listing is built from. DirectoryLoader peeks at its head for
 * the folder to list and prefers current over the volume's root. restoreAll and refresh bring a
 * restored stack back in line with the roots and documents that exist now.
 */
package org.garralia;

import android.content.ContentResolver;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.LinkedList;

import app.document.model.FileEntry;
import app.document.root.PathRef;

/**
 * The folders opened from a root, the newest first (push and pop work at index 0), with the root
 * they started from.
 */
public class DocumentStack extends LinkedList<FileEntry> {
    public PathRef current;

    public void reset() {
        clear();
        current = null;
    }

    /** Puts back the restored stack's root from the roots there are now. */
    public void restoreAll(Collection<PathRef> roots) throws FileNotFoundException {
        // current must already hold the restored root. The first root that matches it replaces it,
        // so afterwards current is the live object taken from roots.
        for (PathRef root : roots) {
            if (root.matches(current)) {
                current = root;
                return;
            }
        }
        throw new FileNotFoundException("Root is gone");
    }

    /** Reads every document again; one that is gone throws. */
    public void refresh(ContentResolver resolver) throws FileNotFoundException {
        // Entries are replaced in place by index. The first missing document throws and ends the
        // loop, leaving earlier entries refreshed and later ones as they were.
        for (int i = 0; i < size(); i++) {
            set(i, FileEntry.fromUri(resolver, get(i).uri));
        }
    }
}
