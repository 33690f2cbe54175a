/*
 * An AsyncTask that downloads a JSON array of videos on a background thread and passes the parsed
 * list to the callback on the main thread. It takes two integers, a category and a count. Any I/O
 * failure ends in null, and then the callback is not called.
 */
package org.garralia;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches at most count videos of a category from the video service and hands them to the callback.
 */
public class VideoRequest extends AsyncTask<Integer, Void, List<VideoItem>> {
    private VideoRequestCallback callback;

    public void setCallback(VideoRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<VideoItem> doInBackground(Integer... params) {
        try {
            // Both parameters go into the query as given; e.g. execute(3, 10) requests
            // videos?category=3&count=10 under the service URL.
            URL url = new URL(VideoConstants.getServiceUrl() + "videos?category=" + params[0] + "&count=" + params[1]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // getInputStream throws IOException for HTTP error responses, so those also end in
            // null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileUtils.copy(in, out);
                // The body is read in full and decoded as UTF-8 before it is parsed.
                VideoItem[] videos = JsonUtils.fromJson(out.toString("UTF-8"), VideoItem[].class);
                return videos == null ? null : Arrays.asList(videos);
            } finally {
                // Disconnects after the stream closes, whether parsing succeeded or not.
                connection.disconnect();
            }
        } catch (IOException e) {
            LogUtils.log(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<VideoItem> videos) {
        // A null list, from a failure or from a JSON null, is dropped without notice.
        if (callback != null && videos != null) {
            callback.onResult(videos);
        }
    }
}
