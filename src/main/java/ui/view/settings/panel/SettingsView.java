/*
 * A FrameLayout with only the inflation constructor, so it is built from layouts and adds no
 * behaviour of its own.
 */
package ui.view.settings.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A panel of settings beside a screen's content. */
public class SettingsView extends FrameLayout {
    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
