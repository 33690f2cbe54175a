/*
 * Forwards each write to UsbMassStorage by file name and tracks the highest end offset written,
 * which close then sets as the file's length.
 */
package org.garralia;

import java.io.IOException;

/** A file on the USB storage device, written at given offsets; it ends where the last write ended. */
public class ProviderStream {
    private final UsbMassStorage device;
    private final String name;
    private long length;

    public ProviderStream(UsbMassStorage device, String name) {
        this.device = device;
        this.name = name;
    }

    public void write(long offset, byte[] buffer, int start, int count) throws IOException {
        device.write(name, offset, buffer, start, count);
        // Keeps the largest end seen: 100 bytes written at 0 and then 10 at 20 leave the length at
        // 100.
        length = Math.max(length, offset + count);
    }

    public void close() throws IOException {
        // Call this after the last write; the length starts at 0, so closing with no writes sets
        // the file to 0 bytes.
        device.setLength(name, length);
    }
}
