/*
 * Plays one video in an embedded WebView and lists related videos under it, with ad loading and a
 * rating prompt around the page. The video arrives as JSON in the launching intent; only when it
 * parses does initVideo bind views, fill the date and description, load the player page, attach
 * listeners and request related videos, in that order because each step uses fields set by the
 * ones before it. The ad loads and the rating dialog run after initVideo whether or not the video
 * parsed. Static accessors expose the adapter, item list, loading view and ad refresh to code
 * outside the class.
 */
package video.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.garralia.Analytics;
import org.garralia.DialogHelper;
import org.garralia.DialogBuilder;
import org.garralia.DialogBuilderBase;
import org.garralia.VideoPageIds;
import org.garralia.VideoPageLayouts;
import org.garralia.RelatedSpanSizeLookup;
import org.garralia.RatingCancelListener;
import org.garralia.RelatedItemClickListener;
import org.garralia.WatchButtonClickListener;
import org.garralia.PlayerWebViewClient;
import org.garralia.VideoRequestCallback;
import org.garralia.RefreshAdsRunnable;
import org.garralia.InterstitialAdCallback;
import org.garralia.BannerAdCallback;
import org.garralia.RatingConfirmListener;
import org.garralia.RelatedVideosAdapter;
import org.garralia.RatingDialog;
import org.garralia.VideoRequest;
import org.garralia.VideoItem;
import org.garralia.VideoConstants;
import base.app.core.App;
import org.garralia.RatingPrefs;
import org.garralia.JsonUtils;
import com.fie.mag.activity.BaseActivity;

/*
* youtube视频播放页
* */
public class VideoPageActivity extends BaseActivity {


    private RelatedVideosAdapter adapter;
    private TextView descriptionView, titleView;
    private LinearLayout watchButton;
    private SimpleDateFormat dateFormat;
    /**
     * Created before parsing, so getItems returns a list even when no video was parsed.
     */
    private List<VideoItem> items;
    /**
     * Stays null when no video was parsed, which is why onDestroy and onKeyDown check it.
     */
    private WebView webView;
    private RelativeLayout loadingContainer;
    private RecyclerView relatedList;
    private VideoItem video;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static RelatedVideosAdapter getAdapter(VideoPageActivity activity) {
        return activity.adapter;
    }

    public static List getItems(VideoPageActivity activity) {
        return activity.items;
    }

    public static void triggerRefreshAds(VideoPageActivity activity) {
        activity.refreshAds();
    }

    public static RelativeLayout getLoadingContainer(VideoPageActivity activity) {
        return activity.loadingContainer;
    }

    /**
     * Errors while loading the interstitial are caught and printed, so an ad failure can't abort
     * onCreate.
     */
    private void loadInterstitialAd() {
        try {
            DialogHelper.getInstance(this).load(this, buildAdRequest("video_int"), new InterstitialAdCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRelatedVideos() {
        VideoRequest request = new VideoRequest();
        request.setCallback(new VideoRequestCallback(this));
        // Related videos are requested by the current video's category, and the response goes to
        // VideoRequestCallback with this activity.
        request.execute(video.getCategoryId(), 4);
    }

    private void loadPlayerWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        // These headers go only with this one load, setting origin to the player host and referer
        // to the video's watch page.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("origin", "https://www.youtube.com");
        extraHeaders.put("referer", "https://www.youtube.com/watch?v=" + video.getVideoId());


        // A fixed suffix is appended to the device's default user agent instead of replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " qukan_android");
        String url = VideoConstants.PLAYER_URL
                + video.getVideoId()
                + "?color=white&amp&showinfo=0";

        // The URL is the player base plus the video id plus fixed query options.
        webView.loadUrl(url, extraHeaders);

        webView.setWebViewClient(new PlayerWebViewClient(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(VideoPageLayouts.VIDEO_PAGE);
        initVideo();
        loadInterstitialAd();
        loadBannerAd();
        showRatingDialog();
    }

    private DialogBuilder buildAdRequest(String source) {
        return new DialogBuilderBase(this, source).build();
    }


    private void refreshAds() {
        // Posting to the main-looper handler lets callers on any thread trigger a refresh that
        // runs on the UI thread.
        handler.post(new RefreshAdsRunnable(this));
    }

    private void showRatingDialog() {
        // The prompt is skipped when the stored rating state is 1; any other value shows it.
        if (RatingPrefs.getRatingState() == 1) return;
        RatingDialog dialog = new RatingDialog(this);
        dialog.setOnConfirmListener(new RatingConfirmListener(this, dialog));
        dialog.setOnCancelListener(new RatingCancelListener(this, dialog));
        // The window is sized to wrap content after both listeners are set and before the dialog
        // is shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void bindViews() {
        webView = findViewById(VideoPageIds.PLAYER_WEB_VIEW);
        watchButton = findViewById(VideoPageIds.WATCH_BUTTON);
        descriptionView = findViewById(VideoPageIds.DESCRIPTION_VIEW);
        titleView = findViewById(VideoPageIds.TITLE_VIEW);
        relatedList = findViewById(VideoPageIds.RELATED_LIST);
        loadingContainer = findViewById(VideoPageIds.LOADING_CONTAINER);
        // The loading view starts visible; getLoadingContainer lets other code hide it later.
        loadingContainer.setVisibility(View.VISIBLE);

        // Two-column grid; RelatedSpanSizeLookup decides how many columns each position spans.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new RelatedSpanSizeLookup(this));
        relatedList.setLayoutManager(manager);
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new RelatedItemClickListener(this));
        watchButton.setOnClickListener(new WatchButtonClickListener(this));
    }

    private void initVideo() {
        items = new ArrayList<>();
        // When fromJson yields null nothing below runs, so views, adapter and WebView stay unset.
        video = JsonUtils.fromJson(getIntent().getStringExtra(VideoConstants.EXTRA_VIDEO), VideoItem.class);
        if (video != null) {
            // Formats as two-digit day, full English month name, a comma and a four-digit year,
            // with no space after the comma.
            dateFormat = new SimpleDateFormat("dd MMMM,yyyy", Locale.ENGLISH);
            Analytics.logEvent("show_video_page");
            bindViews();
            bindVideoInfo();
            loadPlayerWebView();
            setupListeners();
            loadRelatedVideos();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the WebView is destroyed to release the player page.
        if (webView != null) webView.destroy();
    }

    private void bindVideoInfo() {
        adapter = new RelatedVideosAdapter();
        adapter.setItems(items);
        relatedList.setAdapter(adapter);
        // The title view shows the publish date, which Date reads as milliseconds since the epoch.
        titleView.setText(dateFormat.format(new Date(video.getPublishTime())));
        descriptionView.setText(video.getDescription());

    }

    /**
     * Serializes the chosen video into the same extra initVideo reads, starts a new page for it
     * and finishes this one, so pages are replaced rather than stacked. NEW_TASK is added because
     * the intent is built from the application instance.
     */
    public void openVideo(VideoItem video) {
        Intent intent = new Intent(App.getInstance(), VideoPageActivity.class);
        intent.putExtra(VideoConstants.EXTRA_VIDEO, JsonUtils.toJson(video));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history; only when it can't go back does the default
        // handling close the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void loadBannerAd() {
        try {
            // Banner request with caching, auto-show, loading display, closing and full screen all
            // turned off; results go to BannerAdCallback, and any exception is caught and printed.
            DialogHelper.getInstance(this).load(this,
                    new DialogBuilderBase(this, "video_page")
                            .setCacheEnabled(false).setAutoShow(false)
                            .setShowLoading(false).setCloseable(false)
                            .setFullScreen(false).build(),
                    new BannerAdCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
