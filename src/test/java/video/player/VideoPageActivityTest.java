/*
 * Tests VideoPageActivity against a local VideoService HTTP server. Each test starts the server on
 * a free port from a JSON-lines stub file and hands its address to the app through the
 * video.service.url system property. open() starts the activity with a video passed as a JSON
 * extra. waitFor() advances the main looper while network loads finish, and ratings() picks the
 * RatingDialogs out of all dialogs shown so far. The tests cover the page texts, the player
 * WebView's URL and headers, the ad and rating dialogs, the related-videos grid, extras that carry
 * no usable video, and back-key handling.
 */
package video.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.garralia.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoPageActivityTest {
    /**
     * One video as JSON; its ID must appear in the player URL, its description on the page, and
     * its categoryId of 10 is shared by the related item checked later.
     */
    static final String VIDEO = "{\"videoId\":\"vid10a\",\"categoryId\":10,\"description\":\"Quiet piano\",\"publishTime\":1500033600000}";
    HttpServer server;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // on the next line.
        server = VideoService.start(0, "stubs/video-service/videos.jsonl");
        System.setProperty("video.service.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopService() {
        // Stopping with no delay frees the port before the next test starts its own server.
        server.stop(0);
    }

    VideoPageActivity open(String extra) {
        Intent intent = new Intent().putExtra(VideoConstants.EXTRA_VIDEO, extra);
        return Robolectric.buildActivity(VideoPageActivity.class, intent).setup().get();
    }

    /**
     * Unlike StorageUsageTest.waitFor, this version never asserts, so callers check the outcome
     * themselves; each of up to 500 rounds sleeps 20 ms and advances looper time by 20 ms.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static String text(VideoPageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVideoAndLoadsPlayer() {
        VideoPageActivity a = open(VIDEO);
        assertEquals("14 July,2017", text(a, VideoPageIds.TITLE_VIEW));
        assertEquals("Quiet piano", text(a, VideoPageIds.DESCRIPTION_VIEW));
        WebView web = a.findViewById(VideoPageIds.PLAYER_WEB_VIEW);
        // Only the prefix is checked: PLAYER_URL followed by the video ID and the start of a query
        // string.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(VideoConstants.PLAYER_URL + "vid10a?"));
        assertEquals("https://www.youtube.com", shadowOf(web).getLastAdditionalHttpHeaders().get("origin"));
        assertEquals("https://www.youtube.com/watch?v=vid10a", shadowOf(web).getLastAdditionalHttpHeaders().get("referer"));
        List<Dialog> ads = new ArrayList<>(ShadowDialog.getShownDialogs());
        // Taking out the rating dialogs must leave exactly one dialog, the ad.
        ads.removeAll(ratings());
        assertEquals(1, ads.size());
        AlertDialog ad = (AlertDialog) ads.get(0);
        assertEquals("Ad: video_int", shadowOf(ad).getTitle());
        // The negative button dismisses the ad; idling the looper lets the dismissal run before
        // isShowing is checked.
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void relatedVideosFillTwoColumnsAndOpen() throws Exception {
        VideoPageActivity a = open(VIDEO);
        RecyclerView list = a.findViewById(VideoPageIds.RELATED_LIST);
        // Both the adapter count and the laid-out child count must reach five, so that
        // findViewHolderForAdapterPosition(2) below finds a holder.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // Position 0 spans both columns as a full-width row, while the video at position 2 takes
        // one column.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        VideoItem second = (VideoItem) VideoPageActivity.getItems(a).get(2);
        assertEquals("Guitar basics", second.getTitle());
        assertEquals(10, second.getCategoryId());
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("vid10b", JsonUtils.fromJson(next.getStringExtra(VideoConstants.EXTRA_VIDEO), VideoItem.class).getVideoId());
        // Tapping a related video starts a new page carrying that video as JSON and finishes the
        // current page.
        assertTrue(a.isFinishing());
    }

    static List<Dialog> ratings() {
        List<Dialog> ratings = new ArrayList<>(ShadowDialog.getShownDialogs());
        ratings.removeIf(d -> !(d instanceof RatingDialog));
        return ratings;
    }

    @Test
    public void ratingDialogUntilRated() {
        open(VIDEO);
        // ShadowDialog keeps every dialog shown during the test, so the second open's rating
        // dialog is at index 1 and the first stays in the list.
        Dialog d = ratings().get(0);
        assertTrue(d.isShowing());
        d.findViewById(R.id.rating_cancel).performClick();
        assertFalse(d.isShowing());
        open(VIDEO);
        d = ratings().get(1);
        assertTrue(d.isShowing());
        d.findViewById(R.id.rating_confirm).performClick();
        assertFalse(d.isShowing());
        // Confirming stores rating state 1, after which the third open adds no rating dialog and
        // the count stays at 2.
        assertEquals(1, RatingPrefs.getRatingState());
        open(VIDEO);
        assertEquals(2, ratings().size());
    }

    @Test
    public void withoutVideoBindsAndRequestsNothing() throws Exception {
        // Covers a missing extra and one that is not JSON; both must leave the page with no
        // adapter, an empty title, no player load and no video items.
        for (String extra : new String[] {null, "not json"}) {
            ActivityController<VideoPageActivity> c = Robolectric.buildActivity(VideoPageActivity.class,
                    new Intent().putExtra(VideoConstants.EXTRA_VIDEO, extra)).setup();
            VideoPageActivity a = c.get();
            // The sleep and idle give any background request time to post a result before the page
            // is checked.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(VideoPageActivity.getAdapter(a));
            assertEquals("", text(a, VideoPageIds.TITLE_VIEW));
            assertNull(shadowOf((WebView) a.findViewById(VideoPageIds.PLAYER_WEB_VIEW)).getLastLoadedUrl());
            for (Object item : VideoPageActivity.getItems(a)) assertFalse(item instanceof VideoItem);
            // Back and the full pause, stop and destroy sequence must also run on a page without a
            // video without throwing.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            c.pause().stop().destroy();
        }
    }

    @Test
    public void backStepsThroughPlayerFirst() {
        VideoPageActivity a = open(VIDEO);
        WebView web = a.findViewById(VideoPageIds.PLAYER_WEB_VIEW);
        // Two history entries let the player WebView go back.
        shadowOf(web).pushEntryToHistory("a");
        shadowOf(web).pushEntryToHistory("b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        // A second back press must not call goBack again, so the count stays at 1.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }
}
