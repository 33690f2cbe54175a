/*
 * Stand-in for the ad service (the ad SDK is not part of this project). A request completes on the
 * main thread with a placeholder ad made from the request; attach and display inflate the
 * request's layout into its container with the label views filled, or show it as a dialog with a
 * close button; openUrl opens a page.
 */
package org.garralia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DialogHelper {
    private static DialogHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DialogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /** Loads an ad; the callback gets it on the main thread. */
    public void load(Context context, final DialogBuilder request, final DialogCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new DialogResult(request));
                }
            }
        });
    }

    /** Loads an ad and shows it once loaded. */
    public void display(Context context, final DialogBuilder request, final DialogCallback callback) {
        load(context, request, new DialogCallback() {
            @Override
            public void onSuccess(Object result) {
                present((DialogResult) result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /** Loads an ad into the request's container, or shows it when the request has none. */
    public void displayInto(Context context, DialogBuilder request, DialogCallback callback) {
        display(context, request, callback);
    }

    /** Loads and shows an ad with no callback. */
    public void show(DialogBuilder request) {
        display(request.context, request, null);
    }

    /** Inflates the request's layout into its container and fills it from the loaded ad. */
    public static View attach(Context context, DialogResult result, DialogBuilder request) {
        if (request.container == null || request.config == null || result == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(request.config.layoutId, request.container, false);
        fill(view, request.config, result);
        request.container.addView(view);
        return view;
    }

    public void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Shows a loaded ad: in its request's container, else as a dialog of its layout or, with no
     * layout, of its title and body; a closeable request gets a close button.
     */
    public void present(DialogResult result) {
        DialogBuilder request = result.request;
        if (request.container != null) {
            attach(request.context, result, request);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(request.context).setCancelable(request.cancelable);
        if (request.config != null) {
            View view = LayoutInflater.from(request.context).inflate(request.config.layoutId, null, false);
            fill(view, request.config, result);
            builder.setView(view);
        } else {
            builder.setTitle(result.title).setMessage(result.body);
        }
        if (request.closeable) {
            builder.setNegativeButton("\u00d7", null);
        }
        AlertDialog dialog = builder.show();
        if (request.closeable) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setContentDescription("Close");
        }
        if (request.width > 0 && request.height > 0) {
            dialog.getWindow().setLayout(request.width, request.height);
        }
    }

    private static void fill(View view, DialogConfig config, DialogResult result) {
        setText(view, config.headerLabel, result.title);
        setText(view, config.firstLabel, result.body);
        setText(view, config.okLabel, result.action);
        setText(view, config.secondLabel, result.tag);
    }

    private static void setText(View view, int id, String text) {
        View label = id == 0 ? null : view.findViewById(id);
        if (label instanceof TextView) {
            ((TextView) label).setText(text);
        }
    }
}
