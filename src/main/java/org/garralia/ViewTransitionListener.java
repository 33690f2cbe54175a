/*
 * Base listener with empty hooks, so a subclass overrides only the slide event it needs.
 */
package org.garralia;

import android.view.View;

/**
 * Told when a view's slide starts and when it ends.
 */
class ViewTransitionListener {
	public void onTransitionStart (View view) {
	}

	public void onTransitionEnd (View view) {
	}
}
