/*
 * Posted by the hint loop; each run replays the animation through start().
 */
package org.garralia;

class HintRunnable implements Runnable {
	final HintAnimator animator;
	HintRunnable(HintAnimator animator) {
		this.animator = animator;
	}
	public void run() {
		animator.start();
	}
}
