/*
 * Loops a sliding hint over a view. start() builds one translate animation on first use and plays
 * it; the listener hides the view and posts restartRunnable on handler, and that runnable calls
 * start() again, so each cycle is an 800 ms slide plus a 400 ms pause.
 */
package org.garralia;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class HintAnimator {

	View view;
	TranslateAnimation slideAnimation = null;
	Runnable restartRunnable = new HintRunnable(this);
	/**
	 * Bound to the Looper of the thread that constructs this object, so every restart runs on that
	 * thread.
	 */
	Handler handler = new Handler();

	public HintAnimator(View view){
		this.view = view;
	}

	/** Starts the hint animation; its listener restarts it after each run. */
	public void start() {
		// With a null view start() does nothing, so no restart is ever posted.
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
			if (slideAnimation == null) {
				// Slides horizontally from 20% of the parent's width to the left of its place to
				// 70% to the right, with no vertical movement.
				slideAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, -.2f, 
						Animation.RELATIVE_TO_PARENT, .7f, 
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f);
				slideAnimation.setDuration(800);
				slideAnimation.setAnimationListener(new HintAnimationListener(this));
			}
			view.startAnimation(slideAnimation);
		}
	}
}
