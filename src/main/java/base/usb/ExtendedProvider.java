/*
 * A content provider over an attached USB mass-storage device. It builds one device handle when
 * the provider is created, and `openStream` wraps a named file on it in a new `ProviderStream`.
 * The standard query, type, insert, delete and update entry points return null or 0.
 */
package base.usb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.garralia.ProviderStream;
import org.garralia.UsbMassStorage;

/** The app's USB storage: files on the attached mass-storage device, named by their path on it. */
public class ExtendedProvider extends ContentProvider {
    /**
     * Created once in onCreate and shared by every stream this provider opens.
     */
    private UsbMassStorage device;

    @Override
    public boolean onCreate() {
        device = new UsbMassStorage(getContext());
        return true;
    }

    /**
     * Each call gives a fresh stream over the same device object; name is the file's path on the
     * device.
     */
    public ProviderStream openStream(String name) {
        return new ProviderStream(device, name);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
