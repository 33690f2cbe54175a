/*
 * Two file helpers. writeText logs a failure and returns null, and copy streams in 8 KB chunks
 * until the input ends.
 */
package org.garralia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Replaces the file's content with text; returns the file, or null when it can't be written. */
    public static File writeText(File file, String text) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Encoded with Constants.CHARSET. Opening the stream empties the file, so a failed
            // write can leave it truncated; try-with-resources closes it either way.
            out.write(text.getBytes(Constants.CHARSET));
            return file;
        } catch (IOException e) {
            LogUtils.log(e);
            return null;
        }
    }

    /** Copies what is left of in to out; closes neither. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of input, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
