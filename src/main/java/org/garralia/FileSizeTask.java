/*
 * Computes the on-disk size of one path in the background and writes it, formatted, into a list
 * row's TextView and into the owner's size cache under key.
 */
package org.garralia;

import android.os.AsyncTask;
import android.net.Uri;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;

class FileSizeTask extends AsyncTask<Uri, Void, Long> implements Cancellable {

    private final TextView textView;
    private final CancellationSignal cancelSignal;
    final BrowserFragment fragment;
    private final String path;
    private final int key;

    public FileSizeTask(BrowserFragment fragment, TextView textView, String path, int key) {
        this.fragment = fragment;
        this.textView = textView;
        cancelSignal = new CancellationSignal();
        this.path = path;
        this.key = key;
    }

    @Override
    protected Long doInBackground(Uri... params) {
        // Stays null for a cancelled task, an empty path or a failing size lookup, and a null
        // result leaves the view untouched.
        Long result = null;
        if (!isCancelled()) {
            try {
                if (!TextUtils.isEmpty(path)) {
                    result = NetworkUtils.getFileSize(new File(path));
                }
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Long size) {
        if (isCancelled()) {
            size = null;
        }

        // Only update current item if we're the newest task
        if (textView.getTag() == this) {
            if (size != null) {
                // Clearing the tag means no task matches it any more, so nothing else writes into
                // this view until it is tagged again.
                textView.setTag(null);

                final String sizeString = Formatter.formatFileSize(textView.getContext(), size);
                textView.setText(sizeString);
                fragment.sizeCache.put(key, size);
            }
        }
    }

    @Override
    public void cancel() {
        // cancel(false) marks the task cancelled without interrupting a running doInBackground;
        // onPostExecute then discards the size.
        cancel(false);
        cancelSignal.cancel();
    }
}
