/*
 * Robolectric tests for the saved connections list shown inside `BrowserFragment`. Connections are
 * stored with `ConnectionStore.save` before or during a test, and `count` reads the provider
 * directly to check what was persisted. `start` opens the browser, waits for its first folder,
 * shows the list fragment and waits for its cursor. The add and edit dialog is reached by its
 * fragment tag, and row actions go through the row's popup menu. Every wait uses `loop`, which
 * also moves the main looper's clock forward so delayed work and animations advance.
 */
package org.garralia;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.ftpserver.*;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.garralia.ConnectionContract.Connection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPopupMenu;

import app.document.model.FileEntry;
import browse.files.view.BrowserFragment;
import data.network.ConnectionStore;
import provider.ConnectionProvider;

@RunWith(RobolectricTestRunner.class)
public class ConnectionListFragmentTest {
    BrowserFragment a;
    FragmentManager fm;
    ConnectionListFragment f;
    AlertDialog d;

    /**
     * Like a plain poll, but each of up to 500 rounds also advances the looper clock by 50 ms, so
     * timed posts such as the add button's slide can run.
     */
    void loop(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    void start() throws Exception {
        a = Robolectric.buildActivity(BrowserFragment.class).setup().get();
        fm = a.getFragmentManager();
        // The list is only shown once the browser has put its first folder on the stack.
        loop(() -> !a.getState().stack.isEmpty());
        ConnectionListFragment.showIn(fm);
        // Running pending transactions makes the fragment findable right away.
        fm.executePendingTransactions();
        f = ConnectionListFragment.find(fm);
        loop(() -> f.adapter.getCursor() != null);
    }

    /**
     * Name and host are the same value, so the opened root's title equals the host; every
     * connection is an anonymous FTP client at "/".
     */
    Connection save(String host, int port) {
        Connection c = new Connection();
        c.host = c.name = host;
        c.port = port;
        c.path = "/";
        c.scheme = "ftp";
        c.type = Connection.TYPE_CLIENT;
        c.anonymous = true;
        ConnectionStore.save(RuntimeEnvironment.getApplication(), c, 0);
        return c;
    }

    int count() {
        try (Cursor c = a.getContentResolver().query(ConnectionProvider.getContentUri(), null, null, null, null)) {
            return c.getCount();
        }
    }

    DialogFragment edit() {
        return (DialogFragment) fm.findFragmentByTag("connection_edit");
    }

    AlertDialog dialog() throws Exception {
        loop(() -> edit() != null);
        return (AlertDialog) edit().getDialog();
    }

    TextView field(int id) {
        return d.findViewById(id);
    }

    View fab() {
        return f.getView().findViewById(R.id.fab_add);
    }

    void ok() {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    ListView list() {
        return f.getView().findViewById(R.id.list);
    }

    /**
     * Clicks "more" on the first visible row and then calls the popup's listener directly with the
     * chosen item, instead of clicking in the menu.
     */
    void popup(int action) throws Exception {
        list().getChildAt(0).findViewById(R.id.more).performClick();
        loop(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(action));
    }

    @Test
    public void listShowsSavedConnectionsOrEmptyView() throws Exception {
        start();
        assertEquals(VISIBLE, f.emptyView.getVisibility());
        save("one", 21);
        f.reload();
        loop(() -> f.adapter.getCount() == 1);
        assertEquals(GONE, f.emptyView.getVisibility());
    }

    @Test
    public void addSavesOnlyValidConnectionsAndOpensIt() throws Exception {
        start();
        // Four rounds, each blanking one of host, port, path and password in that order while the
        // rest get "21". The user field, index 4, is never blanked. Each round must close the
        // dialog, and the final count of 1 shows none of these saved.
        for (int miss = 0; miss < 4; miss++) {
            fab().performClick();
            d = dialog();
            int[] ids = {R.id.host, R.id.port, R.id.path, R.id.password, R.id.user};
            for (int i = 0; i < 5; i++) {
                field(ids[i]).setText(i == miss ? "" : "21");
            }
            ok();
            loop(() -> edit() == null);
        }
        fab().performClick();
        d = dialog();
        field(R.id.host).setText("21");
        field(R.id.port).setText("21");
        field(R.id.path).setText("/");
        ((CheckBox) d.findViewById(R.id.anonymous)).setChecked(true);
        assertEquals(GONE, d.findViewById(R.id.user_row).getVisibility());
        assertEquals(GONE, d.findViewById(R.id.anonymous_row).getVisibility());
        ok();
        // Saving a valid connection also opens it, as a network root with a single folder on the
        // stack.
        loop(() -> Constants.NETWORK_AUTHORITY.equals(a.getRoot().authority) && a.getState().stack.size() == 1);
        assertEquals(1, count());
        assertEquals("21", a.getRoot().title);
    }

    @Test
    public void popupEditFillsDialogAndSavesChanges() throws Exception {
        Connection c = save("old", 2121);
        start();
        popup(R.id.action_edit);
        d = dialog();
        assertEquals("old", field(R.id.host).getText().toString());
        assertEquals("2121", field(R.id.port).getText().toString());
        assertEquals("FTP", ((Spinner) d.findViewById(R.id.type)).getSelectedItem());
        field(R.id.host).setText("new");
        ok();
        // Polls storage by id, so the change must land on the same connection; the count of 1
        // shows no second row was added.
        loop(() -> "new".equals(Connection.load(a, c.id).host));
        assertEquals(1, count());
    }

    @Test
    public void popupDeleteRemovesConnection() throws Exception {
        save("gone", 21);
        start();
        popup(R.id.action_delete);
        loop(() -> f.adapter.getCount() == 0);
        assertEquals(VISIBLE, f.emptyView.getVisibility());
        assertEquals(0, count());
    }

    @Test
    public void tapOpensServerFolder() throws Exception {
        // A real Apache FtpServer on loopback serves a temp home with one folder and one text
        // file.
        File home = Files.createTempDirectory("ftp").toFile();
        new File(home, "docs").mkdir();
        Files.writeString(new File(home, "a.txt").toPath(), "alpha over ftp");
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back from the listener when the
        // connection is saved.
        lf.setPort(0);
        sf.addListener("default", lf.createListener());
        BaseUser user = new BaseUser();
        user.setName("anonymous");
        user.setHomeDirectory(home.getPath());
        sf.getUserManager().save(user);
        FtpServer server = sf.createServer();
        server.start();
        try {
            Connection c = save("127.0.0.1", sf.getListener("default").getPort());
            start();
            list().performItemClick(list().getChildAt(0), 0, c.id);
            loop(() -> Constants.NETWORK_AUTHORITY.equals(a.getRoot().authority) && a.getState().stack.size() == 1);
            // The root folder's id is the connection id plus ":/".
            assertEquals(c.id + ":/", a.getCurrentFolder().documentId);
            // Runs the loader inline to list the server folder without waiting on the UI.
            Cursor files = new DirectoryLoader(a, a.getRoots(), a.getState()).loadInBackground().cursor;
            String names = "";
            FileEntry file = null;
            while (files.moveToNext()) {
                FileEntry entry = FileEntry.fromCursor(files, null);
                names += entry.name + " ";
                // Remote entries have no local path.
                assertNull(entry.path);
                // Keeps the last non-folder entry, which can only be a.txt.
                file = entry.isDirectory() ? file : entry;
            }
            // The server may list the two names in either order.
            assertTrue(names, names.matches("(a.txt docs|docs a.txt) "));
            try (InputStream in = a.getContentResolver().openInputStream(file.uri)) {
                assertEquals("alpha over ftp", new String(in.readAllBytes()));
            }
        } finally {
            // Stops the server even when an assert fails.
            server.stop();
        }
    }

    @Test
    public void addButtonHidesOnScrollDownAndShowsOnScrollUp() throws Exception {
        // Forty rows make the list long enough to scroll.
        for (int i = 0; i < 40; i++) {
            save("host" + i, 21);
        }
        start();
        View fab = fab();
        list().setSelection(30);
        // Scrolling down slides the add button out (positive translation), and scrolling back up
        // returns it to 0.
        loop(() -> fab.getTranslationY() > 0);
        list().setSelection(0);
        loop(() -> fab.getTranslationY() == 0);
    }

    void television() {
        // Puts the device in television mode, where the add button gives way to a toolbar item and
        // long presses open the popup.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    @Test
    public void televisionLongPressOnlyOpensPopup() throws Exception {
        television();
        save("held", 21);
        start();
        long t = SystemClock.uptimeMillis();
        // The press is held at (5, 5) with no move until the popup shows, which makes it a long
        // press.
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        loop(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        list().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The release after the long press must not open the connection, so the root stays local.
        assertEquals(Constants.LOCAL_AUTHORITY, a.getRoot().authority);
    }

    @Test
    public void televisionMenuAddOpensDialog() throws Exception {
        television();
        start();
        assertEquals(GONE, fab().getVisibility());
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        loop(() -> toolbar.getMenu().findItem(R.id.action_add) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_add, 0);
        assertNotNull(dialog());
    }
}
