/*
 * A FrameLayout that records two offsets each time its size changes, for the sliding code to read.
 */
package org.garralia;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The sheet of the sliding panel; it slides out by its width plus the shadow its elevation casts.
 */
class PanelDrawer extends FrameLayout {
	float baseOffset;
	float extraOffset;

	PanelDrawer (Context context) {
		super(context);
	}

	@Override protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputed on every size change: a width of 300 pixels and an elevation of 8 give
		// offsets 300 and 8.
		baseOffset = w;
		extraOffset = getElevation();
	}
}
