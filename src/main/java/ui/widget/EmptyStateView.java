/*
 * A TextView with only the inflation constructor; apart from its type in layouts, it behaves as a
 * plain TextView.
 */
package ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text a list shows in its place when it has no rows. */
public class EmptyStateView extends TextView {
    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
