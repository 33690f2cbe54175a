/*
 * Animates a view's horizontal translation to 0 to slide it in, or to minus the subclass's
 * distance to slide it out, and reports the animation's start and end to the listener.
 */
package org.garralia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a view sideways in or out by the distance the subclass gives.
 */
abstract class SlideBase {
	final View view;

	SlideBase (View view) {
		this.view = view;
	}

	protected abstract float getSlideDistance ();

	void slide (boolean in, final ViewTransitionListener listener) {
		// Only the end value is given, so the animation starts from the current translation; a
		// slide reversed midway begins from where the view is.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, in ? 0 : -getSlideDistance());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override public void onAnimationStart (Animator animation) {
				listener.onTransitionStart(view);
			}

			@Override public void onAnimationEnd (Animator animation) {
				listener.onTransitionEnd(view);
			}
		});
		animator.start();
	}
}
