/*
 * Drives the hint loop's visibility and timing: the view is shown while the slide runs, hidden
 * when it ends, and a restart is posted 400 ms later.
 */
package org.garralia;

import android.view.View;
import android.view.animation.Animation;

class HintAnimationListener implements Animation.AnimationListener{
	final HintAnimator animator;
	HintAnimationListener(HintAnimator animator) {
		this.animator = animator;
	}
	public void onAnimationEnd(Animation animation) {
		animator.view.setVisibility(View.INVISIBLE);
		animator.handler.postDelayed(animator.restartRunnable, 400);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		animator.view.setVisibility(View.VISIBLE);
	}
}
