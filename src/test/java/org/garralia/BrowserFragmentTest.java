/*
 * Robolectric tests that drive the file browser over the real external storage folder `top`.
 * `start` launches `BrowserFragment`, waits until its fragment and list exist, then waits for
 * `listed` to match what is on disk. `run` checks one row and fires an action from the action-mode
 * menu. `runAndSee` also waits for the disk result and for the toast that reports it. Every wait
 * goes through `await`, which polls while idling the main looper, so background work can post back
 * before the assertions run.
 */
package org.garralia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.document.model.FileEntry;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
    final File top = Environment.getExternalStorageDirectory();
    browse.files.view.BrowserFragment activity;
    ListView list;

    /**
     * Polls up to 500 times at 20 ms, about 10 s, idling the main looper each time. The final
     * assert fails the test if the condition never came true.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Every file holds the 5 bytes "hello"; the size check in the thumbnail test relies on that
     * count.
     */
    File file(String name) throws Exception {
        File file = new File(top, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes());
        }
        return file;
    }

    void start() throws Exception {
        activity = Robolectric.buildActivity(browse.files.view.BrowserFragment.class).setup().get();
        await(() -> BrowserFragment.find(activity.getFragmentManager()) != null);
        list = activity.findViewById(R.id.list);
        await(this::listed);
    }

    /**
     * Row 0 is not a file, which is why `position` starts at 1. So the list holds one row per
     * entry in `top`, and at least one such row even when the folder is empty.
     */
    boolean listed() {
        return list.getCount() - 1 == Math.max(1, top.list().length);
    }

    /**
     * Returns -1 when no row carries that name.
     */
    int position(String name) {
        for (int i = 1; i < list.getCount(); i++) {
            if (name.equals(((FileEntry) list.getItemAtPosition(i)).name)) {
                return i;
            }
        }
        return -1;
    }

    void run(int action, String name) throws Exception {
        // Waiting for a full listing first keeps the row positions in step with the disk.
        await(this::listed);
        list.setItemChecked(position(name), true);
        // Idling after the check lets the action menu appear; the menu is then reached through the
        // parent `ActionMenuView` of the delete button.
        shadowOf(Looper.getMainLooper()).idle();
        ((ActionMenuView) activity.findViewById(R.id.action_delete).getParent()).getMenu()
                .performIdentifierAction(action, 0);
    }

    /**
     * For `R.string.deleted` it waits until `done` is gone; for any other message it waits until
     * `done` exists. Deleting a.txt waits for a.txt to vanish, while moving d.txt into dir waits
     * for dir/d.txt to appear.
     */
    void runAndSee(int action, String name, File done, int message) throws Exception {
        run(action, name);
        await(() -> !done.exists() == (message == R.string.deleted));
        await(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsFolderWithSizesAndThumbnails() throws Exception {
        // sub holds one 5-byte file, so the folder's size text must read as 5 bytes.
        file("sub/a.txt");
        try (FileOutputStream out = new FileOutputStream(new File(top, "pic.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric's native runtime sets up its JNI constants, unlocked, on its first file descriptor:
        // take it here, before the list decodes thumbnails on several threads at once.
        try (FileInputStream in = new FileInputStream(new File(top, "pic.png"))) {
            assertNotNull(BitmapFactory.decodeFileDescriptor(in.getFD()));
        }
        start();
        // A null convert view forces a fresh row, whose size and thumbnail fill in later in the
        // background.
        View folder = list.getAdapter().getView(position("sub"), null, list);
        TextView size = folder.findViewById(R.id.size);
        await(() -> size.getText().length() > 0);
        assertEquals("sub", ((TextView) folder.findViewById(R.id.name)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 5), size.getText().toString());
        ImageView thumbnail = list.getAdapter().getView(position("pic.png"), null, list).findViewById(R.id.icon_thumb);
        await(() -> thumbnail.getDrawable() != null);
        // No drawing may outlive the test.
        await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    @Test
    public void operationsChangeFilesAndTellSo() throws Exception {
        // Each file is used by a single action below, so the results do not interfere.
        File a = file("a.txt"), b = file("b.txt"), c = file("c.txt"), d = file("d.txt"), e = file("e.txt");
        new File(top, "dir").mkdir();
        start();
        runAndSee(R.id.action_delete, "a.txt", a, R.string.deleted);
        // After trashing, b.txt must exist under .Trash and be gone from `top`, with the toast
        // text `R.string.create_failed`.
        runAndSee(R.id.action_trash, "b.txt", new File(top, ".Trash/b.txt"), R.string.create_failed);
        assertFalse(b.exists());
        // Two-step actions: the first `run` picks c.txt and the second targets dir. This must
        // leave c.txt in place with a copy at dir/c.txt.
        run(R.id.action_obfuscate, "c.txt");
        runAndSee(R.id.action_obfuscate, "dir", new File(top, "dir/c.txt"), R.string.copied);
        assertTrue(c.exists());
        // The same two steps with `action_move` must leave d.txt only inside dir.
        run(R.id.action_move, "d.txt");
        runAndSee(R.id.action_move, "dir", new File(top, "dir/d.txt"), R.string.moved);
        assertFalse(d.exists());
        run(R.id.action_paste, "e.txt");
        await(() -> !e.exists());
        // The paste action on e.txt removes it while a progress dialog shows
        // `Constants.MSG_REMOVING`.
        assertEquals(Constants.MSG_REMOVING, shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void failedTrashOffersUndoThatReopensFolder() throws Exception {
        // A plain file named .Trash stands where the trash folder would go, so trashing x.txt
        // cannot complete.
        file(".Trash");
        File x = file("x.txt");
        start();
        run(R.id.action_trash, "x.txt");
        await(() -> activity.findViewById(R.id.snackbar_action) != null);
        assertTrue(x.exists());
        // y.txt is made after the listing, so it only shows if the snackbar action really reloads
        // the folder.
        file("y.txt");
        activity.findViewById(R.id.snackbar_action).performClick();
        await(() -> position("y.txt") > 0);
    }
}
