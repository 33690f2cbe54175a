/*
 * Drives the BrowserFragment activity under Robolectric through folder navigation with the history
 * spinner and back key, recursive search, picking and creating documents for a calling package,
 * and restoring a caller's last folder. Test files and folders are made for real under external
 * storage and read back as FileEntry objects through the local provider. loop polls the main
 * looper until asynchronous loads settle.
 */
package browse.files.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.document.model.FileEntry;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.garralia.Constants;
import org.garralia.DirectoryLoader;
import org.garralia.DirectoryResult;
import org.garralia.R;
import org.garralia.UriUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
    /**
     * Polls at most 500 times, sleeping 20 ms and advancing the main looper 20 ms each round, so
     * it waits about 10 seconds. On timeout it returns quietly and leaves the failure to the
     * assertions that follow.
     */
    public static void loop(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static BrowserFragment start(Intent intent, String caller) throws Exception {
        ActivityController<BrowserFragment> c = Robolectric.buildActivity(BrowserFragment.class, intent);
        // Set before setup runs onCreate, so the activity sees the caller from the start;
        // startAgainForCallerLandsInSavedFolder shows that saved state is kept per caller.
        shadowOf(c.get()).setCallingPackage(caller);
        BrowserFragment a = c.setup().get();
        Spinner spinner = a.findViewById(R.id.history);
        // Waits for the spinner's selected row and the search view, which later steps read.
        loop(() -> spinner.getSelectedView() != null && BrowserFragment.getSearchView(a) != null);
        return a;
    }

    static FileEntry entry(BrowserFragment a, String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // A dot in the path means a file, otherwise folders; e.g. "Docs/Deep/needle.txt" makes an
        // empty file whose parent must already exist, while "Music" makes a folder.
        if (path.contains(".")) f.createNewFile(); else f.mkdirs();
        // The document id is "primary:" followed by the path relative to external storage.
        return FileEntry.fromUri(a.getContentResolver(), UriUtils.buildUri(Constants.LOCAL_AUTHORITY, "primary:" + path));
    }

    static String title(Spinner spinner) {
        return ((TextView) spinner.getSelectedView().findViewById(android.R.id.title)).getText().toString();
    }

    @Test
    public void browseIntoFolderAndBackWithSpinner() throws Exception {
        BrowserFragment a = start(new Intent(), null);
        Spinner spinner = a.findViewById(R.id.history);
        a.open(entry(a, "Music"));
        loop(() -> "Music".equals(title(spinner)));
        // Two entries: the root and Music.
        assertEquals(2, spinner.getCount());
        // Choosing the first entry goes back to the root, leaving a one-entry stack whose folder
        // id is "primary:".
        spinner.setSelection(0);
        loop(() -> "Internal storage".equals(title(spinner)));
        assertEquals(1, a.getState().stack.size());
        assertEquals("primary:", a.getCurrentFolder().documentId);
        a.open(entry(a, "Music"));
        // A connection list fragment covers the browser; the first back pops it and must bring the
        // spinner back, still showing Music.
        a.showFragment(Constants.CONNECTION_LIST_TAG, -1);
        a.getFragmentManager().executePendingTransactions();
        a.onBackPressed();
        loop(() -> org.garralia.BrowserFragment.find(a.getFragmentManager()) != null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals("Music", title(spinner));
        // The second back leaves Music for the root without finishing; only a back at the root
        // finishes the activity.
        a.onBackPressed();
        loop(() -> "Internal storage".equals(title(spinner)));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchFindsFileInSubFolderThenCloses() throws Exception {
        BrowserFragment a = start(new Intent(), null);
        entry(a, "Docs/Deep");
        entry(a, "Docs/Deep/needle.txt");
        MenuItem search = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        View spinner = a.findViewById(R.id.history);
        // Expanding search hides the spinner.
        search.expandActionView();
        assertEquals(View.GONE, spinner.getVisibility());
        // An upper-case query against a lower-case name two folders down checks that search
        // ignores case and descends into subfolders.
        BrowserFragment.getSearchView(a).setQuery("NEEDLE", true);
        // Runs the loader synchronously on the test thread with the activity's roots and state,
        // instead of waiting for loader callbacks.
        DirectoryResult result = new DirectoryLoader(a, a.getRoots(), a.getState()).loadInBackground();
        assertEquals(1, result.cursor.getCount());
        result.cursor.moveToFirst();
        assertEquals("primary:Docs/Deep/needle.txt", FileEntry.fromCursor(result.cursor, null).documentId);
        search.collapseActionView();
        // Collapsing clears the query and shows the spinner again.
        assertNull(a.getState().searchQuery);
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }

    @Test
    public void picksOneAndTwoFilesForCaller() throws Exception {
        // GET_CONTENT with multiple selection allowed; picks are answered to the caller package
        // given to start.
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        BrowserFragment a = start(get, "com.caller");
        FileEntry one = entry(a, "a.txt");
        FileEntry two = entry(a, "b.txt");
        assertTrue(a.onDocumentPicked(one));
        loop(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(one.uri, result.getData());
        // A single pick returns its URI as data with read and write grants together.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, result.getFlags());
        BrowserFragment b = start(get, "com.caller");
        // Several picks come back as ClipData in the order given.
        assertTrue(b.onDocumentsPicked(Arrays.asList(one, two)));
        loop(b::isFinishing);
        result = shadowOf(b).getResultIntent();
        assertEquals(2, result.getClipData().getItemCount());
        assertEquals(two.uri, result.getClipData().getItemAt(1).getUri());
        BrowserFragment launcher = start(new Intent(), null);
        // Without a picking intent, a pick is not handled and returns false.
        assertFalse(launcher.onDocumentPicked(one));
    }

    @Test
    public void createsDocumentInCurrentFolderForCaller() throws Exception {
        Intent create = new Intent(Intent.ACTION_CREATE_DOCUMENT).setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, "note.txt");
        BrowserFragment a = start(create, "com.writer");
        a.open(entry(a, "Notes"));
        shadowOf(a).clickMenuItem(R.id.action_save);
        loop(a::isFinishing);
        Uri uri = shadowOf(a).getResultIntent().getData();
        FileEntry created = FileEntry.fromUri(a.getContentResolver(), uri);
        assertEquals("primary:Notes/note.txt", created.documentId);
        assertEquals("text/plain", created.mimeType);
    }

    @Test
    public void startAgainForCallerLandsInSavedFolder() throws Exception {
        Intent get = new Intent(Intent.ACTION_GET_CONTENT);
        BrowserFragment a = start(get, "com.caller");
        a.open(entry(a, "Saved"));
        // Picking a file inside Saved finishes the activity and keeps the stack for com.caller.
        a.onDocumentPicked(entry(a, "Saved/x.txt"));
        loop(a::isFinishing);
        BrowserFragment again = start(get, "com.caller");
        // Two entries: the root and Saved.
        assertEquals(2, again.getState().stack.size());
        assertEquals("primary:Saved", again.getCurrentFolder().documentId);
        assertEquals("Internal storage", again.getRoot().title);
        // Another caller gets a fresh one-entry stack.
        assertEquals(1, start(get, "com.other").getState().stack.size());
        // The file is deleted first because File.delete removes only empty folders.
        new File(Environment.getExternalStorageDirectory(), "Saved/x.txt").delete();
        new File(Environment.getExternalStorageDirectory(), "Saved").delete();
        BrowserFragment gone = start(get, "com.caller");
        // With the saved folder gone, the restore falls back to the root alone.
        assertEquals("primary:", gone.getCurrentFolder().documentId);
        assertEquals(1, gone.getState().stack.size());
    }
}
