package org.garralia;

import android.view.View;

/**
 * Told when a view's slide starts (onOpen) and when it ends (onClose).
 */
class ViewTransitionListener {
	public void onOpen (View view) {
	}

	public void onClose (View view) {
	}
}
