/*
 * Robolectric tests for `FileListFragment`, the screen that groups folders matching a search by
 * age and by parent. `dir` makes folders with a chosen age, `start` opens the browser and then
 * this screen with a search query, and `row` lays the list out at a fixed size and finds a row by
 * its text. Opening a folder or root leaves the screen, so `row` reopens it with the same query
 * and lookups keep working. The tests then check groups, taps, roots, the refresh delay and the
 * dialogs made by `DialogFactory`.
 */
package org.garralia;

import static org.garralia.Constants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Environment;
import android.view.*;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.*;

import app.document.root.PathRef;
import base.app.core.App;
import browse.files.view.BrowserFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FileListFragmentTest {
    /**
     * 9,000,000 ms is 2.5 hours, shown as "2 hours ago"; 40 × AGE is 360,000,000 ms, 100 hours,
     * shown as "4 days ago".
     */
    static final long AGE = 9000000;
    BrowserFragment a;
    FileListFragment f;

    static void dir(String path, long age) {
        File d = new File(Environment.getExternalStorageDirectory(), path);
        d.mkdirs();
        // The age is set after `mkdirs`, so the folder's time is the past one, while its parents
        // keep a current time.
        d.setLastModified(System.currentTimeMillis() - age);
    }

    static ShadowLooper looper() {
        return ShadowLooper.shadowMainLooper();
    }

    void start(String query) throws Exception {
        BrowserFragment activity = Robolectric.buildActivity(BrowserFragment.class).setup().get();
        // The main screen shows its folder first; showing it later would close this screen.
        for (int i = 0; i < 500 && activity.getFragmentManager().findFragmentById(R.id.content_frame) == null; i++) {
            Thread.sleep(20);
            looper().idle();
        }
        start(query, activity);
    }

    void start(String query, BrowserFragment activity) throws Exception {
        a = activity;
        // The query is set before the fragment is shown, so its first build already uses it.
        a.getState().searchQuery = query;
        FileListFragment.show(a.getFragmentManager());
        // Idling lets the show finish, so `find` returns the new fragment.
        looper().idle();
        f = FileListFragment.find(a.getFragmentManager());
    }

    View row(int id, String text) throws Exception {
        for (int i = 0; i < 500; i++) {
            Thread.sleep(20);
            looper().idle();
            // A null text only waits one round; `tap` uses this to let a click settle.
            if (text == null) return null;
            // Opening a folder or root leaves this screen: come back to it as from the menu.
            if (FileListFragment.find(a.getFragmentManager()) == null) start(a.getState().searchQuery, a);
            ViewGroup rv = (ViewGroup) f.getView();
            // 1 << 30 is the EXACTLY measure mode, so the list is laid out at exactly 720 by 9000
            // pixels. That is tall enough for all rows in these tests to be built as children.
            rv.measure(1 << 30 | 720, 1 << 30 | 9000);
            rv.layout(0, 0, 720, 9000);
            for (int c = 0; c < rv.getChildCount(); c++) {
                View t = rv.getChildAt(c).findViewById(id);
                if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) return t;
            }
        }
        // After about 10 s without a match the test fails, naming the missing text.
        throw new AssertionError(text);
    }

    void tap(String text) throws Exception {
        ((View) row(R.id.title, text).getParent()).performClick();
        row(0, null);
    }

    @Test
    public void foldersAreGroupedByAgeAndParent() throws Exception {
        dir("p/p1", AGE);
        dir("p/p2", AGE);
        dir("p/p3", 40 * AGE);
        // "p,q" also matches the query; the comma keeps it apart from p in the group names.
        dir("p,q/p4", AGE);
        // A file under p matches nothing here, since only folders appear in the groups.
        new File(Environment.getExternalStorageDirectory(), "p/p5.txt").createNewFile();
        start("p");
        // Waits for the last group to show, so the whole list is built before reading `f.groups`.
        row(R.id.title, "p4");
        Set<String> got = new TreeSet<>();
        for (FileGroup g : f.groups) {
            Set<String> names = new TreeSet<>();
            for (MediaItem m : g.getItems()) names.add(m.getName());
            got.add(g.getTitle() + "|" + g.getSubtitle() + names);
        }
        // Folders group by age label and then by parent. The top-level p and p,q are fresh with an
        // empty parent, and the TreeSet sorts the lines as text.
        assertEquals("[2 hours ago|p,q[p4], 2 hours ago|p[p1, p2], 4 days ago|p[p3], Just now|[p, p,q]]",
                got.toString());
    }

    @Test
    public void tapsOpenGroupOrChild() throws Exception {
        dir("p/p1", AGE);
        start("p");
        tap("p1");
        // With no app for a folder, a tap only shows a toast.
        assertEquals(a.getString(R.string.no_app_to_open), ShadowToast.getTextOfLatestToast());
        ComponentName v = new ComponentName(a, "V");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(v);
        // Registers an activity that views `MIME_DIRECTORY`, so the next tap starts it.
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(v, new IntentFilter(Intent.ACTION_VIEW, MIME_DIRECTORY));
        tap("p1");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + UriUtils.buildUri(LOCAL_AUTHORITY, "primary:p/p1") + MIME_DIRECTORY,
                i.getAction() + i.getData() + i.getType());
        // Tapping a group header opens that group's parent folder, p, in the browser.
        tap("2 hours ago");
        assertEquals("primary:p", a.getState().stack.peek().documentId);
    }

    @Test
    public void toolbarAndRootsOpenRoots() throws Exception {
        App app = App.getInstance();
        StorageVolume.notifyRootsChanged(app, LOCAL_AUTHORITY);
        List<PathRef> roots = App.getStorage(app).getRoots();
        PathRef other = new PathRef();
        other.id = ID_HOME;
        other.title = "Home";
        // The extra root is added to the list that `getRoots` returns, and the screen is expected
        // to show it.
        roots.add(other);
        start(null);
        a.getRoots().setCurrent(other);
        f.adapter.notifyDataSetChanged();
        row(R.id.directory_button, "Home").performClick();
        assertSame(other, a.getState().stack.current);
        row(R.id.action_sort, "Sort").performClick();
        // The sort button must move the current root to `ROOT_PRIMARY`.
        assertEquals(ROOT_PRIMARY, a.getState().stack.current.id);
        tap("Internal storage");
        tap("Home");
        // Going through "Internal storage" and back to "Home" ends on the first root of the list.
        assertSame(roots.get(0), a.getState().stack.current);
        assertTrue(Analytics.getInstance().events.contains(EVENT_HOME_CLICKED));
    }

    @Test
    public void refreshBuildsAgainAfter500ms() throws Exception {
        start(null);
        FileAdapter before = f.adapter;
        f.refresh();
        // `refresh` waits 500 ms before it builds a new adapter: at 499 ms it is still the old
        // one, and 1 ms later it is replaced.
        looper().idleFor(Duration.ofMillis(499));
        assertSame(before, f.adapter);
        looper().idleFor(Duration.ofMillis(1));
        assertNotSame(before, f.adapter);
        // The rebuilt list must still show its Sort row.
        row(R.id.action_sort, "Sort");
    }

    @Test
    public void foldersDialogFillsAdRow() throws Exception {
        start(null);
        row(R.id.ad_header, "Ad: folders");
    }

    @Test
    public void dialogFactoryShowsDialogs() {
        final List<String> tags = new ArrayList<>();
        DialogCallback<DialogResult> c = new DialogCallback<DialogResult>() {
            @Override
            public void onSuccess(Object result) {
                tags.add(((DialogResult) result).tag);
            }
        };
        DialogFactory d = DialogFactory.getInstance();
        // The first three calls carry the callback, which reports each dialog's tag in the order
        // shown.
        d.showDialog("1", R.layout.dialog_list, c);
        d.showDialogWithGroup("2", null, R.layout.dialog_list, c, false);
        d.showDialogWithCallback("3", null, R.layout.dialog_list, 9, 9, c, false);
        // The call with no callback uses `native_large`, whose ad header names its tag.
        d.showDialogWithSize("4", null, R.layout.native_large, 9, 9, false);
        looper().idle();
        assertEquals("[1, 2, 3]", tags.toString());
        assertEquals("Ad: 4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ad_header)).getText());
    }
}
