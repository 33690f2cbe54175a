/*
 * Tests that `HintAnimator` hides the hint when it starts its slide, shows it when the slide
 * begins, hides it again at the end and restarts after a pause. The listener is called directly
 * rather than through real frames. The looper clock then shows the restart comes exactly 400 ms
 * after the end.
 */
package org.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HintAnimatorTest {
    @Test
    public void hintHidesShowsWhileSlidingAndRestartsAfterPause() {
        View hint = new View(RuntimeEnvironment.getApplication());
        HintAnimator animator = new HintAnimator(hint);

        animator.start();
        assertEquals(View.INVISIBLE, hint.getVisibility());
        Animation slide = hint.getAnimation();
        assertSame(animator.slideAnimation, slide);

        new HintAnimationListener(animator).onAnimationStart(slide);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // A restarted slide starts again on its first frame.
        slide.setStartTime(0);
        new HintAnimationListener(animator).onAnimationEnd(slide);
        assertEquals(View.INVISIBLE, hint.getVisibility());
        // 399 ms leaves the start time at 0; one more millisecond reaches 400 ms and restarts the
        // slide, which sets a new start time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399));
        assertEquals(0, slide.getStartTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotEquals(0, slide.getStartTime());
    }
}
