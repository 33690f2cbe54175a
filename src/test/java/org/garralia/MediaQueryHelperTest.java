/*
 * Checks MediaQueryHelper's list methods and size formatting against Robolectric's media store.
 * insert() adds rows with name, relative folder, MIME type and size, and describe() flattens the
 * returned MediaItems to name=size strings for comparison. One test swaps in
 * StorageUsageTest.Media to record every cursor the helpers open and confirm each one is closed
 * when its list method returns.
 */
package org.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MediaQueryHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Inserts through the app's content resolver, so whichever provider is registered for the
     * URI's authority receives the row.
     */
    private void insert(Uri uri, String name, String folder, String mime, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, size);
        context.getContentResolver().insert(uri, values);
    }

    private static List<String> describe(List<MediaItem> items) {
        List<String> result = new ArrayList<>();
        for (MediaItem item : items) {
            result.add(item.getName() + "=" + item.getSize());
        }
        return result;
    }

    @Test
    public void mediaListsGiveNameAndSize() {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.png", "Pictures/", "image/png", 100);
        // With the default fake provider, a single image row appears in the image, audio and video
        // lists alike, so these lists are not separated by MIME type here.
        assertEquals(List.of("a.png=100"), describe(MediaQueryHelper.listImages(context)));
        assertEquals(List.of("a.png=100"), describe(MediaQueryHelper.listAudio(context)));
        assertEquals(List.of("a.png=100"), describe(MediaQueryHelper.listVideos(context)));
    }

    @Test
    public void documentsAndApksAreChosenByExtension() {
        // All four rows go into the generic files table; only the listing methods decide which
        // rows count as documents or APKs.
        Uri files = MediaStore.Files.getContentUri("external");
        insert(files, "d.pdf", "Documents/", "application/pdf", 400);
        insert(files, "e.txt", "Documents/", "text/plain", 500);
        insert(files, "f.zip", "Documents/", "application/zip", 600);
        insert(files, "g.apk", "Download/", "application/vnd.android.package-archive", 700);

        // The names come from the paths, which the media provider makes unique.
        assertTrue(describe(MediaQueryHelper.listDocuments(context)).toString().matches("\\[d.*\\.pdf=400, e.*\\.txt=500\\]"));
        // Only the .apk row comes back here, and the zip row appears in neither list, since the
        // documents pattern above allows just the pdf and txt rows.
        assertTrue(describe(MediaQueryHelper.listApks(context)).toString().matches("\\[g.*\\.apk=700\\]"));
    }

    @Test
    public void listsCloseTheirCursors() {
        List<Cursor> cursors = new ArrayList<>();
        // The subclass hands each query on to the split-by-type provider and keeps the cursor it
        // returns, so the test inspects the same cursor objects the helpers used.
        ShadowContentResolver.registerProviderInternal("media", new StorageUsageTest.Media() {
            public Cursor query(Uri u, String[] p, String s, String[] r, String o) {
                cursors.add(super.query(u, p, s, r, o));
                return cursors.get(cursors.size() - 1);
            }
        });
        MediaQueryHelper.listImages(context);
        MediaQueryHelper.listAudio(context);
        MediaQueryHelper.listVideos(context);
        MediaQueryHelper.listDocuments(context);
        MediaQueryHelper.listApks(context);
        // One query per list method: the five calls must open exactly five cursors.
        assertEquals(5, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void formatFileSizeScalesUnits() {
        // Worked cases: 1536 bytes is 1.5 KB and is shown with two decimals, 12 MB with one and
        // 200 GB with none, while plain byte counts stay whole numbers.
        assertEquals("0 B", MediaQueryHelper.formatFileSize(0));
        assertEquals("999 B", MediaQueryHelper.formatFileSize(999));
        assertEquals("1.50 KB", MediaQueryHelper.formatFileSize(1536));
        assertEquals("12.0 MB", MediaQueryHelper.formatFileSize(12L * 1024 * 1024));
        assertEquals("200 GB", MediaQueryHelper.formatFileSize(200L * 1024 * 1024 * 1024));
    }
}
