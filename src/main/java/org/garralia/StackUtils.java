/*
 * Turns a DocumentStack into bytes with DataOutputStream and reads it back. The layout is the
 * current root's authority and id, an entry count, then each entry's authority and document id in
 * the stack's iteration order. restore reads the same layout, clears the stack first and rebuilds
 * each entry's URI from its two strings. For example, a one-entry stack becomes four UTF strings
 * around a count of 1.
 */
package org.garralia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.document.model.FileEntry;
import app.document.root.PathRef;

/**
 * A navigation stack as bytes: its root's authority and id, then each document's authority and id,
 * top first.
 */
public class StackUtils {
    public static byte[] write(DocumentStack stack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // writeUTF throws for a null string and for text longer than 65535 bytes in modified
        // UTF-8.
        out.writeUTF(stack.current.authority);
        out.writeUTF(stack.current.id);
        out.writeInt(stack.size());
        for (FileEntry entry : stack) {
            out.writeUTF(entry.authority);
            out.writeUTF(entry.documentId);
        }
        return bytes.toByteArray();
    }

    /** Puts the saved documents into the stack, with a root that only names the real one. */
    public static void restore(byte[] blob, DocumentStack stack) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(blob));
        stack.reset();
        // The new PathRef carries only the authority and id that were read; no other root field is
        // filled.
        stack.current = new PathRef();
        stack.current.authority = in.readUTF();
        stack.current.id = in.readUTF();
        // Reads exactly the count that was written. A truncated blob throws EOFException partway,
        // leaving the entries read so far in the stack.
        for (int i = in.readInt(); i > 0; i--) {
            FileEntry entry = new FileEntry();
            entry.authority = in.readUTF();
            entry.documentId = in.readUTF();
            entry.uri = UriUtils.buildUri(entry.authority, entry.documentId);
            stack.add(entry);
        }
    }
}
