/*
 * Loads a thumbnail for one document in the background and cross-fades it in over a row's icon.
 * Icon-type MIME types take a bitmap from the app's icon resources, and other types go through the
 * document's content provider. A generated icon is used when either of these yields nothing. Any
 * bitmap obtained is stored in the thumbnail cache for its size before it is shown.
 */
package org.garralia;

import android.os.AsyncTask;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.ImageView;

class ThumbnailTask extends AsyncTask<Uri, Void, Bitmap> implements Cancellable {

    private final Uri documentUri;
    private final ImageView imageView;
    private final ImageView thumbnailView;
    private final View placeholder;
    private final Point size;
    private final float scale;
    private final CancellationSignal cancelSignal;
    private final String path;
    private final String mimeType;

    public ThumbnailTask(Uri documentUri, ImageView imageView,
                         ImageView thumbnailView, View placeholder,
                         Point size, String path, String mimeType, float scale) {
        this.documentUri = documentUri;
        this.imageView = imageView;
        this.thumbnailView = thumbnailView;
        this.placeholder = placeholder;
        this.size = size;
        this.scale = scale;
        cancelSignal = new CancellationSignal();
        this.path = path;
        this.mimeType = mimeType;

    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        Bitmap result = null;
        if (!isCancelled()) {
            final Context context = thumbnailView.getContext();
            final ContentResolver resolver = context.getContentResolver();
            ContentProviderClient client = null;
            try {
                if (!NetworkUtils.isIconMime(mimeType)) {
                    // The client is acquired for the URI's authority before loading and released
                    // in finally; for icon types it stays null.
                    client = ProviderUtils.acquire(resolver, documentUri.getAuthority());
                    result = UriUtils.loadThumbnail(resolver, documentUri, size, cancelSignal);
                } else {
                    // The icon must be a BitmapDrawable; any other drawable throws
                    // ClassCastException, which the catch below only logs, leaving no bitmap.
                    result = ((BitmapDrawable) ResourceUtils
                            .getIcon(context, path, DocumentMeta.DEFAULT_ICON)).getBitmap();
                }

                if (result == null) {
                    // Fallback when the provider or the icon gave nothing, sized to the requested
                    // width and height.
                    result = IconGenerator.generate(path, mimeType, size.x, size.y);
                }

                // Save thumbnail if we made it down that far
                if (result != null) {
                    ThumbnailCache.get(context, size).
                            put(documentUri, result);
                }
            } catch (Exception e) {
                LogUtils.log(e);
            } finally {
                ProviderUtils.release(client);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A cancelled task never draws, even if it produced a bitmap.
        if (isCancelled()) {
            result = null;
        }

        // Only update current item if we're the newest task
        if (thumbnailView.getTag() == this) {
            if (result != null) {
                // Icons are fitted inside the view, while real thumbnails fill it and are cropped.
                thumbnailView.setScaleType(NetworkUtils.isIconMime(mimeType) ?
                        ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);
                thumbnailView.setTag(null);
                thumbnailView.setImageBitmap(result);
                // INVISIBLE keeps the placeholder's layout space, so the row does not shift.
                placeholder.setVisibility(View.INVISIBLE);


                // The fade target is 0.5 for a disabled row and 1 otherwise. The icon fades from
                // that alpha to 0 while the thumbnail fades from 0 up to it, so a disabled row
                // stays dimmed.
                final float alpha = imageView.isEnabled() ? 1f : 0.5f;
                imageView.setAlpha(alpha);
                imageView.animate().alpha(0f).start();

                thumbnailView.setAlpha(0f);
                thumbnailView.animate().alpha(alpha).start();
            }
        }
    }

    @Override
    public void cancel() {
        // Marks the task cancelled without interrupting it and cancels the signal handed to
        // UriUtils.loadThumbnail.
        cancel(false);
        cancelSignal.cancel();
    }
}
