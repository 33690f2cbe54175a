/*
 * Adapts ProviderStream to OutputStream by keeping a running position, so successive writes land
 * back to back from offset 0.
 */
package org.garralia;

import java.io.IOException;
import java.io.OutputStream;

/** Writes a file on the USB storage device from its start. */
public class ProviderOutputStream extends OutputStream {
    private final ProviderStream stream;
    private long position;

    public ProviderOutputStream(ProviderStream stream) {
        this.stream = stream;
    }

    @Override
    public void write(int b) throws IOException {
        // A single byte goes through the array path, so the position advances the same way.
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int start, int count) throws IOException {
        stream.write(position, buffer, start, count);
        // For example, two writes of 512 bytes go to offsets 0 and 512 and leave the position at
        // 1024.
        position += count;
    }

    @Override
    public void close() throws IOException {
        // Closing passes through, so the file's final length gets set.
        stream.close();
    }
}
