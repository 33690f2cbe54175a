/*
 * A Dialog that sets its own layout in the constructor and lets callers attach click listeners to
 * its two buttons by id.
 */
package org.garralia;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Asks the user to rate the app, with a rate and a later button.
 */
public class RatingDialog extends Dialog {

    public RatingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_rating);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        // Works because the constructor has already set the layout; a layout without this id would
        // make findViewById return null and this call throw.
        findViewById(R.id.rating_confirm).setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        findViewById(R.id.rating_cancel).setOnClickListener(listener);
    }
}
