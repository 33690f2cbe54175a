/*
 * A ProgressDialog whose spinner takes the colour given to setThemeColor. The tint is applied in
 * onStart, after the dialog's views exist, so the colour must be set before the dialog is shown;
 * otherwise it stays 0.
 */
package org.garralia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * The spinner shown while a file operation runs, in the screen's colour.
 */
public class LoadingDialog extends ProgressDialog {
    private int themeColor;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setThemeColor(int color) {
        themeColor = color;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((ProgressBar) findViewById(android.R.id.progress))
                .setIndeterminateTintList(ColorStateList.valueOf(themeColor));
    }
}
