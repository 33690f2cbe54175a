package org.garralia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileListFragmentTest {
    static final long H = 3600000;
    BrowserFragment a;
    FileListFragment f;

    static void dir(String path, long age) {
        File d = new File(Environment.getExternalStorageDirectory(), path);
        d.mkdirs();
        d.setLastModified(System.currentTimeMillis() - age);
    }

    void start(String query) throws Exception {
        a = Robolectric.buildActivity(BrowserFragment.class).setup().get();
        for (int i = 0; i < 100 && a.getState().stack.isEmpty(); i++) idle();
        a.getState().searchQuery = query;
        FileListFragment.show(a.getFragmentManager());
        idle();
        f = FileListFragment.find(a.getFragmentManager());
    }

    static void idle() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out until a row holds text in view id, and gives that row's view. */
    View row(int id, String text) throws Exception {
        View rv = f.getView();
        for (int i = 0; i < 100; i++, idle()) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 9000);
            for (int c = 0; c < ((ViewGroup) rv).getChildCount(); c++) {
                View t = ((ViewGroup) rv).getChildAt(c).findViewById(id);
                if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) return t;
            }
        }
        throw new AssertionError(text);
    }

    void tap(String text) throws Exception {
        ((View) row(R.id.title, text).getParent()).performClick();
        idle();
    }

    @Test
    public void foldersAreGroupedByAgeAndParent() throws Exception {
        dir("p/p1", 2 * H + H / 2);
        dir("p/p2", 2 * H + H / 2);
        dir("p/p3", 84 * H);
        dir("p,q/p4", 2 * H + H / 2);
        new File(Environment.getExternalStorageDirectory(), "p/p5.txt").createNewFile();
        start("p");
        row(R.id.title, "p4");
        List<String> got = new ArrayList<>();
        for (FileGroup g : f.groups) {
            List<String> names = new ArrayList<>();
            for (MediaItem m : g.getItems()) names.add(m.getName());
            Collections.sort(names);
            got.add(g.getTitle() + "|" + g.getSubtitle() + names);
        }
        Collections.sort(got);
        assertEquals("[2 hours ago|p,q[p4], 2 hours ago|p[p1, p2], 3 days ago|p[p3], Just now|[p, p,q]]",
                got.toString());
    }

    @Test
    public void tapsOpenGroupOrChild() throws Exception {
        dir("p/p1", 2 * H + H / 2);
        start("p");
        tap("p1");
        assertEquals(a.getString(0x7f08006f), ShadowToast.getTextOfLatestToast());
        ComponentName viewer = new ComponentName(a, "Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType(Constants.MIME_DIRECTORY);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        tap("p1");
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(UriUtils.buildUri(Constants.LOCAL_AUTHORITY, "primary:p/p1"), started.getData());
        assertEquals(Constants.MIME_DIRECTORY, started.getType());
        tap("2 hours ago");
        assertEquals("primary:p", a.getState().stack.peek().documentId);
    }

    @Test
    public void toolbarAndRootRowsOpenRoots() throws Exception {
        StorageVolume.notifyRootsChanged(App.getInstance(), Constants.LOCAL_AUTHORITY);
        List<PathRef> roots = App.getStorage(App.getInstance()).getRoots();
        PathRef home = new PathRef();
        home.id = Constants.ID_HOME;
        home.title = "Home";
        roots.add(home);
        start(null);
        PathRef other = new PathRef();
        other.authority = Constants.LOCAL_AUTHORITY;
        other.path = "primary:";
        other.title = "Other";
        a.getRoots().setCurrent(other);
        f.adapter.notifyDataSetChanged();
        ((View) row(R.id.directory_button, "Other")).performClick();
        assertSame(other, a.getState().stack.current);
        row(R.id.action_sort, "Sort").performClick();
        assertEquals(Constants.ROOT_PRIMARY, a.getState().stack.current.id);
        tap("Internal storage");
        assertSame(roots.get(0), a.getState().stack.current);
        tap("Home");
        assertSame(roots.get(0), a.getState().stack.current);
        assertTrue(Analytics.getInstance().events.contains(Constants.EVENT_HOME_CLICKED));
    }

    @Test
    public void refreshBuildsTheListAgainAfter500ms() throws Exception {
        dir("pics1", 0);
        start(null);
        row(R.id.title, "pics1");
        FileAdapter before = f.adapter;
        f.refresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertSame(before, f.adapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotSame(before, f.adapter);
        row(R.id.title, "pics1");
    }

    @Test
    public void foldersDialogFillsTheAdRow() throws Exception {
        start(null);
        row(R.id.ad_header, "Ad: " + Constants.DIALOG_FOLDERS);
    }
}
