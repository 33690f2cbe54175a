/*
 * Acquires an unstable content provider client by authority, and pairs that with a release that
 * accepts null.
 */
package org.garralia;

import android.content.ContentProviderClient;
import android.content.ContentResolver;

public class ProviderUtils {

    public static ContentProviderClient acquire(ContentResolver resolver, String authority) {
        return resolver.acquireUnstableContentProviderClient(authority);
    }

    public static void release(ContentProviderClient client) {
        // acquireUnstableContentProviderClient returns null when no provider has the authority, so
        // release accepts null too.
        if (client != null) {
            client.close();
        }
    }
}
