/*
 * An activity with an on/off switch and an expandable panel, each shown by swapping icons and
 * backgrounds. onCreate loads the on state through a ToggleController keyed prefKey + ".on", and
 * the expanded state straight from PrefsHelper under prefKey. It then draws both and gives the
 * views separate click listeners. Those listeners reach the private state through the static
 * accessors, which take the activity as an argument.
 */
package widget.toggle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.garralia.PrefsHelper;
import org.garralia.R;
import org.garralia.SaveClickListener;
import org.garralia.ToggleExpandListener;
import org.garralia.ToggleImageListener;

/**
 * A switch and an expandable panel; save stores both. Opens with the stored state.
 */
public class ToggleFragment extends Activity {
    /**
     * Public and read only in onCreate, so changing it before onCreate moves both stored keys;
     * e.g. "x" uses "x" and "x.on".
     */
    public String prefKey = "toggle_expanded";
    public ImageView toggleIcon;
    public ImageView expandIcon;
    private View expandPanel;
    private boolean on;
    private boolean expanded;
    private ToggleController controller;

    public static boolean isOn(ToggleFragment fragment) {
        return fragment.on;
    }

    public static void setOn(ToggleFragment fragment, boolean on) {
        fragment.on = on;
    }

    public static boolean isExpanded(ToggleFragment fragment) {
        return fragment.expanded;
    }

    public static void setExpanded(ToggleFragment fragment, boolean expanded) {
        fragment.expanded = expanded;
    }

    public static View getExpandPanel(ToggleFragment fragment) {
        return fragment.expandPanel;
    }

    public static ToggleController getController(ToggleFragment fragment) {
        return fragment.controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toggle);
        toggleIcon = findViewById(R.id.toggle_icon);
        expandIcon = findViewById(R.id.expand_icon);
        expandPanel = findViewById(R.id.expand_panel);
        // With the default prefKey this key is "toggle_expanded.on".
        controller = new ToggleController(prefKey + ".on");

        on = controller.isEnabled();
        expanded = PrefsHelper.getBoolean(this, prefKey, false);
        // Both icons use the same on/off drawables, so an expanded panel shows the on icon.
        toggleIcon.setImageResource(on ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
        expandIcon.setImageResource(expanded ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
        expandPanel.setBackgroundResource(expanded ? R.drawable.panel_expanded : R.drawable.panel_collapsed);
        // The panel takes clicks only while it is expanded.
        expandPanel.setClickable(expanded);

        toggleIcon.setOnClickListener(new ToggleImageListener(this));
        expandIcon.setOnClickListener(new ToggleExpandListener(this));
        findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
    }
}
