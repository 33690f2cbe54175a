/*
 * Tests the storage usage screen inside a BrowserFragment activity configured tall (h2000dp),
 * since row() only searches child views that are laid out. start() opens the activity and waits
 * for its first fragment, and usage() shows a StorageUsageFragment and waits until its adapter has
 * five rows. row() then picks a row's view holder by class. Media wraps Robolectric's fake media
 * provider so that the image, audio and video tables filter by MIME type prefix, which lets add()
 * place rows in separate categories.
 */
package org.garralia;

import static org.junit.Assert.*;
import static org.garralia.MediaQueryHelper.formatFileSize;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import browse.files.view.BrowserFragment;
import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StorageUsageTest {
    BrowserFragment a;

    // media rows split by type
    public static class Media extends ContentProvider {
        /**
         * Rows are stored in a fake media provider set up under the "media" authority; this class
         * only rewrites the selection of queries and forwards inserts.
         */
        ContentProvider f = Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        public Cursor query(Uri u, String[] p, String s, String[] r, String o) {
            // The second path segment names the table, as "images" in external/images/media;
            // images is singularised to the MIME prefix image, while audio and video stay as they
            // are.
            String t = u.getPathSegments().get(1).replace("images", "image");
            // A MIME filter is added only when the caller passed no selection and the table is not
            // the generic file table, so queries with their own selection pass through unchanged.
            return f.query(u, p, s == null && !t.equals("file") ? "mime_type LIKE '" + t + "/%'" : s, r, o);
        }
        public Uri insert(Uri u, ContentValues v) { return f.insert(u, v); }
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        /**
         * Delete and update change nothing and report zero rows.
         */
        public int delete(Uri u, String s, String[] r) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] r) { return 0; }
    }

    /**
     * Polls up to 500 times, each time sleeping 20 ms and running queued main-looper tasks, about
     * 10 s in all, so background loads can post their results; the final assert fails the test if
     * the condition never became true.
     */
    void waitFor(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Returns whatever fragment currently fills the content frame, or null before one is attached.
     */
    Object shown() {
        return a.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Before
    public void start() throws Exception {
        a = Robolectric.buildActivity(BrowserFragment.class).setup().get();
        waitFor(() -> shown() != null);
    }

    StorageUsageFragment usage() throws Exception {
        StorageUsageFragment.showIn(a.getFragmentManager());
        // Waiting for five adapter items, not just for the fragment, means the usage data has
        // loaded before callers inspect rows.
        waitFor(() -> shown() instanceof StorageUsageFragment && ((StorageUsageFragment) shown()).adapter.getItemCount() == 5);
        return (StorageUsageFragment) shown();
    }

    <T> T row(StorageUsageFragment f, Class<T> type) {
        RecyclerView rv = (RecyclerView) f.getView();
        // Scans laid-out children in order and returns the first holder whose class matches
        // exactly; the loop has no upper bound and relies on a row of that class being on screen.
        for (int i = 0; ; i++) {
            Object h = rv.getChildViewHolder(rv.getChildAt(i));
            if (h.getClass() == type) return (T) h;
        }
    }

    @Test
    public void scanTicksOffStepsThenShowsUsage() throws Exception {
        // Showing the storage tag first puts up the scan progress fragment, which is captured here
        // so that its step views can still be checked after it has been replaced.
        a.showFragment(Constants.STORAGE_TAG, -1);
        a.getFragmentManager().executePendingTransactions();
        ScanProgressFragment s = (ScanProgressFragment) shown();
        waitFor(() -> shown() instanceof StorageUsageFragment);
        for (View v : new View[] {s.firstDone, s.secondDone, s.thirdDone, s.fourthDone, s.fifthDone, s.sixthDone})
            assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals("Storage usage", a.getSupportActionBar().getTitle());
        assertTrue((a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }

    void add(Uri uri, String path, long size) {
        ContentValues v = new ContentValues();
        // path is split on "/", so "Pictures/a.jpg" gives display name "a.jpg" and relative_path
        // "Pictures/".
        v.put("_display_name", path.split("/")[1]);
        v.put("relative_path", path.split("/")[0] + "/");
        v.put("_size", size);
        a.getContentResolver().insert(uri, v);
    }

    @Test
    public void showsRootAndCategories() throws Exception {
        ShadowContentResolver.registerProviderInternal("media", new Media());
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/a.jpg", 8000);
        add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/b.mp3", 4000);
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/c.mp4", 16000);
        Uri files = MediaStore.Files.getContentUri("external");
        add(files, "Download/d.pdf", 2000);
        add(files, "Download/e.apk", 1000);
        StorageUsageFragment f = usage();
        long total = f.volumeInfo.totalBytes, free = f.volumeInfo.freeBytes;
        MainHolder m = row(f, MainHolder.class);
        assertEquals(formatFileSize(total) + formatFileSize(total - free) + formatFileSize(free),
                "" + m.totalText.getText() + m.usedText.getText() + m.freeText.getText());
        assertEquals("0", m.countText.getText().toString());
        // Expected chart slices in order: images 8000, audio 4000, video 16000, documents 2000,
        // APKs 1000, then the remaining used space, which is used bytes minus their 31000-byte
        // sum.
        long[] v = {8000, 4000, 16000, 2000, 1000, total - free - 31000};
        assertArrayEquals(v, m.chart.getValues());
        assertEquals(total, m.chart.getTotal());
        // Each label is the whole-number percentage of total, truncated by long division; for
        // example, 8000 bytes of a 100000-byte volume gives "8".
        for (int i = 0; i < 6; i++) assertEquals("" + 100 * v[i] / total, f.labels[i]);
    }

    @Test
    public void rowsOpenMoreAndTargets() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        String more = Settings.ACTION_INTERNAL_STORAGE_SETTINGS;
        // Registering a resolver entry for the internal storage settings intent lets the view-more
        // click start it under Robolectric.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(more), new android.content.pm.ResolveInfo());
        row(usage(), HeaderHolder.class).itemView.findViewById(R.id.view_more).performClick();
        assertEquals(more, shadowOf(a).getNextStartedActivity().getAction());
        // The action row and the empty row each open the file browser, at Download and at the
        // storage root respectively, which is checked through the current folder's document ID.
        for (Class<? extends ListItem> c : List.of(ActionHolder.class, EmptyHolder.class)) {
            row(usage(), c).itemView.findViewById(R.id.btn_action).performClick();
            waitFor(() -> shown() instanceof org.garralia.BrowserFragment);
            assertEquals("primary:" + (c == EmptyHolder.class ? "" : "Download"), a.getCurrentFolder().documentId);
        }
    }

    @Test
    public void adRowShowsWithHint() throws Exception {
        ViewGroup box = row(usage(), FolderHolder.class).container;
        assertEquals(1, box.getChildCount());
        // Three seconds of looper time must be enough for the hint to have started more than one
        // animation.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(shadowOf((View) box.findViewById(R.id.ad_hint)).getAnimations().size() > 1);
    }
}
