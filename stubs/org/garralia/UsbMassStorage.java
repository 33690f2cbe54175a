/*
 * Stand-in for the USB mass-storage device behind ProviderStream (not part of this project): the
 * device is the folder usb in the app's files dir, and a file on it is the file of that name there.
 */
package org.garralia;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class UsbMassStorage {
    private final File root;

    public UsbMassStorage(Context context) {
        root = new File(context.getFilesDir(), "usb");
    }

    public void write(String name, long offset, byte[] buffer, int start, int count) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(offset);
            out.write(buffer, start, count);
        }
    }

    public void setLength(String name, long length) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(new File(root, name), "rw")) {
            out.setLength(length);
        }
    }

    public InputStream read(String name) throws IOException {
        return new FileInputStream(new File(root, name));
    }
}
