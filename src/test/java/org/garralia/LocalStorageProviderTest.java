/*
 * Exercises the local storage document provider through Robolectric's content resolver against the
 * emulated external storage directory. The tests write real files under top and turn relative
 * paths into document URIs with uri(). They then check that FileEntry lookups, the DirectoryLoader
 * listing, and DocumentsContract create, copy, move and delete calls agree with java.io.File state
 * on disk. A last test checks that the primary root's title, path and space figures match that
 * directory.
 */
package org.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.fie.mag.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.document.model.FileEntry;
import app.document.root.PathRef;
import base.app.core.App;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * top is the emulated external storage root; each relative path passed to uri() names a file
     * under it, which is why provider answers can be checked against new File(top, ...).
     */
    private final File top = Environment.getExternalStorageDirectory();

    /**
     * Builds a document URI under the local authority whose document part is PATH_PREFIX followed
     * by the relative path, so "Music" becomes PATH_PREFIX + "Music"; the listing test expects
     * children of that folder to carry IDs of the form primary:Music/....
     */
    private static Uri uri(String relative) {
        return UriUtils.buildUri(Constants.LOCAL_AUTHORITY, Constants.PATH_PREFIX + relative);
    }

    @Test
    public void entryComesBackUntilDeleted() throws Exception {
        File file = new File(top, "notes.txt");
        // Five characters are written so the size check below can expect exactly 5 bytes.
        try (FileWriter out = new FileWriter(file)) {
            out.write("hello");
        }
        FileEntry entry = FileEntry.fromUri(resolver, uri("notes.txt"));
        assertEquals("notes.txt", entry.name);
        assertEquals(file.getAbsolutePath(), entry.path);
        assertEquals("text/plain", entry.mimeType);
        assertEquals(5, entry.size);

        // Once the file is gone, the same URI must throw FileNotFoundException instead of
        // returning an entry; fail() breaks the test if nothing is thrown.
        assertTrue(file.delete());
        try {
            FileEntry.fromUri(resolver, uri("notes.txt"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void loaderListsTheTopFolderOfTheStack() throws Exception {
        new File(top, "Music/Albums").mkdirs();
        new File(top, "Music/song.mp3").createNewFile();
        // The loader lists whatever folder is on top of the state's stack, so pushing the Music
        // entry is what chooses the directory it reads.
        BaseActivity.State state = new BaseActivity.State();
        state.stack.push(FileEntry.fromUri(resolver, uri("Music")));
        DirectoryResult result = new DirectoryLoader(RuntimeEnvironment.getApplication(),
                App.getStorage(RuntimeEnvironment.getApplication()), state).loadInBackground();
        List<String> rows = new ArrayList<>();
        while (result.cursor.moveToNext()) {
            FileEntry child = FileEntry.fromCursor(result.cursor, null);
            rows.add(child.name + " " + child.mimeType + " " + child.authority + " " + child.documentId);
        }
        // Cursor order is not relied on; sorting puts Albums before song.mp3 so the rows can be
        // compared with a fixed list.
        rows.sort(null);
        assertEquals(List.of(
                "Albums " + Constants.MIME_DIRECTORY + " " + Constants.LOCAL_AUTHORITY + " primary:Music/Albums",
                "song.mp3 audio/mpeg " + Constants.LOCAL_AUTHORITY + " primary:Music/song.mp3"), rows);
    }

    @Test
    public void createdDocumentIsCopiedMovedAndDeleted() throws Exception {
        new File(top, "From").mkdirs();
        new File(top, "To").mkdirs();
        // createDocument returns the new child's URI, which the copy and move calls below take as
        // their source.
        Uri created = UriUtils.createDocument(resolver, uri("From"), "a.txt", "text/plain");
        assertTrue(new File(top, "From/a.txt").isFile());

        DocumentsContract.copyDocument(resolver, created, uri("To"));
        assertTrue(new File(top, "To/a.txt").isFile());
        // Deleting the copy empties To again before the move, so the move's target path To/a.txt
        // is free.
        assertTrue(DocumentsContract.deleteDocument(resolver, uri("To/a.txt")));
        assertFalse(new File(top, "To/a.txt").exists());

        Uri moved = DocumentsContract.moveDocument(resolver, created, uri("From"), uri("To"));
        // The move returns the document's new URI, which must equal the URI built from its new
        // relative path.
        assertEquals(uri("To/a.txt"), moved);
        assertFalse(new File(top, "From/a.txt").exists());
        assertTrue(new File(top, "To/a.txt").isFile());
    }

    @Test
    public void primaryRootReportsItsSpace() {
        PathRef root = App.getStorage(RuntimeEnvironment.getApplication()).getPrimaryPath();
        assertEquals("Internal storage", root.title);
        assertEquals(Constants.PATH_PREFIX, root.path);
        assertNull(root.errorText);
        // Total space must equal the directory's figure exactly, while free space is only bounded,
        // since it is read separately and can change.
        assertEquals(top.getTotalSpace(), root.totalBytes);
        assertTrue(root.freeBytes > 0 && root.freeBytes <= root.totalBytes);
    }
}
