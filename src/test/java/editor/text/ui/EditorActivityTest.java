/*
 * Robolectric tests that open an `EditorActivity` on a document and check that saving writes to
 * the right place. Each test seeds a file with `write`, then hands `edit` the authority and
 * document id that should resolve to that file. `edit` checks the loaded text, replaces it and
 * saves through the menu or back, then waits until the private `saving` flag drops. The test then
 * reads the file back with `read` and checks the editor's private `modified` flag. `write` and
 * `read` both use UTF-8, so the bytes compared match the strings in the assertions.
 */
package editor.text.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.garralia.Constants;
import org.garralia.R;
import org.garralia.UriUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private EditorActivity editor;

    /**
     * Creates missing parent folders first, so ids such as "primary:notes/a.txt" have a real file
     * under them; `Files.write` then replaces any earlier content.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Opens the document showing old, replaces its text and saves it through the menu (or back). */
    private void edit(String authority, String id, String old, boolean back) throws Exception {
        Intent intent = new Intent(Intent.ACTION_EDIT, UriUtils.buildUri(authority, id));
        editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Proves the document was really loaded before editing; an empty string here means the
        // editor showed no content.
        assertEquals(old, text());
        editor.<android.widget.EditText>findViewById(R.id.text).setText("new text");
        // Setting the text through the view must raise the `modified` flag; the later tests rely
        // on it falling to false only after a successful save.
        assertTrue(modified());
        if (back) {
            editor.onBackPressed();
        } else {
            shadowOf(editor).clickMenuItem(R.id.action_save);
        }
        // Polls the private `saving` field up to 500 times at 20 ms, about 10 s, and idles the
        // main looper each time. This lets a save that finishes off the main thread post its
        // result back. The loop ends early once `saving` is false.
        for (int i = 0; i < 500 && (boolean) ReflectionHelpers.getField(editor, "saving"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean modified() {
        return ReflectionHelpers.getField(editor, "modified");
    }

    private String text() {
        return EditorActivity.getTextField(editor).getText().toString();
    }

    @Test
    public void savesLocalDocumentWhileOffline() throws Exception {
        // A null active network makes the device look offline, so a local save must not depend on
        // connectivity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        File file = write(new File(Environment.getExternalStorageDirectory(), "notes/a.txt"), "old");
        edit(Constants.LOCAL_AUTHORITY, "primary:notes/a.txt", "old", false);
        assertEquals("new text", read(file));
        assertFalse(modified());
    }

    @Test
    public void savesRootedDocumentToItsFile() throws Exception {
        // The old text is longer than "new text", so any bytes left behind by a save that does not
        // truncate would show up in the comparison.
        File file = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "r/b.txt"), "old text that is longer");
        // For this authority the document id is the absolute file path itself.
        edit(Constants.ROOTED_AUTHORITY, file.getAbsolutePath(), "old text that is longer", false);
        assertEquals("new text", read(file));
    }

    @Test
    public void savesUsbDocumentOntoDevice() throws Exception {
        File file = write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "usb/docs/c.txt"), "old text that is longer");
        // The test expects USB id "docs/c.txt" to land in the app's files dir under
        // "usb/docs/c.txt".
        edit(Constants.USB_AUTHORITY, "docs/c.txt", "old text that is longer", false);
        assertEquals("new text", read(file));
        assertFalse(modified());
    }

    @Test
    public void unwritableTargetShowsErrorAndKeepsText() throws Exception {
        // A folder sits where the file should be, so the write must fail; the editor then shows
        // empty text for it.
        new File(Environment.getExternalStorageDirectory(), "d.txt").mkdirs();
        edit(Constants.LOCAL_AUTHORITY, "primary:d.txt", "", false);
        assertEquals(Constants.WRITE_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals("new text", text());
        assertTrue(modified());
        // After a failed save the edit survives: text kept, `modified` still set and the screen
        // left open.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backWithChangesSavesThenCloses() throws Exception {
        // Passing true takes the back path; with unsaved changes, back must save first and only
        // then finish.
        File file = write(new File(Environment.getExternalStorageDirectory(), "e.txt"), "old");
        edit(Constants.LOCAL_AUTHORITY, "primary:e.txt", "old", true);
        assertEquals("new text", read(file));
        assertTrue(editor.isFinishing());
    }
}
